/*
 * Writes package JSON into a temporary folder, inserts the matching info row into the app's
 * database, sets the static exam globals and starts the aptitude or assessment screen on that
 * folder. The tests click option rows, move with the next and back arrows, submit or let the timer
 * run out, then read the result dialog and open the review screen from it. Everything is set up
 * before the screen is built, since it is started straight from its extras and not from a list.
 */
package com.valvora.campus.exams;

import static com.valvora.campus.exams.ExamTesting.find;
import static com.valvora.campus.testing.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.database.DatabaseHelper;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Aptitude tests and assessments from an unpacked package folder, their result and review. */
@RunWith(RobolectricTestRunner.class)
public class PackageExamTest {

  @Rule public PortalRule portal = new PortalRule();
  /**
   * Each test gets its own temporary folder, removed when the test ends.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Before
  public void signedIn() {
    AppHelper.putStringPreference(RuntimeEnvironment.getApplication(), "UserId", "3");
  }

  /** A package file: {"output":{"Result":{key:[questions]}}}, question i with image i, options i1..i3, i2 correct. */
  File writePackage(String file, String key, int count, boolean withIds) throws Exception {
    JSONArray questions = new JSONArray();
    for (int i = 1; i <= count; i++) {
      JSONObject question = new JSONObject();
      if (withIds) {
        question.put("", "q" + i);
      }
      question.put("question", "<p>Question number " + i + "</p><img src=\"images/" + i + ".png\">");
      // Option ids are the question number followed by 1 to 3, and option 2 is correct: question 3
      // has ids 31, 32 and 33 and answers 32.
      question.put("answers", i + "2");
      question.put("mark", "1");
      JSONArray ids = new JSONArray();
      JSONObject options = new JSONObject();
      for (int j = 1; j <= 3; j++) {
        ids.put(i + "" + j);
        options.put(i + "" + j, "Ans: option " + j + " of " + i);
      }
      question.put("optionIds", ids);
      question.put("options", options);
      questions.put(question);
    }
    JSONObject result = new JSONObject().put(key, questions);
    // A fresh folder per call, so one test can write several packages without clashes.
    File dir = folder.newFolder();
    // Nesting is output, then Result, then the given key holding the question array.
    Files.write(new File(dir, file).toPath(), new JSONObject().put("output", new JSONObject().put("Result", result))
        .toString().getBytes(StandardCharsets.UTF_8));
    return dir;
  }

  static void insert(String table, ContentValues row) {
    // Writes through DatabaseHelper with this name and version, the same pair
    // assessmentSubmittedPartway reads back through.
    new DatabaseHelper(RuntimeEnvironment.getApplication(), "AELULektz", null, 33).getWritableDatabase()
        .insert(table, null, row);
  }

