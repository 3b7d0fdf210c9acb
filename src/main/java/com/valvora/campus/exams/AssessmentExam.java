/*
 * Runs a timed, one-way assessment: questions and options come from assessment.json in an unpacked
 * folder, each question is shown as HTML in a WebView with its options in a list, and the timer
 * ends the exam. onCreate must call initViews before setListeners, startTimer and loadQuestions,
 * because those use the views and collections it creates. Moving forward with nextQuestion writes
 * one detail row per question through QuizDatabase, and submitAssessment or confirmQuit then
 * builds an AssessmentInfo from the database summary. uploadResult sends that result with the
 * per-question answer arrays to the web service, and showResultDialog shows the percentages.
 */
package com.valvora.campus.exams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.LMSSIET.R;
import com.valvora.campus.crash.CrashHandler;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.exams.adapters.AssessmentExamAdapter;
import com.valvora.campus.model.AssessmentInfo;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentExam extends Activity {

	ImageView nextButton, editButton, menuButton;
	Button skipButton, submitButton;
	TextView timerText, titleText, questionCountText;
	WebView questionWebView;
	Dialog resultDialog;
	ListView optionsList;
	ProgressBar timeProgress;
	ExamCountdown countdown;
	String mimeType = "text/html";
	String encoding = "UTF-8";
	/**
	 * Opening markup placed before every question body; the question HTML and a closing html tag
	 * are appended to it when loading.
	 */
	String htmlHeader = "<!DOCTYPE html><html> <head> <style>.new{"
			+ " float:right;margin-right:40px;}</style></head><body>";
	/**
	 * currentIndex is the zero-based position in questions and questionNumber is the one-based
	 * number shown, so questionNumber equals currentIndex + 1 while moving through the questions.
	 * progressValue counts the time bar's steps from 0 to 100.
	 */
	int currentIndex = 0, durationMinutes = 0, progressValue = 0, questionNumber = 1;
	Handler handler = new Handler();
	public static String extractedFolder = "";
	public static String selectedOptionId = "";
	/**
	 * Both maps are keyed by question index. answers receives 0 when no option was picked, and
	 * answerIds receives the parsed option id; uploadResult reads both for every index from 0 to
	 * questions.size() - 1.
	 */
	public static SparseIntArray answers, answerIds;
	ArrayList<String> correctAnswers, marks, questions, summary;
	ArrayList<AssessmentInfo> assessmentResults;

	/**
	 * Keyed by question text, so two questions with identical text share one entry and the later
	 * one's options replace the earlier.
	 */
	HashMap<String, List<String>> questionOptions, questionOptionIds;

	public void setListeners() {

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				confirmQuit();

			}
		});

		// Skip and next run the same method, so a skipped question is stored the same way as a
		// question left without a selection.
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				nextQuestion();

			}

		});

		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AppHelper.showAlertDialog(AssessmentExam.this,
						"This is not editable Assessment");

			}
		});

		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				nextQuestion();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				submitAssessment();
			}
		});

	}

	/**
	 * When the next button is visible, saves the current question, advances both counters, and
	 * rebuilds the option adapter and WebView for the new index. When it is hidden (the last
	 * question), it counts past the end and submits instead.
	 */
	public void nextQuestion() {

		// With no selection, index currentIndex is stored as 0 in both maps so the uploaded arrays
		// have a value at that position.
		if (!AssessmentExamAdapter.answerSelected) {

			answers.put(currentIndex, 0);
			answerIds.put(currentIndex, 0);

		}

		if (nextButton.getVisibility() == View.VISIBLE) {

			// Runs before the database write, so answerIds gets the same selection that is saved
			// in the detail row.
			putChosenOptionId();

			QuizDatabase.saveAssessmentDetail(this, AppGlobals.assessmentId, AppGlobals.courseId,
					questionNumber, marks.get(currentIndex), correctAnswers.get(currentIndex), selectedOptionId);
			// Clearing the selection stops it from being carried into the next question's row.
			selectedOptionId = "";
			AppGlobals.submitCurrentAnswer = false;
			questionNumber++;
			currentIndex++;
			questionCountText.setText("Question " + questionNumber + " of " + questions.size());
			optionsList.setAdapter(new AssessmentExamAdapter(questionOptions, questions, this, currentIndex, questionOptionIds));
			questionWebView.loadDataWithBaseURL("", htmlHeader + questions.get(currentIndex).replaceAll("images/",
					"file://" + extractedFolder + "/images/") + "</html>", mimeType, encoding, "");
			// Compares against the option map's size, so the next and skip buttons are hidden once
			// the shown number reaches the number of distinct question texts. For example, with 5
			// distinct questions they are hidden on question 5.
			if (questionNumber >= questionOptions.size()) {
				nextButton.setVisibility(View.INVISIBLE);
				skipButton.setVisibility(View.INVISIBLE);
			}
		} else {
			// Moves questionNumber past the question count, so submitAssessment writes no
			// unanswered rows unless submitCurrentAnswer is set.
			questionNumber++;
			submitAssessment();
		}
	}

	/** Puts the chosen option's id for the question shown into answerIds, which uploadResult sends. */
	private void putChosenOptionId() {
		try {
			// Integer.valueOf throws on non-numeric text. The exception is printed and answerIds
			// keeps whatever value it already held for this index.
			answerIds.put(currentIndex, Integer.valueOf(selectedOptionId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadQuestions() {

		try {
			// The Assessment field holds a JSON array as a string, so it is parsed a second time.
			// The optionIds and options fields of each question are parsed the same way.
			JSONObject root = new JSONObject(
					AppGlobals.readFileAsString(extractedFolder + "/assessment.json"));
			JSONArray questionArray = new JSONArray(
					root.getJSONObject("output")
							.getJSONObject("Result").getString("Assessment"));
			questions.clear();
			questionOptions.clear();
			for (int i = 0; i < questionArray.length(); i++) {
				JSONObject questionObject = questionArray.getJSONObject(i);
				questions.add(questionObject.getString("question"));
				correctAnswers.add(questionObject.getString("answers"));
				marks.add(questionObject.getString("mark"));
				JSONArray optionIdArray = new JSONArray(
						questionObject.getString("optionIds"));

				JSONObject optionObject = new JSONObject(
						questionObject.getString("options"));

				List<String> texts = new ArrayList<String>();
				List<String> ids = new ArrayList<String>();
				// Option texts follow the order of optionIds. Each id is looked up as a key in the
				// options object, so the texts list and ids list line up by position.
				for (int j = 0; j < optionIdArray.length(); j++) {
					texts.add(optionObject.getString(optionIdArray.getString(j)));
					ids.add(optionIdArray.getString(j));
				}

				questionOptions.put(questions.get(i), texts);
				questionOptionIds.put(questions.get(i), ids);

			}

		} catch (IOException e3) {

			e3.printStackTrace();
		} catch (JSONException e2) {

			e2.printStackTrace();
		}

		questionCountText.setText("Question " + questionNumber + " of " + questions.size());
		optionsList.setAdapter(new AssessmentExamAdapter(questionOptions, questions, AssessmentExam.this, currentIndex, questionOptionIds));

		String question = questions.get(currentIndex).replaceAll("images/", "file://" + extractedFolder
				+ "/images/");
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setUseWideViewPort(false);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDisplayZoomControls(false);
		questionWebView.setVerticalScrollBarEnabled(false);
		questionWebView.loadDataWithBaseURL("", htmlHeader + question + "</html>", mimeType, encoding, "");

	}

	public void initViews() {
		questionWebView = (WebView) findViewById(R.id.webView1);
		skipButton = (Button) findViewById(R.id.bSkip);
		submitButton = (Button) findViewById(R.id.bSubmit);
		editButton = (ImageView) findViewById(R.id.imageView1);
		nextButton = (ImageView) findViewById(R.id.imageView2);
		optionsList = (ListView) findViewById(R.id.listView1);
		timerText = (TextView) findViewById(R.id.textView1);
		questionCountText = (TextView) findViewById(R.id.textView4);
		timeProgress = (ProgressBar) findViewById(R.id.progressBar1);

		new JSONArray();
		questionOptions = new HashMap<String, List<String>>();

		questions = new ArrayList<String>();
		assessmentResults = new ArrayList<AssessmentInfo>();
		questionOptionIds = new HashMap<String, List<String>>();
		summary = new ArrayList<String>();
		correctAnswers = new ArrayList<String>();
		marks = new ArrayList<String>();
		answers = new SparseIntArray(0);
		answerIds = new SparseIntArray(0);
		AppGlobals.submitCurrentAnswer = false;

		// The intent must carry duration as a numeric string. Integer.parseInt throws on null or
		// non-numeric text, and onCreate does not catch it.
		extractedFolder = getIntent().getStringExtra("extractedFolder");

		durationMinutes = Integer.parseInt(getIntent().getStringExtra("duration"));

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = mInflater.inflate(
				R.layout.actionbar_grouppublishers, null);

		// create actionbar custom layout
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setCustomView(mCustomView);
		getActionBar().setDisplayShowCustomEnabled(true);
		titleText = (TextView) mCustomView.findViewById(R.id.tvTitle);
		// At most the first six characters of the title are shown.
		titleText.setText(AppGlobals.assessmentTitle.substring(0, Math.min(6, AppGlobals.assessmentTitle.length())));

		menuButton = (ImageView) mCustomView.findViewById(R.id.ivMenu);

	}

	/**
	 * Asks for confirmation. On yes, it stops the timer, saves the question on screen, stores and
	 * uploads the result, and closes the activity without showing the result dialog.
	 */
	public void confirmQuit() {

		new AlertDialog.Builder(this)
				.setMessage(
						getResources().getString(R.string.quitassesment))
				.setPositiveButton(
						getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								try {

									if (countdown != null) {
										countdown.cancel();
										countdown = null;
									}
								} catch (Exception e) {
								}

								summary.clear();

								// Writes the current question's row using whatever selection is
								// pending. The questions after it get no rows on this path.
								QuizDatabase.saveAssessmentDetail(
										AssessmentExam.this, AppGlobals.assessmentId,
										AppGlobals.courseId, questionNumber, marks.get(currentIndex),
										correctAnswers.get(currentIndex), selectedOptionId);

								summary = QuizDatabase
										.getAssessmentSummary(AssessmentExam.this);

								AssessmentInfo assessmentInfo = new AssessmentInfo();
								// Summary positions as read here and in submitAssessment: 0 is
								// questions answered, 1 is marks obtained, and 2 is correct
								// answers.
								assessmentInfo.setTotalAnswered(summary.get(0));
								assessmentInfo.setTotalCorrect(summary.get(2));
								assessmentInfo.setTotalMarks(getIntent().getStringExtra(
										"totalMarks"));
								assessmentInfo.setMarksObtained(summary.get(1));
								// Time spent is the exam length in seconds minus the seconds
								// parsed from the countdown text. For a 30-minute exam whose
								// remaining time parses to 750 seconds, 1800 - 750 = 1050 seconds
								// are recorded.
								assessmentInfo
										.setTimeSpent(AppGlobals
												.formatSecondsAsTime(durationMinutes
														* 60
														- AppGlobals.parseTimeToSeconds(timerText
																.getText()
																.toString())));
								assessmentInfo.setTotalTime(AppGlobals.formatMinutesAsTime(durationMinutes));
								assessmentInfo.setTotalQuestions(String.valueOf(questions
										.size()));

								QuizDatabase.saveAssessmentResult(
										AssessmentExam.this,
										assessmentInfo);
								// Reloads the stored result because uploadResult reads index 0 of
								// this list, including fields such as the assessment id and
								// package file name that the AssessmentInfo built here does not
								// set.
								assessmentResults = QuizDatabase.getAssessmentList(
										getApplicationContext(),
										AppGlobals.courseId, AppGlobals.assessmentId, "", "");
								uploadResult();

								AppGlobals.assessmentCompleted = true;
								AssessmentExam.this.finish();

							}

						})
				.setNegativeButton(getResources().getString(R.string.no), null)
				.show();
	}

	public void showResultDialog(String result) {
		// Shows the first stored result for this course and assessment, so the list must be loaded
		// before this is called.
		AssessmentInfo assessmentInfo = assessmentResults.get(0);

		resultDialog = new Dialog(this);
		resultDialog.getWindow();
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.activity_result_assessment);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(resultDialog.getWindow().getAttributes());
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		resultDialog.getWindow().setAttributes(layoutParams);
		resultDialog.setCancelable(false);
		resultDialog.show();

		TextView question_completed = (TextView) resultDialog
				.findViewById(R.id.question_completed);
		TextView marks_earned = (TextView) resultDialog.findViewById(R.id.marks_earned);
		TextView total_time_taken = (TextView) resultDialog
				.findViewById(R.id.total_time_taken);

		TextView total_percentage_text = (TextView) resultDialog
				.findViewById(R.id.total_percentage_text);
		TextView question_completed_text = (TextView) resultDialog
				.findViewById(R.id.question_completed_text);

		TextView marks_earned_text = (TextView) resultDialog
				.findViewById(R.id.marks_earned_text);

		TextView total_time_taken_text = (TextView) resultDialog
				.findViewById(R.id.total_time_taken_text);

		// The stored strings must be integers. Integer.parseInt throws outside the try block below
		// if they are not.
		int answered = Integer.parseInt(assessmentInfo.getTotalAnswered());
		int totalQuestions = Integer.parseInt(assessmentInfo.getTotalQuestions());
		int marksObtained = Integer.parseInt(assessmentInfo.getMarksObtained());
		int totalMarks = Integer.parseInt(assessmentInfo.getTotalMarks());
		String timeSpent = assessmentInfo.getTimeSpent();
		String totalTime = assessmentInfo.getTotalTime();

		final Button review = (Button) resultDialog.findViewById(R.id.review);
		final Button result_alert_close = (Button) resultDialog
				.findViewById(R.id.result_alert_close);

		ProgressBar question_completed_progress = (ProgressBar) resultDialog
				.findViewById(R.id.question_completed_progress);
		ProgressBar marks_earned_progress = (ProgressBar) resultDialog
				.findViewById(R.id.marks_earned_progress);
		ProgressBar total_time_taken_progress = (ProgressBar) resultDialog
				.findViewById(R.id.total_time_taken_progress);

		ProgressBar total_percentage_progress = (ProgressBar) resultDialog
				.findViewById(R.id.total_percentage_progress);

		ArcProgress total_ArcProgress = (ArcProgress) resultDialog
				.findViewById(R.id.total_ArcProgress);

		// Each percentage uses integer division. For example, 7 of 10 marks gives 70 and 2 of 3
		// answered gives 66. A zero total throws ArithmeticException, which is caught, and every
		// view after the failing one keeps its layout default.
		try {
			question_completed.setText(answered + "/" + totalQuestions + " Questions Completed");
			marks_earned.setText(marksObtained + "/" + totalMarks + " Marks Earned");
			total_time_taken.setText("Total Time Taken  " + timeSpent);
			total_percentage_text.setText((marksObtained * 100) / totalMarks + "%");
			question_completed_text.setText((answered * 100) / totalQuestions + "%");
			marks_earned_text.setText((marksObtained * 100) / totalMarks + "%");
			total_time_taken_text.setText((((AppGlobals
					.parseTimeToSeconds(timeSpent) * 100) / AppGlobals.parseTimeToSeconds(totalTime)) + "%"));

			question_completed_progress.setProgress((answered * 100) / totalQuestions);
			marks_earned_progress.setProgress((marksObtained * 100) / totalMarks);
			total_time_taken_progress
					.setProgress(((AppGlobals.parseTimeToSeconds(timeSpent) * 100) / AppGlobals
							.parseTimeToSeconds(totalTime)));
			total_percentage_progress.setProgress((marksObtained * 100) / totalMarks);
			total_ArcProgress.setProgress((marksObtained * 100) / totalMarks);
		} catch (Exception e2) {
		}

		// Finishes this activity and then opens the review screen with the question count, title
		// and folder, so going back from the review does not return to the exam.
		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultDialog.dismiss();
				AppGlobals.assessmentCompleted = true;
				AssessmentExam.this.finish();
				AssessmentInfo assessmentInfo = assessmentResults.get(0);
				Intent intent = new Intent(AssessmentExam.this,
						ReviewActivity.class);
				intent.putExtra("numQuestions", assessmentInfo.getTotalQuestions());
				intent.putExtra("title", AppGlobals.assessmentTitle);
				intent.putExtra("extractedFolder", extractedFolder);
				AssessmentExam.this.startActivity(intent);

			}
		});

		result_alert_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultDialog.dismiss();
				AppGlobals.assessmentCompleted = true;
				AssessmentExam.this.finish();
			}
		});
	}

	/**
	 * Saves the pending answer when submitCurrentAnswer is set; otherwise it stores the current
	 * and later questions as unanswered. It then records and reloads the result, shows a
	 * confirmation whose OK button uploads and shows the result dialog, and cancels the timer.
	 */
	public void submitAssessment() {

		summary.clear();

		if (AppGlobals.submitCurrentAnswer) {

			putChosenOptionId();
			QuizDatabase.saveAssessmentDetail(this, AppGlobals.assessmentId, AppGlobals.courseId,
					questionNumber, marks.get(currentIndex), correctAnswers.get(currentIndex), selectedOptionId);

		}

		else {

			// After the last question, nextQuestion has already moved questionNumber past the
			// count, so no rows are written here.
			if (questionNumber <= questions.size()) {

				// Counts the current question and those after it. For example, with 10 questions
				// and questionNumber 7, four rows are written for questions 7, 8, 9 and 10, each
				// with its own marks and correct answer and an empty selection.
				int remaining = questions.size() - questionNumber + 1;

				// Remaining questions are stored as unanswered
				for (int index = 0; index < remaining; index++) {
					QuizDatabase.saveAssessmentDetail(this, AppGlobals.assessmentId,
							AppGlobals.courseId, questionNumber + index, marks.get(currentIndex + index),
							correctAnswers.get(currentIndex + index), "");
				}

			}

		}

		// The summary is read only after all rows for this submission are written, so the totals
		// include them.
		summary = QuizDatabase.getAssessmentSummary(this);

		AssessmentInfo assessmentInfo = new AssessmentInfo();
		assessmentInfo.setTotalAnswered(summary.get(0));
		assessmentInfo.setTotalCorrect(summary.get(2));
		assessmentInfo.setTotalMarks(getIntent().getStringExtra("totalMarks"));
		assessmentInfo.setMarksObtained(summary.get(1));
		assessmentInfo.setTimeSpent(AppGlobals.formatSecondsAsTime(durationMinutes * 60
				- AppGlobals.parseTimeToSeconds(timerText.getText().toString())));
		assessmentInfo.setTotalTime(AppGlobals.formatMinutesAsTime(durationMinutes));
		assessmentInfo.setTotalQuestions(String.valueOf(questions.size()));

		QuizDatabase.saveAssessmentResult(AssessmentExam.this, assessmentInfo);
		assessmentResults = QuizDatabase.getAssessmentList(getApplicationContext(),
				AppGlobals.courseId, AppGlobals.assessmentId, "", "");

		// The dialog only uses the negative button and cannot be dismissed another way before
		// upload unless the user cancels it. Upload and the result dialog happen only when OK is
		// pressed.
		new AlertDialog.Builder(this)
				.setMessage(
						getResources().getString(R.string.submitassesment))
				.setNegativeButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								uploadResult();
								showResultDialog(assessmentInfo.getResult());

							}
						}).show();

		// Cancelling here stops onFinish from calling submitAssessment a second time after a
		// manual submit.
		try {

			if (countdown != null) {
				countdown.cancel();
				countdown = null;
			}
		} catch (Exception e) {

		}

	}

	public void startTimer() {

		// Counts down the whole exam in one-second ticks. For example, a 30-minute exam gives
		// 1,800,000 ms.
		countdown = new ExamCountdown(durationMinutes * 60 * 1000, 1000);
		countdown.start();

		// A background thread advances the time bar in 100 steps spread over the exam length. The
		// view update is posted through the handler because only the main thread may change views.
		new Thread(new Runnable() {

			@Override
			public void run() {

				while (progressValue < 100) {

					progressValue += 1;
					// Update the progress bar
					handler.post(new Runnable() {
						public void run() {

							timeProgress.setProgress(progressValue);

						}
					});
					try {
						// Sleep for one hundredth of the exam duration.
						Thread.sleep((durationMinutes * 60 * 1000) / 100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Builds the request from the first stored result plus the three per-question arrays and
	 * passes it to WebServiceClient.submitAssessment. JSON errors are printed and nothing is sent.
	 */
	public void uploadResult() {

		AssessmentInfo assessmentInfo = assessmentResults.get(0);
		try {
			JSONObject jSONObject = new JSONObject();

			jSONObject.put("Assessement_id", assessmentInfo.getAssessmentId());
			jSONObject.put("Total_correct", assessmentInfo.getTotalCorrect());
			jSONObject.put("Time_spend", assessmentInfo.getTimeSpent());
			jSONObject.put("User_id", String.valueOf(AppHelper
					.getStringPreference(getApplicationContext(), "UserId", "0")));
			jSONObject.put("Marks_obtained", assessmentInfo.getMarksObtained());
			jSONObject.put("Total_question", assessmentInfo.getTotalQuestions());
			jSONObject.put("Total_answered", assessmentInfo.getTotalAnswered());
			jSONObject.put("Total_time", assessmentInfo.getTotalTime());
			jSONObject.put("Total_marks", assessmentInfo.getTotalMarks());
			// Removes the assessment id from just before .zip in the package file name. For
			// example, with id 42, course42.zip becomes course.zip.
			jSONObject.put("package_id", assessmentInfo.getPackageFileName().replace(
					assessmentInfo.getAssessmentId() + ".zip", ".zip"));

			JSONArray answeredIds = new JSONArray();
			for (int index = 0; index < questions.size(); index++) {
				// SparseIntArray.get returns 0 for an index never put, so every question gets a
				// value.
				answeredIds.put(answerIds.get(index));
			}

			JSONArray correctIds = new JSONArray();
			for (int index = 0; index < questions.size(); index++) {
				correctIds.put(correctAnswers.get(index));
			}

			JSONArray answeredOptions = new JSONArray();
			for (int index = 0; index < questions.size(); index++) {
				answeredOptions.put(answers.get(index));
			}

			jSONObject.put("json_ans", answeredOptions.toString());

			jSONObject.put("json_ansIds", answeredIds.toString());

			// Strips the quotes from the string array. For example, ["b","c"] becomes [b,c].
			jSONObject.put("json_crtans", correctIds.toString().replace("\"",
					""));

			WebServiceClient client = new WebServiceClient(this);

			client.submitAssessment(jSONObject);

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Back goes through the same quit confirmation instead of closing the exam directly.
	 */
	@Override
	public void onBackPressed() {
		confirmQuit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_assessment);

		initViews();
		setListeners();
		// The timer starts before the questions load, so loading time counts toward the exam.
		startTimer();
		loadQuestions();

		try {
			// Installed after setup, so exceptions thrown earlier in onCreate are not handled by
			// CrashHandler.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					getApplicationContext()));
		} catch (Exception ex) {

		}

	}

	public class ExamCountdown extends CountDownTimer {

		public ExamCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			submitAssessment();

		}

		/**
		 * Splits the remaining time into hours, minutes and seconds without zero padding. For
		 * example, 3,725,000 ms shows as 1:2:5. The text turns red when 20 seconds or fewer
		 * remain.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			long hours = (millisUntilFinished / (3600 * 1000));
			long remaining_minutes = (millisUntilFinished % (3600 * 1000));
			long remaining_seconds = (millisUntilFinished % (60 * 1000));

			timerText.setText(hours + ":" + remaining_minutes / (60 * 1000) + ":"
					+ remaining_seconds / 1000);
			if (millisUntilFinished / 1000 <= 20) {
				timerText.setTextColor(Color.RED);

			}

		}
	}

}
