/*
 * Robolectric tests of taking an exam: from ExamListActivity's Go To Exam button into
 * EtestExamActivityNew, answering, moving between questions, submitting, running out of time, and
 * working offline. goToExam stores the list screen in the static field list, which later steps
 * read to refresh it or to start the exam again. Every test therefore sets list, through goToExam
 * or directly, before it is used. The helpers drive the screen by view id, and after dialogs they
 * drain the main looper so that follow-up dialogs have appeared before the test looks for them.
 */
package com.valvora.campus.exams;

import static com.valvora.campus.testing.Screens.layout;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.database.DatabaseHelper;
import com.valvora.campus.testing.PortalRule;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EtestExamActivityNewTest {

  @Rule public PortalRule portal = new PortalRule();

  /**
   * Static so the static helpers can set it; it holds the list screen from the latest goToExam, or
   * the one a test sets itself.
   */
  static ExamListActivity list;

  /** Opens the exam list for the user and taps Go To Exam on the given row; gives the exam screen. */
  static EtestExamActivityNew goToExam(String user, int row) throws Exception {
    list = ExamTesting.examList(user);
    ((ListView) list.findViewById(R.id.listView1)).getChildAt(row).findViewById(R.id.take_test).performClick();
    // The click only records an intent; it is checked to target the exam screen and is then built
    // and set up by hand.
    Intent started = shadowOf(list).getNextStartedActivity();
    assertEquals(EtestExamActivityNew.class.getName(), started.getComponent().getClassName());
    // setup runs the activity through create, start and resume, so the returned screen is ready to
    // use.
    return Robolectric.buildActivity(EtestExamActivityNew.class, started).setup().get();
  }

  static void chooseOption(EtestExamActivityNew exam, int option) {
    ListView options = exam.findViewById(R.id.listView1);
    // The options ListView needs a layout pass before getChildAt returns its rows.
    layout(exam.getWindow().getDecorView());
    options.getChildAt(option).findViewById(R.id.radio0).performClick();
  }

  /** Taps Yes on the dialog shown last. */
  static void confirm() {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Drains the main looper so that work posted by the Yes button, such as the dialog that
    // follows it, has run.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String counter(EtestExamActivityNew exam) {
    // textView4 holds the "Question n of total" counter that the navigation checks read.
    return ((TextView) exam.findViewById(R.id.textView4)).getText().toString();
  }

  /** Answers the MCQ and the typed question, moves back and forth, opens the grid and submits. */
  static void answerAndSubmit(EtestExamActivityNew exam) {
    assertEquals("Question 1 of 3", counter(exam));
    chooseOption(exam, 1);
    // imageView2 moves forward and imageView1 moves back, as the counter shows after each tap.
    exam.findViewById(R.id.imageView2).performClick();
    assertEquals("Question 2 of 3", counter(exam));
    exam.findViewById(R.id.imageView1).performClick();
    assertEquals("Question 1 of 3", counter(exam));
    layout(exam.getWindow().getDecorView());
    ListView options = exam.findViewById(R.id.listView1);
    // The option chosen on question 1 must still be checked after going to question 2 and back.
    assertTrue(((RadioButton) options.getChildAt(1).findViewById(R.id.radio0)).isChecked());
    exam.findViewById(R.id.imageView2).performClick();
    // Question 2 is passed without an answer.
    exam.findViewById(R.id.imageView2).performClick();
    assertEquals("Question 3 of 3", counter(exam));
    // Question 3 is a typed question, so the text answer layout shows in place of options.
    assertEquals(View.VISIBLE, exam.findViewById(R.id.ans_val_layout).getVisibility());
    ((EditText) exam.findViewById(R.id.answer_val)).setText("Inorder");

    exam.findViewById(R.id.grid).performClick();
    final DrawerLayout drawer = exam.findViewById(R.id.drawer_layout);
    // The drawer opens with an animation, so computeScroll is stepped inside the wait until the
    // drawer reports itself open.
    assertTrue(waitFor(() -> {
      drawer.computeScroll();
      return drawer.isDrawerOpen(GravityCompat.START);
    }));
    assertEquals("1", ((TextView) exam.findViewById(R.id.answered_val)).getText().toString());
    // The two counts add up to 2 of the 3 questions, so one question is in neither figure at this
    // point.
    assertEquals("1", ((TextView) exam.findViewById(R.id.not_answered_val)).getText().toString());

    assertEquals(View.VISIBLE, exam.findViewById(R.id.bSubmit).getVisibility());
    exam.findViewById(R.id.bSubmit).performClick();
    confirm();
  }

  /** Go To Exam on an exam that isn't proctored; pulled to refresh, the list shows the sitting's time and score. */
  @Test
  public void takesAnExamAndTheListShowsItsResult() throws Exception {
    EtestExamActivityNew exam = goToExam("3", 0);
    answerAndSubmit(exam);
    // The latest dialog is the completion dialog; its search_mini view closes the exam screen.
    Dialog done = ShadowDialog.getLatestDialog();
    done.findViewById(R.id.search_mini).performClick();
    assertTrue(exam.isFinishing());

    // Pull to refresh on the list the exam was started from.
    final ListView exams = list.findViewById(R.id.listView1);
    // Kept so the test can tell when the refresh has put a new adapter on the list.
    final android.widget.ListAdapter before = exams.getAdapter();
    // The load empties and refills, in the background, the list that the shown adapter holds; a frame laid
    // out meanwhile finds the adapter changed. The refresh's load is run to its end before the looper runs.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // With the executor overridden to Runnable::run, the AsyncTask body runs on the calling thread
    // during onRefresh; the override is reset to null straight after.
    list.onRefresh();
    ShadowPausedAsyncTask.overrideExecutor(null);
    assertTrue(waitFor(() -> exams.getAdapter() != before));
    layout(exams.getRootView());
    View row = exams.getChildAt(0);
    assertEquals(View.VISIBLE, row.findViewById(R.id.rel_lay1).getVisibility());
    // Two of the three questions count as attempted: the chosen option and the typed answer.
    assertEquals("Questions Attempted: 2", ((TextView) row.findViewById(R.id.mark_val)).getText().toString());
    assertTrue(((TextView) row.findViewById(R.id.min_val)).getText().toString().startsWith("Time Taken : 00:"));
    // Only the value of the row's arc is checked; its drawing is not.
    assertEquals(60, ((com.github.lzyzsd.circleprogress.ArcProgress) row.findViewById(R.id.donut_progress)).getProgress());
  }

  /** When the countdown runs out, OK on its message submits the exam. */
  @Test
  public void timeUpSubmitsTheExam() throws Exception {
    goToExam("3", 0);
    // Idling the main looper for 30 minutes must be enough to run the countdown out and bring up
    // its message.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // After BUTTON_NEGATIVE and a drained looper, the completion dialog with search_mini is
    // showing, so the exam was submitted.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.search_mini));
  }

  /** Offline, the exam opens from the copy cached online, and the submission is kept in etestsubmittest instead. */
  @Test
  public void offlineSubmissionIsSavedLocally() throws Exception {
    // User 4's exam is opened once while online, and that visit is what leaves a copy to use
    // offline.
    EtestExamActivityNew online = goToExam("4", 0);
    ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // Both the active network info and the network list are cleared, so every connectivity check
    // sees no network.
    shadowOf(connectivity).clearAllNetworks();
    ((ListView) list.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.take_test).performClick();
    EtestExamActivityNew exam = Robolectric.buildActivity(EtestExamActivityNew.class,
        shadowOf(list).getNextStartedActivity()).setup().get();
    // The question's HTML must come from the kept copy, and it contains LIFO.
    assertTrue(shadowOf((WebView) exam.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("LIFO"));
    chooseOption(exam, 1);
    exam.findViewById(R.id.imageView2).performClick();
    // Two forward taps reach question 3 before submitting, leaving questions 2 and 3 unanswered.
    exam.findViewById(R.id.imageView2).performClick();
    exam.findViewById(R.id.bSubmit).performClick();
    confirm();
    // A new helper reads the table back; the submission row must hold user 4 and test 501, and its
    // submit_test must contain 50112.
    Cursor rows = new DatabaseHelper(exam, "AELULektz", null, 33).getReadableDatabase()
        .rawQuery("SELECT user_id, test_id, submit_test FROM etestsubmittest", null);
    assertTrue(rows.moveToFirst());
    assertEquals("4", rows.getString(0));
    assertEquals("501", rows.getString(1));
    assertTrue(rows.getString(2).contains("50112"));
    // An offline submission still ends at the completion dialog.
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.search_mini));
  }

  /** Offline with no copy of the exam kept, the exam screen says so and closes. */
  @Test
  public void offlineWithoutACopyCloses() throws Exception {
    // User 3's list is opened but none of that user's exams has been opened, so no copy of an exam
    // is kept.
    list = ExamTesting.examList("3");
    ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    shadowOf(connectivity).clearAllNetworks();
    ((ListView) list.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.take_test).performClick();
    EtestExamActivityNew exam = Robolectric.buildActivity(EtestExamActivityNew.class,
        shadowOf(list).getNextStartedActivity()).setup().get();
    assertEquals("No Internet found. Check your connection or try again", ShadowToast.getTextOfLatestToast());
    assertTrue(exam.isFinishing());
  }
}