  static void choose(Activity screen, int option) {
    // Rows only exist after a layout pass; option is the zero-based row, and its radio0 is
    // clicked.
    layout(screen.getWindow().getDecorView());
    ((ListView) screen.findViewById(R.id.listView1)).getChildAt(option).findViewById(R.id.radio0).performClick();
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** OK on the "submitted" alert, then the result dialog. */
  static Dialog resultDialog() {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling the main looper runs what the click posted, so the dialog it leads to is shown before
    // it is read.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  /** The review screen that the result dialog's Review button starts. */
  static ReviewActivity review(Activity exam, Dialog result) {
    result.findViewById(R.id.review).performClick();
    // Review finishes the exam screen and starts the review screen, which Robolectric only
    // records, so it is built here.
    assertTrue(exam.isFinishing());
    Intent intent = shadowOf(exam).getNextStartedActivity();
    assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
    ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
    layout(review.getWindow().getDecorView());
    return review;
  }

  /** The result icon of an option row of the review's n-th question list. */
  static int icon(ReviewActivity review, int question, int option) {
    // The review page is the first child of the first ScrollView; its ListViews, one per question,
    // are counted in order and other children skipped.
    ViewGroup page = (ViewGroup) find(review.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
    int lists = -1;
    for (int i = 0; i < page.getChildCount(); i++) {
      // lists starts at -1, so the first ListView makes it 0 and question is zero-based.
      if (page.getChildAt(i) instanceof ListView && ++lists == question) {
        ImageView image = ((ListView) page.getChildAt(i)).getChildAt(option).findViewById(R.id.imageViewOptions);
        // 0 stands for a row with no icon, which no R.drawable id equals.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
      }
    }
    throw new AssertionError("no question " + question);
  }

  /** The aptitude test apt-1 of count questions and 30 minutes from a package, opened with its extras. */
  AptitudeExamActivity aptitude(int count) throws Exception {
    File dir = writePackage("general.json", "Aptitude", count, true);
    // The ids are static globals and lastQuestionReached is reset here because an earlier test can
    // leave it set.
    AppGlobals.examId = AppGlobals.selectedAptitudeId = "apt-1";
    AppGlobals.userId = "3";
    AppGlobals.examTitle = "Aptitude practice";
    AppGlobals.lastQuestionReached = false;
    ContentValues row = new ContentValues();
    row.put("user_id", "3");
    row.put("aptitude_id", "apt-1");
    row.put("a_name", "Aptitude practice");
    row.put("a_no_of_question", String.valueOf(count));
    row.put("a_duration", "30");
    insert("aptitude_info", row);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AptitudeExamActivity.class);
    intent.putExtra("no_of_ques", String.valueOf(count));
    intent.putExtra("display_name", "Aptitude practice");
    intent.putExtra("extractedFolder", dir.getPath());
    intent.putExtra("duration", "30");
    intent.putExtra("totalMarks", String.valueOf(count));
    // Counts, duration and marks go in as strings, matching the aptitude_info row above.
    return Robolectric.buildActivity(AptitudeExamActivity.class, intent).setup().get();
  }

  /** An aptitude test of 25 questions: answer, move on, submit, the result, Review. */
  @Test
  public void aptitudeTestFromAPackage() throws Exception {
    AptitudeExamActivity exam = aptitude(25);
    assertEquals("Aptitude practice", text(exam.getWindow().getDecorView(), R.id.textView_title1));

    // Question 1 gets option 1 (id 12, correct) and question 2 option 0 (id 21, wrong); the loop
    // then steps from question 2 to question 25.
    choose(exam, 1);
    exam.findViewById(R.id.imageView2).performClick();
    choose(exam, 0);
    for (int i = 2; i < 25; i++) {
      exam.findViewById(R.id.imageView2).performClick();
    }
    assertEquals(View.VISIBLE, exam.findViewById(R.id.bSubmit).getVisibility());
    exam.findViewById(R.id.bSubmit).performClick();
    Dialog result = resultDialog();
    // One right answer of 25 at one mark each: 1/25, and 1 * 100 / 25 = 4%.
    assertEquals("1/25 Marks Earned", text(result.getWindow().getDecorView(), R.id.marks_earned));
    assertEquals("4%", text(result.getWindow().getDecorView(), R.id.total_percentage_text));

    ReviewActivity review = review(exam, result);
    // In question 2 the unpicked correct row 1 still shows right_button and the picked row 0
    // wrong_button.
    assertEquals(R.drawable.right_button, icon(review, 0, 1));
    assertEquals(R.drawable.right_button, icon(review, 1, 1));
    assertEquals(R.drawable.wrong_button, icon(review, 1, 0));
  }

  /** An aptitude test of 4 questions: submit shows on the last; going back shows the question's image. */
  @Test
  public void aptitudeTestOfFourQuestions() throws Exception {
    AptitudeExamActivity exam = aptitude(4);
    for (int i = 1; i < 4; i++) {
      exam.findViewById(R.id.imageView2).performClick();
    }
    // On the last question the next arrow is INVISIBLE, keeping its space, and Submit shows.
    assertEquals(View.INVISIBLE, exam.findViewById(R.id.imageView2).getVisibility());
    assertEquals(View.VISIBLE, exam.findViewById(R.id.bSubmit).getVisibility());
    exam.findViewById(R.id.imageView1).performClick();
    assertTrue(shadowOf((WebView) exam.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
        .contains("file://"));
  }

  /** Two answers, a pick from the question grid, then the time runs out: both answers count. */
  @Test
  public void aptitudeGridPickThenTimeUp() throws Exception {
    AptitudeExamActivity exam = aptitude(25);
    // Option 1 is correct on both questions; the grid pick then returns to question 1, and
    // question 2's answer must survive it.
    choose(exam, 1);
    exam.findViewById(R.id.imageView2).performClick();
    choose(exam, 1);
    ((GridView) exam.findViewById(R.id.grid_id)).performItemClick(null, 0, 0);
    // Moving the main looper clock by the 30-minute duration lets the timer run out and submit
    // without a click.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
    // Answered rows of the summary: only the two answers given.
    assertEquals("2", QuizDatabase.getResultSummary(exam, true).get(0));
    // Two right answers at one mark each, out of the 25 given as totalMarks.
    assertEquals("2/25 Marks Earned", text(resultDialog().getWindow().getDecorView(), R.id.marks_earned));
  }

  /** Quitting the aptitude test stops its timer: nothing is submitted when the time would have run out. */
  @Test
  public void aptitudeQuitStopsTheTimer() throws Exception {
    AptitudeExamActivity exam = aptitude(25);
    // Back opens the quit alert, whose positive button confirms.
    exam.onBackPressed();
    AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
    assertTrue(exam.isFinishing());
    // The same alert is still the latest, so no submitted alert appeared when the 30 minutes
    // passed.
    assertSame(quit, ShadowAlertDialog.getLatestDialog());
  }

  /** Assessment as-9 of course c-7 from the package folder, of 10 minutes. */
  static AssessmentExam assessment(File dir, String title, String totalMarks) {
    // Both the current and the selected ids are static globals set together, like the aptitude
    // ones.
    AppGlobals.courseId = AppGlobals.selectedCourseId = "c-7";
    AppGlobals.assessmentId = AppGlobals.selectedAssessmentId = "as-9";
    AppGlobals.assessmentTitle = title;
    ContentValues row = new ContentValues();
    row.put("user_id", "3");
    row.put("assess_id", "as-9");
    row.put("course_id", "c-7");
    row.put("a_marks", totalMarks);
    row.put("a_path", "unit1as-9.zip");
    insert("assessment_info", row);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessmentExam.class);
    intent.putExtra("extractedFolder", dir.getPath());
    intent.putExtra("duration", "10");
    intent.putExtra("totalMarks", totalMarks);
    return Robolectric.buildActivity(AssessmentExam.class, intent).setup().get();
  }

  /** An assessment of 4 questions: answer the first, second and last, submit, the result, Review. */
  @Test
  public void assessmentFromAPackage() throws Exception {
    // Without ids, questions are known by their order only.
    File dir = writePackage("assessment.json", "Assessment", 4, false);
    AssessmentExam exam = assessment(dir, "Unit test one", "4");

    // Picks: question 1 option 1 (id 12, right), question 2 option 0 (id 21, wrong), question 3
    // none, question 4 option 1 (id 42, right).
    choose(exam, 1);
    exam.findViewById(R.id.imageView2).performClick();
    choose(exam, 0);
    exam.findViewById(R.id.imageView2).performClick();
    exam.findViewById(R.id.imageView2).performClick();
    assertEquals("Question 4 of 4", text(exam.getWindow().getDecorView(), R.id.textView4));
    choose(exam, 1);
    exam.findViewById(R.id.bSubmit).performClick();
    // The chosen option ids of the upload's json_ansIds, by question index.
    assertEquals(12, AssessmentExam.answerIds.get(0));
    assertEquals(21, AssessmentExam.answerIds.get(1));
    assertEquals(42, AssessmentExam.answerIds.get(3));
    Dialog result = resultDialog();
    View shown = result.getWindow().getDecorView();
    // Three of four answered, two right at one mark: 2/4 and 2 * 100 / 4 = 50%.
    assertEquals("3/4 Questions Completed", text(shown, R.id.question_completed));
    assertEquals("2/4 Marks Earned", text(shown, R.id.marks_earned));
    assertEquals("50%", text(shown, R.id.total_percentage_text));

    ReviewActivity review = review(exam, result);
    assertEquals(R.drawable.right_button, icon(review, 0, 1));
    assertEquals(R.drawable.wrong_button, icon(review, 1, 0));
    assertEquals(R.drawable.right_button, icon(review, 3, 1));
  }

  /**
   * A short title; questions of 2 marks, the second with a picture. The first is answered and Submit pressed
   * on the second: the rest are stored unanswered, each with its own correct answer.
   */
  @Test
  public void assessmentSubmittedPartway() throws Exception {
    File dir = writePackage("assessment.json", "Assessment", 4, false);
    Path file = new File(dir, "assessment.json").toPath();
    // Every mark becomes 2, and question 2's text gains a bare images/two.png path besides its img
    // tag.
    Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("\"mark\":\"1\"",
        "\"mark\":\"2\"").replace("number 2", "number 2 images/two.png").getBytes(StandardCharsets.UTF_8));
    AssessmentExam exam = assessment(dir, "Quiz", "8");

    choose(exam, 1);
    exam.findViewById(R.id.imageView2).performClick();
    assertTrue(shadowOf((WebView) exam.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data
        .contains("file://" + dir.getPath() + "/images/two.png"));
    // Submitted on question 2, with only question 1 answered.
    exam.findViewById(R.id.bSubmit).performClick();
    Cursor rows = new DatabaseHelper(exam, "AELULektz", null, 33).getReadableDatabase()
        .rawQuery("SELECT question_id, correct_ans FROM assessment_details ORDER BY question_id", null);
    StringBuilder stored = new StringBuilder();
    while (rows.moveToNext()) {
      stored.append(rows.getString(0)).append(':').append(rows.getString(1)).append(' ');
    }
    // All four questions are stored, each with its own correct id ending in 2, although only
    // question 1 was answered.
    assertEquals("1:12 2:22 3:32 4:42 ", stored.toString());
    View shown = resultDialog().getWindow().getDecorView();
    assertEquals("1/4 Questions Completed", text(shown, R.id.question_completed));
    // One right answer at 2 marks of the 8 given as totalMarks: 2/8, and progress 2 * 100 / 8 =
    // 25.
    assertEquals("2/8 Marks Earned", text(shown, R.id.marks_earned));
    assertEquals(25, ((ProgressBar) shown.findViewById(R.id.marks_earned_progress)).getProgress());
  }
}
