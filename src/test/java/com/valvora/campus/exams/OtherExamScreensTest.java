/*
 * Starts three exam screens straight from the extras their callers would put, against the server
 * PortalRule starts, with user 3 stored as signed in. The review screen is followed question by
 * question and checked offline without a copy. The older e-test screen is checked online, again
 * offline from the copy the online run kept, with a typed question, and offline with no copy. Last
 * come the no-internet retry screen and the crash flag set by the handler a screen installs.
 */
package com.valvora.campus.exams;

import static com.valvora.campus.testing.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.SessionPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The review screen, the older e-test screen and the no-internet screen, each started with its extras. */
@RunWith(RobolectricTestRunner.class)
public class OtherExamScreensTest {

  @Rule public PortalRule portal = new PortalRule();

  @Before
  public void signedIn() {
    // Stored before every test, because the screens are started directly and not after a sign-in.
    AppHelper.putStringPreference(RuntimeEnvironment.getApplication(), "UserId", "3");
  }

  static String text(Activity screen, int id) {
    // The cast also works for EditText ids such as answer_val, since EditText extends TextView.
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  static int icon(Activity screen, int row) {
    // Lays the window out first so the list has row views; the result is the resource id the row's
    // drawable was created from, compared with R.drawable ids.
    layout(screen.getWindow().getDecorView());
    ImageView image = ((ListView) screen.findViewById(R.id.listView1)).getChildAt(row)
        .findViewById(R.id.imageViewOptions);
    return shadowOf(image.getDrawable()).getCreatedFromResId();
  }

  /** The review of user 3's sitting of exam 503 (the list's third row), as its review button opens it. */
  static EtestReviewActivityNew review() {
    // examKind is static and lives across tests in the run, so it is set on every call.
    AppGlobals.examKind = "E-Exam";
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtestReviewActivityNew.class);
    // Positions are zero-based, so 2 is the third subject and the third test.
    intent.putExtra("sub_pos", 2);
    intent.putExtra("test_pos", 2);
    intent.putExtra("test_name", "Database Systems Quiz");
    intent.putExtra("test_duration", "15");
    intent.putExtra("test_no_of_ques", "3");
    intent.putExtra("test_marks", "3");
    intent.putExtra("pack_id", "7503");
    return Robolectric.buildActivity(EtestReviewActivityNew.class, intent).setup().get();
  }

  /** The review shows that sitting's answers question by question, and Close closes it. */
  @Test
  public void reviewShowsTheAnswersOfASitting() {
    EtestReviewActivityNew review = review();
    assertEquals("Database Systems Quiz", text(review, R.id.tvTitle));
    assertEquals("Question 1 of 3", text(review, R.id.textView4));
    // On question 1 the correct option, row 1, shows right_button, and row 0, neither picked nor
    // correct, keeps the plain radio icon.
    assertEquals(R.drawable.right_button, icon(review, 1));
    assertEquals(R.drawable.radio, icon(review, 0));
    // imageView2 moves forward; on question 2 the sitting's pick, row 0, is marked wrong and the
    // correct row 2 right.
    review.findViewById(R.id.imageView2).performClick();
    assertEquals(R.drawable.wrong_button, icon(review, 0));
    assertEquals(R.drawable.right_button, icon(review, 2));
    review.findViewById(R.id.imageView2).performClick();
    // Question 3 is typed, so the entered and the correct answers show instead of option icons.
    assertEquals(View.VISIBLE, review.findViewById(R.id.crrct_ans_val_layout).getVisibility());
    assertEquals("distinct", text(review, R.id.entered_answer_val));
    assertEquals("Correct Answer: DISTINCT", text(review, R.id.crrct_ans_val));
    // bSubmit serves as Close on this screen and finishes it.
    review.findViewById(R.id.bSubmit).performClick();
    assertTrue(review.isFinishing());
  }

  /** Offline with no kept copy of the exams, the review says that nothing could be loaded. */
  @Test
  public void reviewOfflineWithoutACopySaysSo() {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network is how the offline case is set; code checking getActiveNetworkInfo
    // sees no connection.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // Robolectric gives each test fresh app storage, so no copy of the exams exists; only the
    // toast raised during setup is checked.
    review();
    assertEquals("No Internet found. Check your connection or try again", ShadowToast.getTextOfLatestToast());
  }

