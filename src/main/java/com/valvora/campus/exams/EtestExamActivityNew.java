/*
 * Runs a timed exam screen. onCreate reads the test's metadata from the launching intent, builds
 * the views and the shared per-question lists in AppGlobals, starts the countdown and then loads
 * the test JSON, either from the web client or from a cached general.json. The next and previous
 * handlers record the status ("attend" or "not_ans") and any typed answer of the question being
 * left into those lists by position, move currentIndex and redraw the question in a WebView with
 * an option list or a text field. Submission turns the lists into a JSON payload that is sent
 * online or saved through QuizDatabase when offline. initViews must size the lists before
 * loadTestData or any navigation indexes them, and onCreate's call order ensures this.
 */
package com.valvora.campus.exams;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.crash.CrashHandler;
import com.valvora.campus.customviews.CameraPreview;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.exams.adapters.AptitudeExamAdapter;
import com.valvora.campus.exams.adapters.AttendanceGridAdapter;
import com.valvora.campus.exams.adapters.QuestionOptionAdapter;
import com.valvora.campus.model.ExamDetails;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtestExamActivityNew extends AppCompatActivity {

    TextView answeredCountView;
    TextView notAnsweredCountView;
    TextView visitedCountView;
    TextView timerText;
    TextView testTitleView;
    Button submitButton;
    Button skipButton;
    WebView questionWebView;
    ListView optionsListView;
    ProgressBar loadingBar;
    ImageView previousButton;
    ImageView backButton;
    ImageView nextButton;
    ImageView gridButton;
    GridView questionGrid;
    RelativeLayout answerInputLayout;
    RelativeLayout answerShownLayout;
    EditText answerEditText;
    String testName = "";
    int durationInMinutes = 0;
    String test_id = "";
    String mimeType = "text/html";
    String encoding = "UTF-8";
    /**
     * Every question page is built as htmlHeader + question HTML + "</html>", so the
     * right-floating .new style applies to any element in the question markup that uses that
     * class.
     */
    String htmlHeader = "<!DOCTYPE html><html> <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";

    /**
     * Zero-based position of the shown question in the selected test's question list. Navigation
     * moves it in step with questionNumber, so questionNumber stays equal to currentIndex + 1.
     */
    int currentIndex = 0;
    int currentQuestion;
    int totalQuestions;
    /**
     * Read and advanced only by the background loop in startTimers, which runs while this is below
     * 100.
     */
    int progressValue = 100;
    int questionNumber = 1;
    /**
     * Index into loadedTests.get(0).testList that picks which parsed test is taken, from the
     * "test_pos" extra.
     */
    int testPosition = 0;
    int subjectPosition = 0;

    TextView headerTitleText;
    TextView questionTitleView;
    TextView questionCountText;
    Handler uiHandler = new Handler();
    String apiResponseJson = "";
    /**
     * loadTestData adds a single wrapper item whose testList holds every parsed test, so all reads
     * go through get(0).
     */
    public static ArrayList<ExamDetails> loadedTests;
    /**
     * Receives one item per package header from eTestArr, in response order.
     */
    public static ArrayList<ExamDetails> parsedTestList;
    /**
     * Holds the test entries whose "Report" object carries an "id".
     */
    public static ArrayList<ExamDetails> attemptReports;
    ExamDetails currentExamItem;
    ArrayList<String> questionTexts;
    /**
     * Replaced by a fresh list for each package during parsing, so each test entry gets its own id
     * list.
     */
    public static ArrayList<String> questionIds;
    ArrayList<String> correctAnswers;
    ArrayList<String> questionMarks;
    /**
     * Rebuilt for every question while parsing; after the loops it holds the options of the last
     * parsed question.
     */
    public static ArrayList<String> optionTexts;
    public static ArrayList<String> optionIds;
    /**
     * Maps a question id to its option texts; optionIdMap maps the same id to the option ids in
     * the same order. Both are recreated at the start of each loadTestData call, and a repeated id
     * overwrites the earlier entry.
     */
    HashMap<String, List<String>> questionOptionMap;
    HashMap<String, List<String>> optionIdMap;
    /**
     * The next-button handler sets this to "0" when AptitudeExamAdapter reports that no answer was
     * selected.
     */
    public static String selectedAnswerCode;
    public static String answer;
    /**
     * Records 0 against a question index when navigation leaves that question without a selection.
     */
    public static SparseIntArray questionStatusMap;
    public ArrayList<String> questionNumbers;
    public static String currentQuestionLabel;
    public static String cacheDirPath = "";
    ExamCountdownTimer countdownTimer;
    /**
     * When this equals "checked", navigation writes the not-answered status to the following index
     * instead of the current one. goToNextQuestion resets it to "" after every move.
     */
    public static String checkedState = "";
    AttendanceGridAdapter questionGridAdapter;
    RelativeLayout cameraPreviewContainer;
    /**
     * Holds the typed answer that is restored into answerEditText when a question is shown.
     */
    public static String savedAnswerText = "";
    String subjectId = "";
    /**
     * Status ("attend" or "not_ans") last written to the mark list for a question.
     */
    public static String currentAnswerStatus = "";
    /**
     * Points at the cached response file only when the device is offline during loading.
     */
    File generalJsonFile = new File("");
    File cacheDir;
    /**
     * submitCalendar, dateFormatter, submitTimestamp and offlineAnswerJson are filled only on the
     * offline path of submitExam.
     */
    Calendar submitCalendar;
    SimpleDateFormat dateFormatter;
    String submitTimestamp;
    String offlineAnswerJson = "";
    String packageId = "";
    String testMarks = "";
    String durationText = "";
    String totalQuestionsText = "";
    private DrawerLayout drawerLayout;
    private RelativeLayout leftDrawerLayout;
    private RelativeLayout proctorLayout;
    CameraPreview cameraPreview;
    /**
     * Stays null when opening the camera fails in initViews, which is why onDestroy releases it
     * inside a try.
     */
    Camera camera;

    /**
     * Sets the shared status to "attend" and writes it into markList at index. The index must be
     * below the totalQuestions entries that initViews adds, or set throws
     * IndexOutOfBoundsException.
     */
    public static void markAttended(int index) {
        currentAnswerStatus = "attend";
        AppGlobals.markList.set(index, currentAnswerStatus);
    }

    /**
     * Wires the navigation, drawer and submit controls. These handlers rely on the AppGlobals
     * lists sized in initViews, and the ones that read questions rely on loadTestData having
     * filled loadedTests.
     */
    public void setUpClickListeners() {
        // A View keeps only one click listener, so the gridButton listener set further down
        // replaces this one, and only the drawer-toggling version runs.
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatusCounts();
            }
        });

        // Exit the exam screen from the back arrow.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmQuit();
            }
        });

        // Move to the next question.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts are refreshed from markList before the move, so they reflect the state
                // before the question being left is recorded.
                updateStatusCounts();
                goToNextQuestion();
                // Read after goToNextQuestion has run. When AptitudeExamAdapter has no selection
                // flag set, the shared answer code is reset to "0".
                if (AptitudeExamAdapter.answerSelected == false) {
                    selectedAnswerCode = "0";
                }
                if (currentIndex == 2) {
                } else {
                }

            }
        });

        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the attendance/question grid drawer.

                updateStatusCounts();
                // Redraws the grid so its cells pick up any statuses written since it was last
                // drawn.
                questionGridAdapter.notifyDataSetChanged();
                // The drawer is locked closed in initViews, so this button is the only way to open
                // it and, here, to close it.
                if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
                    drawerLayout.closeDrawer(leftDrawerLayout);
                } else {
                    drawerLayout.openDrawer(leftDrawerLayout);
                }
                if (currentIndex == 2) {
                } else {
                }

            }
        });
        // Listeners are set in onCreate before any navigation, so currentIndex is still 0 and the
        // previous button starts hidden.
        if (currentIndex == 0) {
            previousButton.setVisibility(View.INVISIBLE);
        }
        // Move to the previous question.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatusCounts();
                goToPreviousQuestion();
                if (currentIndex == 2) {
                } else {
                }
            }
        });

        // Show the confirmation dialog before submitting the exam attempt.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before the confirmation, every question still marked "not_ans" gets its quoted
                // id copied into notAnsweredReviewIds at the same position. statusList holds the
                // selected test's question ids in order and is set by loadTestData.
                for (int i = 0; i < AppGlobals.markList.size(); i++) {

                    if (AppGlobals.markList.get(i).equalsIgnoreCase("not_ans")) {
                        AppGlobals.notAnsweredReviewIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");


                    }
                }
                // The question on screen is also recorded here, because the last question is left
                // by submitting rather than by next or previous.
                if (loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionType().equalsIgnoreCase("MCQ")) {
                    optionsListView.setVisibility(View.VISIBLE);
                    answerInputLayout.setVisibility(View.GONE);

                } else {
                    optionsListView.setVisibility(View.GONE);
                    answerInputLayout.setVisibility(View.VISIBLE);
                    // Non-empty trimmed text counts as answered. The quoted text goes into
                    // submittedAnswers and subjectList at every position whose id matches.
                    // Example: statusList ["q7","q9"], current question q9, typed " 42 ", so slot
                    // 1 of both lists becomes "'42'".
                    if (!(answerEditText.getText().toString().trim().equals(""))) {
                        currentAnswerStatus = "attend";
                        AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                        String questionCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestions().get(currentIndex).getQuestionId();
                        String answerCode = optionIdMap.get(questionCode).get(0);

                        String answered = String.valueOf(1);

                        for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                            if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                                AppGlobals.submittedAnswers.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                            }
                        }

                        for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                            if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                                AppGlobals.subjectList.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                            }
                        }

                        // initViews fills subjectList with "''" (two quote characters), which
                        // never equals "", so every slot passes this test and every question id is
                        // copied into answeredQuestionIds.
                        for (int i = 0; i < AppGlobals.subjectList.size(); i++) {


                            if (!(AppGlobals.subjectList.get(i).equalsIgnoreCase(""))) {

                                AppGlobals.answeredQuestionIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");
                            }
                        }

                        // The field is cleared once its text has been copied into the lists.
                        answerEditText.setText("");


                    } else if (answerEditText.getText().toString().trim().equals("")) {
                        // An empty or whitespace-only field marks the current question "not_ans",
                        // even if it was earlier marked "attend".
                        currentAnswerStatus = "not_ans";
                        AppGlobals.markList.set(currentIndex, currentAnswerStatus);

                    }
                }

                // Same condition as above: every slot is non-empty, so every quoted question id
                // lands in reviewQuestionIds.
                for (int i = 0; i < AppGlobals.subjectList.size(); i++) {


                    if (!(AppGlobals.subjectList.get(i).equalsIgnoreCase(""))) {

                        AppGlobals.reviewQuestionIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");
                    }
                }

                // Slots that still hold the "''" placeholder belong to questions with no typed
                // answer, and their ids go into notAnsweredReviewIds.
                for (int i = 0; i < AppGlobals.subjectList.size(); i++) {


                    if (AppGlobals.subjectList.get(i).equalsIgnoreCase("''")) {

                        AppGlobals.notAnsweredReviewIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");
                    }
                }
                // All list updates above happen before the user confirms. Choosing "no" only
                // closes the dialog and keeps those updates; "yes" runs submitExam.
                new AlertDialog.Builder(EtestExamActivityNew.this)
                        .setMessage(EtestExamActivityNew.this.getResources().getString(R.string.submitetest))
                        .setPositiveButton(EtestExamActivityNew.this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                submitExam();

                            }
                        })
                        .setNegativeButton(EtestExamActivityNew.this.getResources().getString(R.string.no), null)
                        .show();


            }

        });


    }

    /**
     * Records the outgoing question's status and answer, then advances one position and redraws.
     * Status comes from QuestionOptionAdapter.answerSelected for options and from the text field
     * for typed answers. Any exception is caught at the end, and changes already made up to that
     * point are kept.
     */
    public void goToNextQuestion() {
        try {


            // No selection and not "checked": the current question becomes "not_ans" unless it was
            // already "attend", so an earlier answer is never downgraded by passing through again.
            if (QuestionOptionAdapter.answerSelected == false && !checkedState.equalsIgnoreCase("checked")) {
                questionStatusMap.put(currentIndex, 0);
                currentAnswerStatus = "not_ans";
                if (!AppGlobals.markList.get(currentIndex).equalsIgnoreCase("attend")) {
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
            }
            // No selection while "checked": the index is raised by one so the following question
            // gets the 0 entry and the "not_ans" status, then it is restored. Example: at
            // currentIndex 3, index 4 is marked and currentIndex returns to 3.
            if (QuestionOptionAdapter.answerSelected == false && checkedState.equalsIgnoreCase("checked")) {
                currentIndex++;
                questionStatusMap.put(currentIndex, 0);
                currentAnswerStatus = "not_ans";
                if (!AppGlobals.markList.get(currentIndex).equalsIgnoreCase("attend")) {
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
                currentIndex--;

            }
            // The selection flag is used up here and reset to false, so the next question starts
            // with no selection recorded.
            if (QuestionOptionAdapter.answerSelected == true) {
                QuestionOptionAdapter.answerSelected = false;
                currentAnswerStatus = "attend";
                AppGlobals.markList.set(currentIndex, currentAnswerStatus);
            }
            if (loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionType().equalsIgnoreCase("MCQ")) {
                optionsListView.setVisibility(View.VISIBLE);
                answerInputLayout.setVisibility(View.GONE);
                answerShownLayout.setVisibility(View.GONE);
            } else {
                optionsListView.setVisibility(View.GONE);
                answerInputLayout.setVisibility(View.VISIBLE);
                answerShownLayout.setVisibility(View.VISIBLE);
                // Typed answers are also kept in typedAnswers by position, which lets the text be
                // put back when the user returns to this question.
                if (!(answerEditText.getText().toString().trim().equals(""))) {
                    currentAnswerStatus = "attend";
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                    String questionCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionId();
                    String answerCode = optionIdMap.get(questionCode).get(0);

                    String answered = String.valueOf(1);
                    AppGlobals.typedAnswers.set(currentIndex, answerEditText.getText().toString().trim());
                    for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                        if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                            AppGlobals.submittedAnswers.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                        }
                    }

                    for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                        if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                            AppGlobals.subjectList.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                        }
                    }

                    for (int i = 0; i < AppGlobals.subjectList.size(); i++) {


                        if (!(AppGlobals.subjectList.get(i).equalsIgnoreCase(""))) {

                            AppGlobals.answeredQuestionIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");
                        }
                    }


                } else if (answerEditText.getText().toString().trim().equals("")) {
                    currentAnswerStatus = "not_ans";
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
            }

            // The checked state applies to one move only and is cleared before advancing.
            checkedState = "";
            questionNumber++;
            // The index moves before any question data is read, so everything below works on the
            // newly shown question.
            currentIndex++;
            showAnswerViewsOfCurrentQuestion();


            // statusList is re-read from the selected test on every move, which keeps the id scans
            // in the handlers working on the same test.
            AppGlobals.statusList = loadedTests.get(0).getTestList().get(testPosition).getQuestionIds();
            questionCountText.setText("Question " + questionNumber + " of " + totalQuestions);
            // The assignment inside the condition stores the saved text in savedAnswerText. A
            // question with no saved text gets a single space, which trims to "", so leaving it
            // untouched records "not_ans" on the next move.
            if (!(savedAnswerText = AppGlobals.typedAnswers.get(currentIndex)).equals("")) {
                answerEditText.setText(savedAnswerText);
            } else {
                answerEditText.setText(" ");
            }

            String questionText = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestion();
            String questionWithNumber = questionNumber + "." + questionText;


            // The WebView settings are applied again each time a question is rendered. File access
            // and JavaScript are enabled for the question HTML.
            WebSettings settings = questionWebView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);


            // The page is loaded from the HTML string with an empty base URL and history URL, as
            // text/html in UTF-8.
            questionWebView.loadDataWithBaseURL("", htmlHeader + questionText + "</html>", mimeType,
                    encoding, "");

            String assessmentCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionId();
            // A new adapter is built for each question, given the shared option maps, the question
            // index, its id and the matching entry of correctAnswers.
            optionsListView.setAdapter(new QuestionOptionAdapter(questionOptionMap,
                    questionTexts, EtestExamActivityNew.this, currentIndex,
                    optionIdMap, assessmentCode, correctAnswers.get(currentIndex)));
            // AppGlobals.isPaused is set to true once questionNumber reaches the number of
            // question texts parsed.
            if (questionNumber == questionTexts.size()) {
                AppGlobals.isPaused = true;
            }
            // On the last question the next arrow is replaced by the submit button. Example: with
            // totalQuestions 10, reaching question 10 hides next and shows submit.
            if (questionNumber == totalQuestions) {

                nextButton.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.VISIBLE);


            } else {
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.INVISIBLE);
            }


            // The previous arrow is hidden only on question 1, which keeps currentIndex from going
            // below 0.
            if (questionNumber == 1) {
                previousButton.setVisibility(View.INVISIBLE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // The question now shown decides between the option list and the answer field.
    private void showAnswerViewsOfCurrentQuestion() {
        boolean optionQuestion = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionType().equalsIgnoreCase("MCQ");
        optionsListView.setVisibility(optionQuestion ? View.VISIBLE : View.GONE);
        answerInputLayout.setVisibility(optionQuestion ? View.GONE : View.VISIBLE);
        answerShownLayout.setVisibility(optionQuestion ? View.GONE : View.VISIBLE);
    }

    /**
     * Records the status of the question being left in the same way as goToNextQuestion, then
     * moves back one position and redraws. Unlike the forward move, it does not clear checkedState
     * or set AppGlobals.isPaused.
     */
    public void goToPreviousQuestion() {
        try {

            if ((QuestionOptionAdapter.answerSelected == false) && !checkedState.equalsIgnoreCase("checked")) {
                questionStatusMap.put(currentIndex, 0);
                currentAnswerStatus = "not_ans";
                if (!AppGlobals.markList.get(currentIndex).equalsIgnoreCase("attend")) {
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
            }
            // As in the forward move, a "checked" state without a selection marks the following
            // question, not the previous one.
            if (QuestionOptionAdapter.answerSelected == false && checkedState.equalsIgnoreCase("checked")) {
                currentIndex++;
                questionStatusMap.put(currentIndex, 0);
                currentAnswerStatus = "not_ans";
                if (!AppGlobals.markList.get(currentIndex).equalsIgnoreCase("attend")) {
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
                currentIndex--;

            }
            if (QuestionOptionAdapter.answerSelected == true) {
                QuestionOptionAdapter.answerSelected = false;
                currentAnswerStatus = "attend";
                AppGlobals.markList.set(currentIndex, currentAnswerStatus);
            }
            if (loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionType().equalsIgnoreCase("MCQ")) {
                optionsListView.setVisibility(View.VISIBLE);
                answerInputLayout.setVisibility(View.GONE);
                answerShownLayout.setVisibility(View.GONE);
            } else {
                optionsListView.setVisibility(View.GONE);
                answerInputLayout.setVisibility(View.VISIBLE);
                answerShownLayout.setVisibility(View.VISIBLE);
                if (!(answerEditText.getText().toString().trim().equals(""))) {
                    currentAnswerStatus = "attend";
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                    String questionCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionId();
                    String answerCode = optionIdMap.get(questionCode).get(0);

                    String answered = String.valueOf(1);
                    // Here the typed text is saved without trimming, while submittedAnswers and
                    // subjectList below still receive the trimmed text.
                    AppGlobals.typedAnswers.set(currentIndex, answerEditText.getText().toString());
                    for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                        if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                            AppGlobals.submittedAnswers.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                        }
                    }

                    for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                        if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                            AppGlobals.subjectList.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                        }
                    }

                    for (int i = 0; i < AppGlobals.subjectList.size(); i++) {


                        if (!(AppGlobals.subjectList.get(i).equalsIgnoreCase(""))) {

                            AppGlobals.answeredQuestionIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");
                        }
                    }


                } else if (answerEditText.getText().toString().trim().equals("")) {
                    currentAnswerStatus = "not_ans";
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
            }

            // The previous arrow is hidden on question 1, so this is reached only when
            // currentIndex is at least 1.
            questionNumber--;
            currentIndex--;
            showAnswerViewsOfCurrentQuestion();
            AppGlobals.statusList = loadedTests.get(0).getTestList().get(testPosition).getQuestionIds();
            questionCountText.setText("Question " + questionNumber + " of " + totalQuestions);
            if (!(savedAnswerText = AppGlobals.typedAnswers.get(currentIndex)).equals("")) {
                answerEditText.setText(savedAnswerText);
            } else {
                answerEditText.setText(" ");
            }
            String questionText = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestion();
            String questionWithNumber = questionNumber + "." + questionText;


            WebSettings settings = questionWebView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);


            questionWebView.loadDataWithBaseURL("", htmlHeader + questionText + "</html>", mimeType,
                    encoding, "");

            String assessmentCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionId();
            optionsListView.setAdapter(new QuestionOptionAdapter(questionOptionMap,
                    questionTexts, EtestExamActivityNew.this, currentIndex,
                    optionIdMap, assessmentCode, correctAnswers.get(currentIndex)));

            if (questionNumber == totalQuestions) {

                nextButton.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.VISIBLE);


            } else {
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.INVISIBLE);
            }


            if (questionNumber == 1) {
                previousButton.setVisibility(View.INVISIBLE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the exam JSON, or reads the cached copy when offline, and parses it into ExamDetails
     * objects. It then shows the first question of the test at testPosition. A JSONException
     * anywhere in fetching or parsing shows a toast and closes the screen; any other exception is
     * only printed.
     */
    public void loadTestData() {
        try {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setIndeterminate(true);


            JSONObject jsonResponse = new JSONObject();
            try {
                questionOptionMap = new HashMap<>();
                optionIdMap = new HashMap<>();
                // The request runs on the calling thread, which is the main thread from onCreate;
                // the permissive StrictMode policy set in onCreate allows this. An empty examKind
                // selects the e-test request, which takes the institution id; any other kind uses
                // takeExam.
                if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                    String role = AppGlobals.instId;
                    if (AppGlobals.examKind.equalsIgnoreCase("")) {
                        apiResponseJson = new WebServiceClient(getApplicationContext()).getETestVersion2(role);
                    } else {
                        apiResponseJson = new WebServiceClient(getApplicationContext()).takeExam();
                    }
                    jsonResponse = new JSONObject(apiResponseJson);
                    try {
                        // The previous cache file is deleted before the new response is written,
                        // so general.json always holds the latest online response. A write failure
                        // is printed and parsing continues.
                        new File(cacheDir + "//general.json").delete();
                        FileOutputStream fos = new FileOutputStream(cacheDir + "//general.json");

                        fos.write(apiResponseJson.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Offline with no cache file, jsonResponse stays an empty JSONObject, so
                    // getString("output") below throws JSONException and the screen closes with
                    // the toast.
                    generalJsonFile = new File(cacheDir + "//general.json");
                    if (generalJsonFile.exists()) {
                        cacheDirPath = generalJsonFile.getParent();
                        try {
                            jsonResponse = new JSONObject(AppGlobals.readFileAsString(cacheDirPath + "/general.json"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        apiResponseJson = "";
                    }
                }

                // Each level is JSON stored as a string: "output" holds an object whose "Result"
                // is a string holding an object whose "eTestArr" is a string holding the package
                // array.
                String output = jsonResponse.getString("output");
                String resultValue = new JSONObject(output).getString("Result");
                JSONObject resultObject = new JSONObject(resultValue);
                JSONArray packageArray = new JSONArray(resultObject.getString("eTestArr"));
                ArrayList<ExamDetails> testPackageList = new ArrayList<>();

                for (int i = 0; i < packageArray.length(); i++) {
                    JSONObject testObject = packageArray.getJSONObject(i);

                    currentExamItem = new ExamDetails();
                    currentExamItem.setTestId(testObject.getString("id"));
                    currentExamItem.setTestName(testObject.getString("name"));
                    currentExamItem.setDuration(testObject.getString("duration"));
                    currentExamItem.setNoOfQuestions(testObject.getString("no_ques"));
                    currentExamItem.setTestMark(testObject.getString("mark"));
                    currentExamItem.setPath(testObject.getString("path"));
                    parsedTestList.add(currentExamItem);

                    // Each package carries its questions in the same nested string form, reaching
                    // the "Assessment" array through "output" and "Result".
                    String assessmentOutput = new JSONObject(testObject.getString("assessment_json"))
                            .getString("output");
                    String assessmentResult = new JSONObject(assessmentOutput).getString("Result");
                    JSONObject assessmentRoot = new JSONObject(assessmentResult);
                    JSONArray questionsArray = new JSONArray(assessmentRoot.getString("Assessment"));
                    ArrayList<ExamDetails> assessmentList = new ArrayList<>();
                    questionIds = new ArrayList<>();

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);

                        currentExamItem = new ExamDetails();
                        currentExamItem.setSectionName(questionObject.getString("section_name"));
                        currentExamItem.setSectionId(questionObject.getString("section_id"));
                        currentExamItem.setAssessmentId(questionObject.getString("id"));
                        currentExamItem.setQuestion(questionObject.getString("question"));
                        questionIds.add(questionObject.getString("id"));
                        // questionTexts, correctAnswers and questionMarks are appended for every
                        // question of every package, in response order, and are not reset between
                        // packages.
                        questionTexts.add(questionObject.getString("question"));

                        optionTexts = new ArrayList<>();
                        optionIds = new ArrayList<>();

                        // For MCQ, "optionIds" gives the order and "options" is an object keyed by
                        // option id. Example: optionIds ["a1","a2"] with options
                        // {"a1":"Red","a2":"Blue"} gives texts [Red, Blue] and ids [a1, a2].
                        if (questionObject.getString("questionType").equalsIgnoreCase("MCQ")) {
                            JSONArray optionCodes = new JSONArray(questionObject.getString("optionIds"));
                            JSONObject optionCodeMap = new JSONObject(questionObject.getString("options"));
                            for (int k = 0; k < optionCodes.length(); k++) {
                                optionTexts.add(optionCodeMap.getString(optionCodes.getString(k)));
                                optionIds.add(optionCodes.getString(k));

                            }
                        } else if (questionObject.getString("questionType").equalsIgnoreCase("NAT")) {
                            JSONArray optionCodes = new JSONArray(questionObject.getString("optionIds"));
                            JSONArray optionCodeMap = new JSONArray(questionObject.getString("options"));
                            for (int k = 0; k < optionCodes.length(); k++) {
                                optionTexts.add(optionCodes.getString(k));
                                optionIds.add(optionCodes.getString(k));

                            }
                        } else {
                            JSONArray optionCodes = new JSONArray(questionObject.getString("optionIds"));
                            JSONObject optionCodeMap = new JSONObject(questionObject.getString("options"));
                            for (int k = 0; k < optionCodes.length(); k++) {
                                optionTexts.add(optionCodeMap.getString(optionCodes.getString(k)));
                                optionIds.add(optionCodes.getString(k));

                            }
                        }
                        questionOptionMap.put(questionObject.getString("id"), optionTexts);
                        optionIdMap.put(questionObject.getString("id"), optionIds);
                        correctAnswers.add(questionObject.getString("answers"));
                        questionMarks.add(questionObject.getString("mark"));
                        currentExamItem.setAnswers(questionObject.getString("answers"));
                        currentExamItem.setMode(questionObject.getString("mode"));
                        currentExamItem.setQuestionType(questionObject.getString("questionType"));
                        currentExamItem.setMark(questionObject.getString("mark"));
                        currentExamItem.setNegativeMark(questionObject.getString("negative_mark"));
                        currentExamItem.setQuestionId(questionObject.getString("id"));

                        assessmentList.add(currentExamItem);
                    }
                    // After the inner loop, currentExamItem is the last question's item; it
                    // receives the package's question ids and the last question's options and
                    // becomes the test entry. With an empty Assessment array it is still the
                    // package header item created above.
                    currentExamItem.setQuestionIds(questionIds);
                    currentExamItem.setOptionIds(optionIds);
                    currentExamItem.setOptions(optionTexts);

                    // "Report" is always parsed. When it has an "id", the previous attempt's
                    // totals and answer JSON are copied onto the test entry and the entry is also
                    // added to attemptReports.
                    JSONObject reportObject = new JSONObject(testObject.getString("Report"));
                    if (reportObject.has("id")) {
                        currentExamItem.setReportId(reportObject.getString("id"));
                        currentExamItem.setPackId(reportObject.getString("packId"));
                        currentExamItem.setTitle(reportObject.getString("title"));
                        currentExamItem.setTotalCorrect(reportObject.getString("Total_correct"));
                        currentExamItem.setTotalWrong(reportObject.getString("Total_wrong"));
                        currentExamItem.setTotalMarks(reportObject.getString("Total_marks"));
                        currentExamItem.setMarksObtained(reportObject.getString("Marks_obtained"));
                        currentExamItem.setTotalTime(reportObject.getString("Total_time"));
                        currentExamItem.setTimeSpend(reportObject.getString("Time_spend"));
                        currentExamItem.setTotalQuestion(reportObject.getString("Total_question"));
                        currentExamItem.setTotalAnswered(reportObject.getString("Total_answered"));
                        currentExamItem.setJsonAns(reportObject.getString("json_ans"));
                        currentExamItem.setJsonAnsIds(reportObject.getString("json_ansIds"));
                        currentExamItem.setJsonCrtans(reportObject.getString("json_crtans"));
                        currentExamItem.setJsonQuesIds(reportObject.getString("json_quesIds"));

                        attemptReports.add(currentExamItem);
                    } else {
                        currentExamItem.setReportId("");
                    }

                    currentExamItem.setQuestions(assessmentList);
                    testPackageList.add(currentExamItem);
                }
                // The last test entry also serves as the wrapper: it receives the list of all test
                // entries and becomes the single item in loadedTests.
                currentExamItem.setTestList(testPackageList);
                loadedTests.add(currentExamItem);


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // From here on, the test at testPosition and its first question, at currentIndex 0,
            // drive the display.
            AppGlobals.statusList = loadedTests.get(0).getTestList().get(testPosition).getQuestionIds();
            questionCountText.setText("Question " + questionNumber + " of " + totalQuestions);
            String questionText = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestion();
            String questionWithNumber = questionNumber + "." + questionText;

            if (loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionType().equalsIgnoreCase("MCQ")) {
                optionsListView.setVisibility(View.VISIBLE);
                answerInputLayout.setVisibility(View.GONE);
                answerShownLayout.setVisibility(View.GONE);
            } else {
                optionsListView.setVisibility(View.GONE);
                answerInputLayout.setVisibility(View.VISIBLE);
                answerShownLayout.setVisibility(View.VISIBLE);
                // The same typed-answer capture as in navigation runs here. It records only when
                // the field already holds text at load time.
                if (!(answerEditText.getText().toString().trim().equals(""))) {
                    currentAnswerStatus = "attend";
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                    String questionCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionId();
                    String answerCode = optionIdMap.get(questionCode).get(0);

                    String answered = String.valueOf(1);
                    AppGlobals.typedAnswers.set(currentIndex, answerEditText.getText().toString().trim());
                    for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                        if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                            AppGlobals.submittedAnswers.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                        }
                    }

                    for (int i = 0; i < AppGlobals.statusList.size(); i++) {


                        if (AppGlobals.statusList.get(i).equalsIgnoreCase(questionCode)) {

                            AppGlobals.subjectList.set(i, "'" + answerEditText.getText().toString().trim() + "'");

                        }
                    }

                    for (int i = 0; i < AppGlobals.subjectList.size(); i++) {


                        if (!(AppGlobals.subjectList.get(i).equalsIgnoreCase(""))) {

                            AppGlobals.answeredQuestionIds.set(i, "'" + AppGlobals.statusList.get(i) + "'");
                        }
                    }

                    answerEditText.setText("");


                } else if (answerEditText.getText().toString().trim().equals("")) {
                    currentAnswerStatus = "not_ans";
                    AppGlobals.markList.set(currentIndex, currentAnswerStatus);
                }
            }
            questionWebView.getSettings().setAllowFileAccess(true);
            questionWebView.getSettings().setJavaScriptEnabled(true);
            questionWebView.getSettings().setUseWideViewPort(false);
            questionWebView.getSettings().setBuiltInZoomControls(true);
            questionWebView.getSettings().setDisplayZoomControls(false);
            questionWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


            questionWebView.loadDataWithBaseURL("", htmlHeader + questionText + "</html>", mimeType,
                    encoding, "");

            String assessmentCode = loadedTests.get(0).testList.get(testPosition).getQuestions().get(currentIndex).getQuestionId();
            QuestionOptionAdapter optionAdapter = new QuestionOptionAdapter(questionOptionMap,
                    questionTexts, EtestExamActivityNew.this, currentIndex,
                    optionIdMap, assessmentCode, correctAnswers.get(currentIndex));
            optionsListView.setAdapter(optionAdapter);

            // typedAnswers starts as "" for every question, so on first load the field is set to a
            // single space.
            if (!(savedAnswerText = AppGlobals.typedAnswers.get(currentIndex)).equals("")) {
                answerEditText.setText(savedAnswerText);
            } else {
                answerEditText.setText(" ");
            }
            if (questionNumber == questionTexts.size()) {
                AppGlobals.isPaused = true;
            }
            if (questionNumber == totalQuestions) {

                nextButton.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.VISIBLE);


            } else {
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.INVISIBLE);
            }


            // At load questionNumber is 1, so this branch is taken and it is the only place the
            // loading bar is hidden after loading.
            if (questionNumber == 1) {
                previousButton.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Finds the views, opens the front-facing preview when possible and builds the question grid.
     * It also appends one entry per question to each shared AppGlobals list, so totalQuestions
     * must already be parsed from the intent, as onCreate does first.
     */
    public void initViews() {
        questionGrid = (GridView) findViewById(R.id.grid_id);
        leftDrawerLayout = (RelativeLayout) findViewById(R.id.left_drawer);
        proctorLayout = (RelativeLayout) findViewById(R.id.rl3dd);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layccc);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops swipe gestures; it opens only through the grid button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        questionWebView = (WebView) findViewById(R.id.webView1);
        skipButton = (Button) findViewById(R.id.bSkip);
        submitButton = (Button) findViewById(R.id.bSubmit);
        previousButton = (ImageView) findViewById(R.id.imageView1);
        nextButton = (ImageView) findViewById(R.id.imageView2);
        optionsListView = (ListView) findViewById(R.id.listView1);
        timerText = (TextView) findViewById(R.id.textView1);
        testTitleView = (TextView) findViewById(R.id.textView_title1);
        questionCountText = (TextView) findViewById(R.id.textView4);
        answeredCountView = (TextView) findViewById(R.id.answered_val);
        notAnsweredCountView = (TextView) findViewById(R.id.not_answered_val);
        visitedCountView = (TextView) findViewById(R.id.visited_val);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
        answerInputLayout = (RelativeLayout) findViewById(R.id.ans_val_layout);
        answerShownLayout = (RelativeLayout) findViewById(R.id.ans_shown_layout);
        answerEditText = (EditText) findViewById(R.id.answer_val);


        cameraPreviewContainer = (RelativeLayout) findViewById(R.id.cPreview);

        try {
            // Opens camera id 1 and shows its preview rotated 90 degrees. Any failure is printed
            // and the exam continues without a preview, with camera left null.
            camera = Camera.open(1);
            camera.setDisplayOrientation(90);
            cameraPreview = new CameraPreview(this, camera);
            cameraPreviewContainer.addView(cameraPreview);
            camera.startPreview();


        } catch (Exception e) {
            e.printStackTrace();


        }
        // These lists start empty here and are filled by loadTestData.
        questionTexts = new ArrayList<>();
        questionIds = new ArrayList<>();
        correctAnswers = new ArrayList<>();
        questionMarks = new ArrayList<>();
        questionNumbers = new ArrayList<>();
        questionStatusMap = new SparseIntArray(0);
        skipButton.setVisibility(View.INVISIBLE);
        submitButton.setText("Submit Test");
        answeredCountView = (TextView) findViewById(R.id.answered_val);
        notAnsweredCountView = (TextView) findViewById(R.id.not_answered_val);
        visitedCountView = (TextView) findViewById(R.id.visited_val);
        questionTitleView = (TextView) findViewById(R.id.question_title);
        headerTitleText = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        gridButton = (ImageView) findViewById(R.id.grid);
        testTitleView.setText(testName);
        // An empty examKind means an e-test, which never shows the camera or the proctor panel.
        // For other kinds they show only when AppGlobals.proctored is "1".
        if (AppGlobals.examKind.equalsIgnoreCase("")) {
            headerTitleText.setText("E-Test");
            proctorLayout.setVisibility(View.GONE);
            cameraPreviewContainer.setVisibility(View.GONE);
        } else {
            headerTitleText.setText(AppGlobals.examKind);
            if (AppGlobals.proctored.equalsIgnoreCase("1")) {
                cameraPreviewContainer.setVisibility(View.VISIBLE);
                proctorLayout.setVisibility(View.VISIBLE);
            } else {
                cameraPreviewContainer.setVisibility(View.GONE);
                proctorLayout.setVisibility(View.GONE);
            }
        }

        questionTitleView.setText("Preps (" + totalQuestions + "Questions)");
        questionCountText.setText("Question " + questionNumber + " of " + totalQuestionsText);
        // The AppGlobals lists are appended to, not cleared, here. The proctored branch of
        // submitExam clears them after a submission.
        for (int i = 0; i < totalQuestions; i++) {
            currentQuestion = i + 1;
            currentQuestionLabel = String.valueOf(i + 1);
            questionNumbers.add(currentQuestionLabel);
            // Every question starts as "not_visited"; navigation later replaces these with
            // "attend" or "not_ans".
            AppGlobals.markList.add("not_visited");
        }

        for (int i = 0; i < totalQuestions; i++) {
            // The quoted-empty placeholder "''" is what the submit handler and submitExam compare
            // against to detect an unanswered slot.
            AppGlobals.submittedAnswers.add("'" + "" + "'");
        }

        for (int i = 0; i < totalQuestions; i++) {
            AppGlobals.subjectList.add("'" + "" + "'");
        }
        for (int i = 0; i < totalQuestions; i++) {
            AppGlobals.reviewQuestionIds.add("'" + "" + "'");
        }
        for (int i = 0; i < totalQuestions; i++) {
            AppGlobals.answeredQuestionIds.add("'" + "" + "'");
        }
        for (int i = 0; i < totalQuestions; i++) {
            AppGlobals.notAnsweredReviewIds.add("'" + "" + "'");
        }

        for (int i = 0; i < totalQuestions; i++) {
            // typedAnswers uses a plain "" placeholder, which navigation treats as no saved text.
            AppGlobals.typedAnswers.add("");
        }

        questionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a grid cell only closes the drawer; it does not change the shown question.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                drawerLayout.closeDrawer(leftDrawerLayout);
            }
        });
        questionGridAdapter = new AttendanceGridAdapter(questionNumbers, this);
        questionGrid.setAdapter(questionGridAdapter);
    }

    /**
     * Asks for confirmation before leaving. The message depends on whether examKind is empty;
     * "yes" finishes the activity and "no" only closes the dialog, with the timer still running.
     */
    public void confirmQuit() {


        if (AppGlobals.examKind.equalsIgnoreCase("")) {
            new AlertDialog.Builder(this)
                    .setMessage(this.getResources().getString(R.string.quitetest))
                    .setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .setNegativeButton(this.getResources().getString(R.string.no), null)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(this.getResources().getString(R.string.quiteeexam))
                    .setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .setNegativeButton(this.getResources().getString(R.string.no), null)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {

        // The system back button goes through the same confirmation rather than closing straight
        // away.
        confirmQuit();

    }


    /**
     * Counts markList entries by case-insensitive prefix: those starting "not_visited" go to
     * visitedCountView, "not_ans" to notAnsweredCountView and "attend" to answeredCountView.
     * Example: [attend, not_ans, not_visited, not_visited] shows 2, 1 and 1.
     */
    public void updateStatusCounts() {

        try {
            List<String> visitedList = new ArrayList<String>();
            for (String number : AppGlobals.markList) {
                if (number.matches("(?i)(not_visited).*")) {
                    visitedList.add(number);
                }
            }
            String visitedDisplay = String.valueOf(visitedList.size());
            visitedCountView.setText(visitedDisplay);

            List<String> notAnsweredList = new ArrayList<String>();
            for (String number : AppGlobals.markList) {
                if (number.matches("(?i)(not_ans).*")) {
                    notAnsweredList.add(number);
                }
            }
            String notAnsweredDisplay = String.valueOf(notAnsweredList.size());
            notAnsweredCountView.setText(notAnsweredDisplay);

            List<String> answeredList = new ArrayList<String>();
            for (String number : AppGlobals.markList) {
                if (number.matches("(?i)(attend).*")) {
                    answeredList.add(number);
                }
            }
            String answeredDisplay = String.valueOf(answeredList.size());
            answeredCountView.setText(answeredDisplay);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the answer payload and sends it to the web client, or stores it locally when offline.
     */
    public void submitExam() {
        // The countdown is cancelled first, so onFinish does not start a second submission while
        // this one runs.
        countdownTimer.cancel();
        try {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setIndeterminate(true);
            JSONObject json = new JSONObject();
            String time_spend;

                // E-tests send the "pack_id" extra as package_id; other exam kinds send the
                // "test_id" extra.
                if(AppGlobals.examKind.equalsIgnoreCase("")) {
                    json.put("package_id", packageId);
                }
                else{
                    json.put("package_id", test_id);
                }

            time_spend = timerText.getText().toString();
            // Time spent is the full duration minus the remaining time read from the timer text.
            // Example: with 30 minutes, if AppGlobals.parseTimeToSeconds yields 750, then 1800 −
            // 750 = 1050 seconds is formatted and sent.
            int actual_seconds = (durationInMinutes * 60) - (AppGlobals.parseTimeToSeconds(time_spend));
            time_spend = AppGlobals.formatSecondsAsTime(actual_seconds);
            json.put("Time_spend", time_spend);
            json.put("User_id", String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "UserId", "")));
            json.put("json_ans", AppGlobals.submittedAnswers);
            // json_ansIds is sent as the list's toString form, such as "['42', '']", while the
            // other list fields are put as list objects.
            json.put("json_ansIds", AppGlobals.subjectList.toString());
            json.put("json_quesIds", AppGlobals.answeredQuestionIds);
            // The same answeredQuestionIds list is used for both json_quesIds and visited_ques.
            json.put("visited_ques", AppGlobals.answeredQuestionIds);
            json.put("quesno_review", AppGlobals.reviewQuestionIds);
            json.put("quesno_notans_review", AppGlobals.notAnsweredReviewIds);
            if(!AppGlobals.examKind.equalsIgnoreCase("")) {
                // Non-e-test exams also send each filled slot of submittedAnswers. attendedAnswers
                // is appended to here and is not cleared in this method.
                for(int i=0;i<totalQuestions;i++)
                {
                    if(!AppGlobals.submittedAnswers.get(i).equalsIgnoreCase("''"))
                    {
                        AppGlobals.attendedAnswers.add(AppGlobals.submittedAnswers.get(i));
                    }
                }
                json.put("attended_que_ans_id", AppGlobals.attendedAnswers);
            }

            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                if(AppGlobals.examKind.equalsIgnoreCase("")) {
                    new WebServiceClient(EtestExamActivityNew.this).submitETest(json);
                }
                else {
                    new WebServiceClient(EtestExamActivityNew.this).submitExam(json);
                }
            } else {
                // Offline, the payload is stored through QuizDatabase with the subject id, the
                // test id and a day-month-year 24-hour timestamp.
                submitCalendar = Calendar.getInstance();
                dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                submitTimestamp = dateFormatter.format(submitCalendar.getTime());
                offlineAnswerJson = json.toString();

                QuizDatabase.saveTestSubmission(EtestExamActivityNew.this, subjectId, test_id, offlineAnswerJson, submitTimestamp);


            }
            // The confirmation follows on both the online and the offline path.
            if (!json.equals("")) {
                if (AppGlobals.examKind.equalsIgnoreCase("")) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    loadingBar.setIndeterminate(false);
                    AlertDialog.Builder b = new AlertDialog.Builder(EtestExamActivityNew.this);
                    // The dialog cannot be dismissed without pressing OK, so the activity always
                    // finishes through its handler.
                    b.setCancelable(false);
                    b.setMessage(this.getResources().getString(R.string.submitassesment))
                            .setNegativeButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    finish();
                                }
                            }).show();

                } else {
                    final Dialog dialog = new Dialog(EtestExamActivityNew.this);
                    dialog.setContentView(R.layout.eexamcustom_dialog);
                    dialog.setTitle("Custom Dialog Example");
                    Button okButton = (Button) dialog.findViewById(R.id.search_mini);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For proctored exams the shared lists are cleared and the permission
                            // screen is started again with the same extras and proctoringStage
                            // "End". Every path through this button then finishes this activity.
                            if (AppGlobals.proctored.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(EtestExamActivityNew.this, ExamcheckPermission.class);
                                AppGlobals.markList.clear();
                                AppGlobals.submittedAnswers.clear();
                                AppGlobals.subjectList.clear();
                                AppGlobals.answerList.clear();
                                AppGlobals.answeredQuestionIds.clear();
                                AppGlobals.reviewQuestionIds.clear();
                                AppGlobals.notAnsweredReviewIds.clear();
                                AppGlobals.statusList.clear();
                                AppGlobals.typedAnswers.clear();


                                intent.putExtra("sub_pos", subjectPosition);
                                intent.putExtra("test_pos", testPosition);
                                intent.putExtra("sub_id", subjectId);
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_name", testName);
                                intent.putExtra("test_duration", durationText);
                                intent.putExtra("test_no_of_ques", totalQuestionsText);
                                intent.putExtra("test_marks", testMarks);
                                intent.putExtra("pack_id", packageId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppGlobals.proctoringStage = "End";

                                startActivity(intent);
                            }
                            finish();
                        }
                    });
                    dialog.show();

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Drives the on-screen clock once per interval and forces submission when time runs out.
     */
    public class ExamCountdownTimer extends CountDownTimer {
        public ExamCountdownTimer(long millis, long interval) {
            super(millis, interval);
        }

        @Override
        public void onFinish() {

            // When time runs out a dialog that cannot be dismissed is shown, and its OK button
            // submits the exam.
            AlertDialog.Builder b = new AlertDialog.Builder(EtestExamActivityNew.this);
            b.setCancelable(false);
            b.setMessage(EtestExamActivityNew.this.getResources().getString(R.string.time_completed))
                    .setNegativeButton(EtestExamActivityNew.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            submitExam();

                        }
                    }).show();
        }

        @Override
        public void onTick(long l) {
            // Splits the remaining milliseconds without zero padding. Example: 3,725,000 ms gives
            // hour 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1,000 = 5, shown as
            // "1:2:5".
            long sec = l / 1000;
            long hour = l / (1000 * 60 * 60);
            long min = l % (1000 * 60 * 60);
            long sc = l % (1000 * 60);

            timerText.setText(hour + ":" + (min / (1000 * 60)) + ":" + (sc / 1000));
            // In the last 20 seconds the text turns red and stays red, since the color is never
            // reset.
            if (sec <= 20) {
                timerText.setTextColor(Color.RED);
            }
        }
    }

    public void startTimers() {
        try {
            // The countdown lasts durationInMinutes converted to milliseconds and ticks once a
            // second.
            countdownTimer = new ExamCountdownTimer(durationInMinutes * 60 * 1000, 1000);
            countdownTimer.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progressValue < 100) {
                        progressValue++;

                        uiHandler.post(new Runnable() {
                            public void run() {

                            }
                        });
                        try {
                            // Each loop step sleeps one hundredth of the duration. Example: 30
                            // minutes gives 18,000 ms per step.
                            Thread.sleep(durationInMinutes * 60 * 1000 / 100);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    }
                }

            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.etest_webview);
        ArrayList<ExamDetails> groupInfo = new ArrayList<ExamDetails>();
        loadedTests = new ArrayList<ExamDetails>();
        parsedTestList = new ArrayList<ExamDetails>();
        attemptReports = new ArrayList<ExamDetails>();
        getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and the reads below then throw
        // NullPointerException.
        Bundle bd = getIntent().getExtras();
        testName = bd.getString("test_name");
        durationText = bd.getString("test_duration");
        totalQuestionsText = bd.getString("test_no_of_ques");
        testMarks = bd.getString("test_marks");
        packageId = bd.getString("pack_id");
        testPosition = bd.getInt("test_pos", 0);
        subjectPosition = bd.getInt("sub_pos", 0);
        subjectId = bd.getString("sub_id");
        test_id = bd.getString("test_id");
        // Integer.parseInt throws NumberFormatException when "test_duration" or "test_no_of_ques"
        // is missing or not a plain integer.
        durationInMinutes = Integer.parseInt(durationText);
        totalQuestions = Integer.parseInt(totalQuestionsText);
        cacheDir = new File(AppHelper.getEtestPath(EtestExamActivityNew.this));
        cacheDir.mkdirs();
        // permitAll turns off StrictMode's thread checks, which lets loadTestData and submitExam
        // make their web calls on the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        initViews();
        setUpClickListeners();
        startTimers();
        loadTestData();
        try {
            // Installed after loading, so an uncaught exception during onCreate's earlier steps is
            // not handled by CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {

        super.onResume();


    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onFinish cannot show a dialog for a destroyed activity. The
        // camera is released inside a try because it is null when opening failed.
        countdownTimer.cancel();
        try {
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
