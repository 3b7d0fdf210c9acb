/*
 * Robolectric tests of QuizDatabase, which saves aptitude and assessment answers, assessment
 * results and per-question statuses, and then reads summaries and lists back from them. signIn
 * sets the UserId preference and the static AppGlobals ids for the selected aptitude, assessment
 * and course before every test. The reads depend on these values: an assessment result lands on
 * the selected course, and switching UserId hides another user's statuses. All calls share the
 * application context.
 */
package com.valvora.campus.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;


import com.valvora.campus.model.AptitudeInfo;
import com.valvora.campus.model.AssessmentInfo;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answer and result rules that the aptitude and assessment screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() {
    AppHelper.putStringPreference(context, "UserId", "7");
    // The AppGlobals fields are static, so every test sets them again and does not depend on what
    // an earlier test left behind.
    AppGlobals.selectedAptitudeId = "apt1";
    AppGlobals.selectedAssessmentId = "as1";
    AppGlobals.selectedCourseId = "course1";
  }

  @Test
  public void aptitudeAnswersGiveTheSummaryThatTheResultDialogReads() {
    // The two letters after the type are the correct answer and then the selected one: q1 is
    // answered right, q2 wrong, and q3 is left blank.
    QuizDatabase.saveAptitudeDetail(context, "apt1", 7, "mcq", "B", "B", "q1", "o2");
    QuizDatabase.saveAptitudeDetail(context, "apt1", 7, "mcq", "C", "A", "q2", "o1");
    // The blank selection leaves q3 unanswered, so the answered count is 2 (q1 and q2). Only q1 is
    // right, which gives 1 correct and 1 mark. The repeat of q2 below is right this time, but it
    // changes neither figure.
    QuizDatabase.saveAptitudeDetail(context, "apt1", 7, "mcq", "D", "", "q3", "");
    // A second answer to the same question keeps the first.
    QuizDatabase.saveAptitudeDetail(context, "apt1", 7, "mcq", "C", "C", "q2", "o3");

    // answered count, total marks, correct count
    assertEquals(Arrays.asList("2", "1", "1"), QuizDatabase.getResultSummary(context, true));
  }

  @Test
  public void assessmentAnswersCountOnlyTheirOwnAssessmentAndCourse() {
    // The fourth argument is the question's marks.
    QuizDatabase.saveAssessmentDetail(context, "as1", "course1", 1, "1", "A", "A");
    QuizDatabase.saveAssessmentDetail(context, "as1", "course1", 2, "1", "A", "B");
    QuizDatabase.saveAssessmentDetail(context, "as1", "course1", 2, "1", "A", "A");
    // The same assessment id under course2; the expected counts show that this answer is left out
    // of both summaries.
    QuizDatabase.saveAssessmentDetail(context, "as1", "course2", 1, "1", "A", "A");

    // Both summaries must agree on the answers saved under as1 and course1, the assessment and
    // course that signIn selected.
    assertEquals(Arrays.asList("2", "1", "1"), QuizDatabase.getAssessmentSummary(context));
    assertEquals(Arrays.asList("2", "1", "1"), QuizDatabase.getResultSummary(context, false));
  }

  /** A result is saved to the row of its own course, not to the same assessment id of another course. */
  @Test
  public void assessmentResultIsSavedToItsOwnCourseOnly() {
    // Two rows with the same user and assess_id differ only in course_id, so the result can reach
    // the right row only through the course.
    for (String course : new String[] {"course1", "course2"}) {
      ContentValues row = new ContentValues();
      row.put("user_id", "7");
      row.put("assess_id", "as1");
      row.put("course_id", course);
      // getAssessmentList reads these rows below, so this helper must open the same database that
      // the QuizDatabase methods use.
      new DatabaseHelper(context, "AELULektz", null, 33).getWritableDatabase().insert("assessment_info", null, row);
    }
    AssessmentInfo result = new AssessmentInfo();
    result.setMarksObtained("3");
    result.setTotalQuestion("4");
    // saveAssessmentResult takes no course argument; the only course set is
    // AppGlobals.selectedCourseId, which is course1.
    QuizDatabase.saveAssessmentResult(context, result);

    assertEquals("3", QuizDatabase.getAssessmentList(context, "course1", "as1", "", "").get(0).getMarksObtained());
    // The course2 row keeps a null mark, so the update did not match on assess_id alone.
    assertEquals(null, QuizDatabase.getAssessmentList(context, "course2", "as1", "", "").get(0).getMarksObtained());
  }

  @Test
  public void questionStatusesAreKeptPerUserAndChangedInPlace() {
    // The status methods are instance methods, unlike the static calls in the other tests.
    QuizDatabase database = new QuizDatabase();
    database.insertLanguageStatus(context, "", "apt1", "q1", "ans", "B");
    database.insertLanguageStatus(context, "", "apt1", "q2", "not_ans", "");
    // Changes the existing q2 row to answered C with mark 1, so the table still holds two rows for
    // this aptitude, not three.
    database.updateLanguageStatusWithMark(context, "", "apt1", "q2", "ans", "C", "1");

    ArrayList<AptitudeInfo> answered = database.getStatusListWithAnswers(context, "apt1", "ans");
    assertEquals(2, answered.size());
    // Index 1 is q2, so the rows come back in the order they were inserted.
    assertEquals("C", answered.get(1).getSelectedAnswer());
    assertEquals(Arrays.asList("B", "C"), QuizDatabase.getSelectedAnswers(context, true));

    // Only UserId changes; the same aptitude id must now return no statuses, because both rows
    // belong to user 7.
    AppHelper.putStringPreference(context, "UserId", "8");
    assertEquals(0, database.getPackageStatuses(context, "apt1").size());
  }
}