  /** The older e-test screen's extras for the seed's exam 501. */
  static Intent olderETest() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtestExamActivity.class);
    intent.putExtra("test_name", "Data Structures Mid-Term");
    intent.putExtra("test_duration", "30");
    intent.putExtra("test_no_of_ques", "3");
    intent.putExtra("pack_id", "7501");
    // Subject position 3 and test position 0, zero-based, pick the fourth subject's first test.
    intent.putExtra("sub_pos", 3);
    intent.putExtra("test_pos", 0);
    intent.putExtra("sub_id", "31");
    intent.putExtra("test_id", "501");
    return intent;
  }

  /** The older e-test screen: the test of the subject and position its extras name, online and from its offline copy. */
  @Test
  public void olderETestShowsTheNamedTest() {
    Intent intent = olderETest();
    EtestExamActivity test = Robolectric.buildActivity(EtestExamActivity.class, intent).setup().get();
    assertEquals("Question 1 of 3", text(test, R.id.textView4));
    // Question HTML reaches the WebView through loadDataWithBaseURL, so the last data loaded holds
    // question 1's text.
    assertTrue(shadowOf((android.webkit.WebView) test.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL()
        .data.contains("LIFO"));
    layout(test.getWindow().getDecorView());
    // The layout pass first gives the list its adapter contents; question 1 has four options.
    assertEquals(4, ((ListView) test.findViewById(R.id.listView1)).getAdapter().getCount());
    test.findViewById(R.id.imageView2).performClick();
    assertEquals("Question 2 of 3", text(test, R.id.textView4));
    // The third question is typed: the answer field shows instead of the option list, and back again.
    test.findViewById(R.id.imageView2).performClick();
    assertEquals(View.GONE, test.findViewById(R.id.listView1).getVisibility());
    assertEquals(View.VISIBLE, test.findViewById(R.id.ans_val_layout).getVisibility());
    test.findViewById(R.id.imageView1).performClick();
    assertEquals(View.VISIBLE, test.findViewById(R.id.listView1).getVisibility());
    assertEquals(View.GONE, test.findViewById(R.id.ans_val_layout).getVisibility());

    // The second build uses the same intent after going offline, so its question must come from
    // the copy the online run kept.
    ConnectivityManager connectivity = (ConnectivityManager) test.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    EtestExamActivity offline = Robolectric.buildActivity(EtestExamActivity.class, intent).setup().get();
    assertTrue(shadowOf((android.webkit.WebView) offline.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL()
        .data.contains("LIFO"));
  }

  /** A typed question left empty isn't counted answered; a typed answer stays with its question when the grid picks another. */
  @Test
  public void olderETestKeepsTypedAnswersWithTheirQuestion() {
    // This first screen is left unused; the checks on the second screen show that state from an
    // earlier sitting doesn't change its counts or answers.
    Robolectric.buildActivity(EtestExamActivity.class, olderETest()).setup(); // an earlier sitting in the same run
    EtestExamActivity test = Robolectric.buildActivity(EtestExamActivity.class, olderETest()).setup().get();
    // Forward twice to the typed question 3, then back to question 2, leaving question 3's answer
    // field empty.
    test.findViewById(R.id.imageView2).performClick();
    test.findViewById(R.id.imageView2).performClick();
    test.findViewById(R.id.imageView1).performClick();
    // grid shows the summary; the empty typed answer gives 0 answered.
    test.findViewById(R.id.grid).performClick();
    assertEquals("0", text(test, R.id.answered_val));
    // Forward again to question 3, where the answer is typed this time.
    test.findViewById(R.id.imageView2).performClick();
    ((EditText) test.findViewById(R.id.answer_val)).setText("Inorder");
    GridView grid = test.findViewById(R.id.grid_id);
    // Grid position 0 jumps to question 1, position 2 back to question 3, where the typed text
    // must still be.
    grid.performItemClick(null, 0, 0);
    assertEquals("Question 1 of 3", text(test, R.id.textView4));
    grid.performItemClick(null, 2, 2);
    assertEquals("Inorder", text(test, R.id.answer_val));
  }

  /** Offline with no copy of the e-tests kept, the older e-test screen says so and closes. */
  @Test
  public void olderETestOfflineWithoutACopyCloses() {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    EtestExamActivity test = Robolectric.buildActivity(EtestExamActivity.class, olderETest()).setup().get();
    assertEquals("No Internet found. Check your connection or try again", ShadowToast.getTextOfLatestToast());
    assertTrue(test.isFinishing());
  }

  /** The no-internet screen: Try again stays while offline and closes once online. */
  @Test
  public void noInternetScreenRetries() {
    NoInternetFragment screen = Robolectric.buildActivity(NoInternetFragment.class).setup().get();
    assertEquals("No Internet", text(screen, R.id.tvTitle));
    ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The default network is kept so the same one can be restored to go back online.
    android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    screen.findViewById(R.id.no_inter_again).performClick();
    assertFalse(screen.isFinishing());
    // While offline, Try again keeps the screen open and only shows this toast.
    assertEquals("No Internet connection detected", ShadowToast.getTextOfLatestToast());
    shadowOf(connectivity).setActiveNetworkInfo(online);
    screen.findViewById(R.id.no_inter_again).performClick();
    assertTrue(screen.isFinishing());
  }

  /** The crash handler a screen installs records the crash in the preferences' crash flag. */
  @Test
  public void crashHandlerRecordsACrash() throws Exception {
    // The process-wide handler is saved and restored in finally, since the screen's setup replaces
    // it and later tests would otherwise inherit it.
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
    try {
      Robolectric.buildActivity(NoInternetFragment.class).setup();
      Thread crashing = new Thread(() -> {
        throw new IllegalStateException("crash");
      });
      crashing.start();
      // join ensures the thread has died and its handler has run before the flag is read.
      crashing.join();
      assertTrue(SessionPrefs.isCrashReported(RuntimeEnvironment.getApplication()));
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
  }
}
