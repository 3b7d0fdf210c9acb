/*
 * Shows a finished e-test one question at a time for review, with the user's answer beside the
 * correct one. It loads the test bundle from the web service, or from the cached general.json when
 * offline, and builds EtestModel trees plus maps from question id to option texts and ids.
 * onCreate reads the test extras, then calls bindViews, initListeners, initHelpers and
 * loadTestData in that order, because the later steps use the views. Navigation moves the shared
 * currentIndex and questionNumber together. Every render reads its question from
 * testList.get(0).sections.get(testPosition). Several lists and flags are public static and are
 * replaced on each load.
 */
package com.valvora.campus.exams;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.View;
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
import com.valvora.campus.exams.adapters.AptitudeExamAdapter;
import com.valvora.campus.exams.adapters.AttendanceGridAdapter;
import com.valvora.campus.exams.adapters.ReviewOptionAdapter;
import com.valvora.campus.model.EtestModel;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields. loadTestData, showNextQuestion and showPreviousQuestion repeat the
 * same render steps, so a change to one of them has to be made in all three.
 */
public class EtestReviewActivityNew extends AppCompatActivity {

	/**
	 * questionTexts gets the text of every question in every test, so its size is the question
	 * count of the whole bundle, not of the selected test. answerList and markList collect each
	 * question's answers and mark strings in the same order.
	 */
	ArrayList<String> questionTexts, answerList, markList;
	/**
	 * The next button sets scoreState to "0" when no answer was selected. A grid tap sets
	 * checkedFlag, and also sets firstPositionFlag when position 0 is tapped.
	 */
	public static String scoreState, firstPositionFlag, checkedFlag;
	/**
	 * Parsing replaces questionIds once per test and optionValues and optionIds once per question.
	 * After a load they hold the last test's ids and the last question's options.
	 */
	public static ArrayList<String> questionIds, optionValues, optionIds;
	WebView webView;
	String mimeType = "text/html";
	String encoding = "UTF-8";
	/**
	 * Prefix for the HTML handed to the WebView; the .new class floats an element right with a
	 * 40px margin.
	 */
	String htmlHeader = "<!DOCTYPE html><html> <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";
	/**
	 * currentIndex is the 0-based position in the section's question list and questionNumber is
	 * the 1-based label, so normally questionNumber == currentIndex + 1. testPosition picks the
	 * section, and totalQuestions comes from the test_no_of_ques extra.
	 */
	int currentIndex = 0, questionNumber = 1, testPosition = 0,
			totalQuestions;
	Button skipButton, submitButton;
	ImageView prevButton, nextButton;
	ListView optionsList;
	TextView questionText, titleTextView, questionCounter, bottomCounter,
			correctAnswerText;
	ProgressBar progressBar;
	RelativeLayout answerValLayout, correctAnswerLayout, answerShownLayout;
	EditText enteredAnswer;
	ArrayList<String> userAnswers;
	ImageView optionsResultIcon;
	String testName, testDuration, totalQuestionsText;

	private DrawerLayout drawerLayout;
	private RelativeLayout leftDrawer;

	GridView gridView;
	AttendanceGridAdapter gridAdapter;
	public ArrayList<String> gridItems;
	TextView questionTitle, titleText;
	ImageView backButton, gridButton;

	/**
	 * Maps a question id to its option texts in optionIds order. The review joins these texts to
	 * form the correct-answer string.
	 */
	HashMap<String, List<String>> optionTexts;

	/* hash map for option id based on question id */
	HashMap<String, List<String>> optionIdMap;

	/**
	 * Directory from AppHelper.getEtestPath where the raw response is cached as general.json.
	 */
	File dataDir;
	/**
	 * Set to the cache file's parent directory, and only when the offline branch finds the cache.
	 */
	public static String cacheDirPath = "";

	EtestModel currentTest;
	String jsonText;
	/**
	 * After a load, testList holds one root model whose sections list has one entry per test in
	 * eTestArr. testDetailList gets one summary model per test, and reportList gets one model per
	 * test whose Report has an id.
	 */
	public static ArrayList<EtestModel> testList;
	public static ArrayList<EtestModel> testDetailList;
	public static ArrayList<EtestModel> reportList;
	private Handler timeHandler = new Handler();
	/**
	 * Path of the cache file; the offline branch of loadTestData reassigns it.
	 */
	File generalJsonFile = new File("");

	/**
	 * Wires the buttons to the views that bindViews has looked up. Called before bindViews, the
	 * view fields would still be null and setOnClickListener would throw NullPointerException.
	 */
	public void initListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clearAnswerState();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// showNextQuestion increments before it reads, so it must not run on the last question;
		// that is why the next button is hidden there.
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clearAnswerState();
				showNextQuestion();
				// AptitudeExamAdapter.answerSelected is a static flag of another class. When it is
				// false, the shared scoreState is reset to "0".
				if (!AptitudeExamAdapter.answerSelected) {
					scoreState = "0";
				}
			}
		});
		// A view keeps only one click listener, so this listener replaces the one set on
		// gridButton above. It refreshes the grid adapter and then opens or closes the drawer.
		gridButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clearAnswerState();
				gridAdapter.notifyDataSetChanged();
				// toggle the question grid drawer
				if (drawerLayout.isDrawerOpen(leftDrawer)) {
					drawerLayout.closeDrawer(leftDrawer);
				} else {
					drawerLayout.openDrawer(leftDrawer);
				}
			}
		});

		// currentIndex is still 0 during first setup, so the previous button starts hidden. The
		// render code then keeps its visibility in step with questionNumber.
		if (currentIndex == 0) {
			prevButton.setVisibility(View.INVISIBLE);
		}

		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clearAnswerState();
				showPreviousQuestion();
			}
		});
	}

	/**
	 * Advances both counters by one and redraws the question at the new currentIndex. It picks the
	 * MCQ or typed-answer layout, loads the markup into the WebView, shows the entered and correct
	 * answers with a right or wrong icon, and gives the options list a new ReviewOptionAdapter.
	 * The list lookup is outside any try, so callers must leave currentIndex below the last index.
	 */
	public void showNextQuestion() {

		questionNumber++;
		currentIndex++;

		// Any type other than MCQ (compared ignoring case) shows the typed-answer and
		// correct-answer rows instead of the option list.
		if (testList.get(0).sections.get(testPosition).getQuestions()
				.get(currentIndex).getQuestionType()
				.equalsIgnoreCase("MCQ")) {
			optionsList.setVisibility(View.VISIBLE);
			correctAnswerLayout.setVisibility(View.GONE);
			answerShownLayout.setVisibility(View.GONE);
		} else {
			optionsList.setVisibility(View.GONE);
			correctAnswerLayout.setVisibility(View.VISIBLE);
			answerShownLayout.setVisibility(View.VISIBLE);
		}

		// Publishes the current question's id in the global AppGlobals.statusList.
		AppGlobals.statusList = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionId();
		questionCounter
				.setText("Question " + questionNumber + " of " + totalQuestions);

		String markup = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionText();
		// Prefixes the label to the markup; for example, question 3 with markup <p>x</p> becomes
		// "3.<p>x</p>".
		String finalText = questionNumber + "." + markup;
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Base URL and history URL are both empty. The page is the header, the numbered markup and
		// a closing html tag.
		webView.loadDataWithBaseURL("", htmlHeader + finalText + "</html>",
				mimeType, encoding, "");

		String currentQuestionId = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionKey();
		String question_id = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getAnswer();
		String questionKey = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionKey();
		// Integer.parseInt runs outside the try, so a non-numeric question key throws
		// NumberFormatException at this point.
		int questionIdInt = Integer.parseInt(questionKey);
		String correctAnswerVal = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getAnswer();

		try {

			String answerId = testList.get(0).sections.get(testPosition)
					.getQuestions().get(currentIndex).getAnswer();
			// List.toString gives "[a, b]", so removing the brackets yields "a, b"; a typed
			// question whose only option is "42" gets "42". If the key is missing from
			// optionTexts, the NullPointerException is caught below and the previous answer texts
			// stay on screen.
			String correctAnswerStr = optionTexts.get(questionKey)
					.toString().replace("[", "").replace("]", "");
			JSONArray answerValues = testList.get(0).sections.get(testPosition)
					.getQuestions().get(currentIndex).getUserAnswers();

			// The user-answers array is indexed by question position, so it needs an entry at
			// currentIndex. Without one, the JSONException is caught and the old text stays.
			enteredAnswer
					.setText(answerValues.get(currentIndex).toString().trim());
			correctAnswerText.setText("Correct Answer: " + correctAnswerStr);

			questionText.setText(testList.get(0).sections.get(testPosition)
					.getQuestions().get(currentIndex).getQuestionTitle());

			// The match is exact and case-sensitive after trimming the user's answer: "42 "
			// matches "42", but "42.0" does not.
			if (answerValues.get(currentIndex).toString().trim()
					.equals(correctAnswerStr)) {
				optionsResultIcon.setImageResource(R.drawable.right_button);
			} else {
				optionsResultIcon.setImageResource(R.drawable.wrong_button);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter receives both option maps, this question's key, its correct answer and the
		// userAnswers list that loadTestData filled.
		optionsList.setAdapter(new ReviewOptionAdapter(optionTexts,
				questionTexts, EtestReviewActivityNew.this, currentIndex,
				optionIdMap, currentQuestionId, correctAnswerVal, userAnswers));

		// questionTexts holds the questions of every test, so this fires on the last question of
		// the whole bundle. That equals the section's last question only when the bundle has one
		// test.
		if (questionNumber == questionTexts.size()) {
			AppGlobals.isPaused = true;
		}

		// The next button is hidden on the last question so showNextQuestion cannot step past the
		// list. The previous button is hidden on question 1 so showPreviousQuestion cannot step
		// below it.
		if (questionNumber == totalQuestions) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		submitButton.setVisibility(View.VISIBLE);

		if (questionNumber == 1) {
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Mirror of showNextQuestion that first decrements both counters, and it does not set
	 * AppGlobals.isPaused. It must not run at currentIndex 0; the hidden previous button prevents
	 * that.
	 */
	public void showPreviousQuestion() {

		questionNumber--;
		currentIndex--;

		if (testList.get(0).sections.get(testPosition).getQuestions()
				.get(currentIndex).getQuestionType()
				.equalsIgnoreCase("MCQ")) {
			optionsList.setVisibility(View.VISIBLE);
			correctAnswerLayout.setVisibility(View.GONE);
			answerShownLayout.setVisibility(View.GONE);
		} else {
			optionsList.setVisibility(View.GONE);
			correctAnswerLayout.setVisibility(View.VISIBLE);
			answerShownLayout.setVisibility(View.VISIBLE);
		}

		AppGlobals.statusList = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionId();
		questionCounter
				.setText("Question " + questionNumber + " of " + totalQuestions);

		String markup = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionText();
		String finalText = questionNumber + "." + markup;

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.loadDataWithBaseURL("", htmlHeader + finalText + "</html>",
				mimeType, encoding, "");

		String currentQuestionId = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionKey();
		String questionKey = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getQuestionKey();
		int questionIdInt = Integer.parseInt(questionKey);
		String correctAnswerVal = testList.get(0).sections.get(testPosition)
				.getQuestions().get(currentIndex).getAnswer();

		try {

			String answerId = testList.get(0).sections.get(testPosition)
					.getQuestions().get(currentIndex).getAnswer();
			String correctAnswerStr = optionTexts.get(questionKey)
					.toString().replace("[", "").replace("]", "");

			JSONArray answerValues = testList.get(0).sections.get(testPosition)
					.getQuestions().get(currentIndex).getUserAnswers();

			enteredAnswer
					.setText(answerValues.get(currentIndex).toString().trim());
			correctAnswerText.setText("Correct Answer: " + correctAnswerStr);

			questionText.setText(testList.get(0).sections.get(testPosition)
					.getQuestions().get(currentIndex).getQuestionTitle());

			if (answerValues.get(currentIndex).toString().trim()
					.equals(correctAnswerStr)) {
				optionsResultIcon.setImageResource(R.drawable.right_button);
			} else {
				optionsResultIcon.setImageResource(R.drawable.wrong_button);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		optionsList.setAdapter(new ReviewOptionAdapter(optionTexts,
				questionTexts, EtestReviewActivityNew.this, currentIndex,
				optionIdMap, currentQuestionId, correctAnswerVal, userAnswers));

		if (questionNumber == totalQuestions) {
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		submitButton.setVisibility(View.VISIBLE);

		if (questionNumber == 1) {
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fetches or reads the test bundle, parses it into models, then renders the question at
	 * currentIndex. The first inner try covers fetching and parsing, and any JSONException there
	 * shows the toast, including the empty response when offline with no cache. The second try
	 * renders. If parsing failed, testList is empty, get(0) throws, and the exception is caught
	 * with the screen left unfilled.
	 */
	public void loadTestData() {
		try {
			JSONObject responseJson = new JSONObject();
			try {

				JSONObject testObject;
				// Both maps are recreated on every load, so only this load's options are present.
				optionTexts = new HashMap<String, List<String>>();
				optionIdMap = new HashMap<String, List<String>>();
				// The web-service call runs synchronously on the calling thread; onCreate's
				// StrictMode policy lets it run on the main thread.
				if (AppGlobals.isInternetAvailable(getApplicationContext())) {
					String userRole = AppGlobals.instId;
					// When AppGlobals.examKind is empty, getETestVersion2 is called with
					// AppGlobals.instId; any other value calls takeExam.
					if (AppGlobals.examKind.equalsIgnoreCase("")) {
						jsonText = (new WebServiceClient(
								getApplicationContext()))
								.getETestVersion2(userRole);
					} else {
						jsonText = (new WebServiceClient(
								getApplicationContext()))
								.takeExam();
					}
					responseJson = new JSONObject(jsonText);

					// cache the response for offline review
					try {
						// Deletes the cache file and rewrites it using the bytes from getBytes in
						// the platform default charset. A write failure is only logged, and the
						// parsed response is still used.
						File file = new File(dataDir + "//general.json");
						file.delete();

						FileOutputStream fos = new FileOutputStream(dataDir
								+ "//general.json");
						byte[] data = jsonText.getBytes();
						fos.write(data);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// When offline with no cache file, responseJson stays the empty object created
					// above, so the getString call after this branch throws JSONException.
					generalJsonFile = new File(dataDir + "//general.json");
					if (!generalJsonFile.exists()) {
						jsonText = "";
					} else {
						cacheDirPath = generalJsonFile.getParent();
						try {
							responseJson = new JSONObject(
									AppGlobals.readFileAsString(cacheDirPath
											+ File.separator + "general.json"));

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// The payload is nested as strings: output holds JSON text, its Result holds JSON
				// text, and that holds the eTestArr array text. Each level is therefore parsed
				// again.
				String outputStr = responseJson.getString("output");
				String resultText = new JSONObject(outputStr)
						.getString("Result");
				JSONObject resultObject = new JSONObject(resultText);
				JSONArray testArray = new JSONArray(
						resultObject.getString("eTestArr"));

				// Collects one model per test; each one becomes a section of the root model.
				ArrayList<EtestModel> sectionList = new ArrayList<EtestModel>();
				for (int i = 0; i < testArray.length(); i++) {
					testObject = testArray.getJSONObject(i);
					currentTest = new EtestModel();
					currentTest.setId(testObject.getString("id"));
					currentTest.setName(testObject.getString("name"));
					currentTest.setDuration(testObject.getString("duration"));
					currentTest.setQuestionCount(testObject
							.getString("no_ques"));
					currentTest.setMarks(testObject.getString("mark"));
					currentTest.setPath(testObject.getString("path"));
					testDetailList.add(currentTest);

					// Each test carries its own assessment_json, nested the same way: output, then
					// Result, then the Assessment question array.
					JSONObject temp = new JSONObject(
							testObject.getString("assessment_json"));
					String str = temp.getString("output");
					String resultStr = new JSONObject(str)
							.getString("Result");
					JSONObject assessmentObject = new JSONObject(resultStr);
					JSONArray questionArray = new JSONArray(
							assessmentObject.getString("Assessment"));

					ArrayList<EtestModel> questionsArrayList = new ArrayList<EtestModel>();
					JSONObject questionObj;
					// Recreated for each test, so questionIds keeps only the current test's ids.
					questionIds = new ArrayList<String>();

					for (int j = 0; j < questionArray.length(); j++) {
						questionObj = questionArray.getJSONObject(j);
						currentTest = new EtestModel();
						currentTest.setSectionName(questionObj
								.getString("section_name"));
						currentTest.setSectionId(questionObj
								.getString("section_id"));
						currentTest.setQuestionId(questionObj.getString("id"));
						currentTest.setQuestionTextValue(questionObj
								.getString("question"));
						questionIds.add(questionObj.getString("id"));
						questionTexts
								.add(questionObj.getString("question"));

						// optionIds lists the keys into the options object and fixes the option
						// order. For example, ids ["7","9"] with options {"7":"A","9":"B"} give
						// texts [A, B]. A key missing from options throws JSONException and aborts
						// the whole parse.
						JSONArray optionIdsArray = new JSONArray(
								questionObj.getString("optionIds"));
						JSONObject optionsObj = new JSONObject(
								questionObj.getString("options"));
						optionValues = new ArrayList<String>();
						optionIds = new ArrayList<String>();

						for (int op = 0; op < optionIdsArray.length(); op++) {
							optionValues.add(optionsObj.getString(optionIdsArray
									.getString(op)));
							optionIds.add(optionIdsArray.getString(op));
						}

						// Both maps are keyed by question id, so an equal id in a later test
						// replaces the earlier entry.
						optionTexts.put(questionObj.getString("id"),
								optionValues);
						optionIdMap.put(questionObj.getString("id"), optionIds);

						answerList.add(questionObj.getString("answers"));
						markList.add(questionObj.getString("mark"));
						currentTest.setAnswers(questionObj.getString("answers"));
						currentTest.setMode(questionObj.getString("mode"));
						currentTest.setQuestionType(questionObj
								.getString("questionType"));
						currentTest.setMark(questionObj.getString("mark"));
						currentTest.setNegativeMark(questionObj
								.getString("negative_mark"));
						currentTest.setQuestionKey(questionObj.getString("id"));

						questionsArrayList.add(currentTest);

					}

					// After the loop, currentTest is the last question's model, or the test
					// summary model when Assessment is empty. The id lists, report fields and
					// question list are attached to that object, which then stands for the whole
					// test in sectionList.
					currentTest.setQuestionIds(questionIds);
					currentTest.setOptionIds(optionIds);
					currentTest.setOptionValues(optionValues);

					JSONObject reportObject = new JSONObject(
							testObject.getString("Report"));
					// Report is parsed for every test. Without an id, the report id is set empty
					// and the model is not added to reportList.
					if (reportObject.has("id")) {
						currentTest.setReportId((reportObject.getString("id")));
						currentTest.setPackId((reportObject.getString("packId")));
						currentTest.setTitle((reportObject.getString("title")));
						currentTest.setTotalCorrect((reportObject.getString("Total_correct")));
						currentTest.setTotalWrong((reportObject.getString("Total_wrong")));
						currentTest.setTotalMarks((reportObject.getString("Total_marks")));
						currentTest.setMarksObtained((reportObject.getString("Marks_obtained")));
						currentTest.setTotalTime((reportObject.getString("Total_time")));
						currentTest.setTimeSpent((reportObject.getString("Time_spend")));
						currentTest.setTotalQuestions((reportObject.getString("Total_question")));
						currentTest.setTotalAnswered((reportObject.getString("Total_answered")));
						currentTest.setJsonAns((reportObject.getString("json_ans")));
						currentTest.setJsonAnsIds((reportObject.getString("json_ansIds")));
						// json_ansIds and json_ans are kept both as text and as parsed arrays.
						currentTest.setAnsIdsArray(new JSONArray(reportObject.getString("json_ansIds")));
						currentTest.setAnsArray(new JSONArray(reportObject.getString("json_ans")));
						currentTest.setJsonCrtAns((reportObject.getString("json_crtans")));
						currentTest.setJsonQuesIds((reportObject.getString("json_quesIds")));

						reportList.add(currentTest);
					} else {
						currentTest.setReportId("");
					}
					currentTest.setQuestions(questionsArrayList);
					sectionList.add(currentTest);
				}

				// The last test's model becomes the root. Its sections list holds every test's
				// model, including itself, and it is the only entry in testList, so the render
				// code always reads testList.get(0).
				currentTest.setSections(sectionList);
				testList.add(currentTest);

			} catch (JSONException e) {
				e.printStackTrace();
				// Shown on any JSONException from the fetch or the parse, including malformed
				// server data.
				Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
			}

			try {

				AppGlobals.statusList = testList.get(0).sections
						.get(testPosition).getQuestions().get(currentIndex)
						.getQuestionId();
				questionCounter.setText("Question " + questionNumber + " of "
						+ totalQuestions);

				String markup = testList.get(0).sections.get(testPosition)
						.getQuestions().get(currentIndex).getQuestionText();
				String finalText = questionNumber + "." + markup;
				if (testList.get(0).sections.get(testPosition).getQuestions()
						.get(currentIndex).getQuestionType()
						.equalsIgnoreCase("MCQ")) {
					optionsList.setVisibility(View.VISIBLE);
					correctAnswerLayout.setVisibility(View.GONE);
					answerShownLayout.setVisibility(View.GONE);
				} else {
					optionsList.setVisibility(View.GONE);
					correctAnswerLayout.setVisibility(View.VISIBLE);
					answerShownLayout.setVisibility(View.VISIBLE);
				}

				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
				webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				webView.loadDataWithBaseURL("", htmlHeader + finalText
						+ "</html>", mimeType, encoding, "");

				String currentQuestionId = testList.get(0).sections
						.get(testPosition).getQuestions().get(currentIndex)
						.getQuestionKey();
				try {
					JSONArray answerValue = testList.get(0).sections
							.get(testPosition).getSectionAnswers();
					// Rebuilt from the section's answers so that userAnswers and
					// AppGlobals.answerMap line up with the questions by position k. If the answer
					// array is longer than the question list, get(k) throws, the loop stops and
					// the exception is caught below.
					userAnswers.clear();

					for (int k = 0; k < answerValue.length(); k++) {
						String questionId = testList.get(0).sections
								.get(testPosition).getQuestions().get(k)
								.getQuestionKey();
						userAnswers.add(answerValue.get(k).toString());
						// Keyed by question key, so an equal key from an earlier load is
						// overwritten.
						AppGlobals.answerMap.put(questionId, answerValue.get(k)
								.toString());

						questionText.setText(testList.get(0).sections
								.get(testPosition).getQuestions()
								.get(currentIndex).getQuestionTitle());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				String questionKey = testList.get(0).sections
						.get(testPosition).getQuestions().get(currentIndex)
						.getQuestionKey();
				int questionIdInt = Integer.parseInt(questionKey);
				String correctAnswerVal = testList.get(0).sections
						.get(testPosition).getQuestions().get(currentIndex)
						.getAnswer();

				try {

					String answerId = testList.get(0).sections
							.get(testPosition).getQuestions().get(currentIndex)
							.getAnswer();
					String correctAnswerStr = optionTexts.get(questionKey)
							.toString().replace("[", "").replace("]", "");
					JSONArray answerValues = testList.get(0).sections
							.get(testPosition).getQuestions().get(currentIndex)
							.getUserAnswers();

					enteredAnswer.setText(answerValues.get(currentIndex)
							.toString().trim());
					correctAnswerText
							.setText("Correct Answer: " + correctAnswerStr);

					questionText.setText(testList.get(0).sections
							.get(testPosition).getQuestions().get(currentIndex)
							.getQuestionTitle());

					if (answerValues.get(currentIndex).toString().trim()
							.equals(correctAnswerStr)) {
						optionsResultIcon
								.setImageResource(R.drawable.right_button);
					} else {
						optionsResultIcon
								.setImageResource(R.drawable.wrong_button);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				optionsList.setAdapter(new ReviewOptionAdapter(optionTexts,
						questionTexts, EtestReviewActivityNew.this,
						currentIndex, optionIdMap, currentQuestionId,
						correctAnswerVal, userAnswers));

				if (questionNumber == questionTexts.size()) {
					AppGlobals.isPaused = true;
				}

				if (questionNumber == totalQuestions) {
					nextButton.setVisibility(View.INVISIBLE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
				}
				submitButton.setVisibility(View.VISIBLE);

				if (questionNumber == 1) {
					prevButton.setVisibility(View.INVISIBLE);
				} else {
					prevButton.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clearAnswerState() {

	}

	/**
	 * Looks up the views, creates the lists and sets up review-only state. The skip button, grid
	 * button, bottom counter, progress bar and answer-entry row are hidden, submit is relabelled
	 * Close, and the answer field is read-only. It reads testName and totalQuestions, so onCreate
	 * must set them first.
	 */
	public void bindViews() {

		gridView = (GridView) findViewById(R.id.grid_id);
		leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Swipe gestures cannot open the drawer; it opens only through openDrawer.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		webView = (WebView) findViewById(R.id.webView1);
		skipButton = (Button) findViewById(R.id.bSkip);
		submitButton = (Button) findViewById(R.id.bSubmit);
		prevButton = (ImageView) findViewById(R.id.imageView1);
		nextButton = (ImageView) findViewById(R.id.imageView2);
		optionsResultIcon = (ImageView) findViewById(R.id.imageViewOptions);
		optionsList = (ListView) findViewById(R.id.listView1);
		questionText = (TextView) findViewById(R.id.textView1);
		titleTextView = (TextView) findViewById(R.id.textView_title1);
		questionCounter = (TextView) findViewById(R.id.textView4);
		TextView answeredCount = (TextView) findViewById(R.id.answered_val);
		correctAnswerText = (TextView) findViewById(R.id.crrct_ans_val);
		TextView notAnsweredCount = (TextView) findViewById(R.id.not_answered_val);
		TextView visitedCount = (TextView) findViewById(R.id.visited_val);
		bottomCounter = (TextView) findViewById(R.id.textView5);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		answerValLayout = (RelativeLayout) findViewById(R.id.ans_val_layout);
		correctAnswerLayout = (RelativeLayout) findViewById(R.id.crrct_ans_val_layout);
		answerShownLayout = (RelativeLayout) findViewById(R.id.ans_shown_layout);
		enteredAnswer = (EditText) findViewById(R.id.entered_answer_val);
		userAnswers = new ArrayList<String>();
		// A null key listener blocks typing, so the shown answer cannot be edited.
		enteredAnswer.setKeyListener(null);
		questionTexts = new ArrayList<String>();
		questionIds = new ArrayList<String>();
		answerList = new ArrayList<String>();
		markList = new ArrayList<String>();
		gridItems = new ArrayList<String>();
		ArrayList<Integer> timeArray = new ArrayList<Integer>();
		SparseIntArray hitCount = new SparseIntArray(0);
		final SparseIntArray notAnsweredCountArray = new SparseIntArray(0);
		skipButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);
		answerValLayout.setVisibility(View.GONE);
		TextView answered_val = (TextView) findViewById(R.id.answered_val);
		TextView not_answered_val = (TextView) findViewById(R.id.not_answered_val);
		TextView visited_val = (TextView) findViewById(R.id.visited_val);
		questionTitle = (TextView) findViewById(R.id.question_title);
		titleText = (TextView) findViewById(R.id.tvTitle);
		backButton = (ImageView) findViewById(R.id.ivBack);
		gridButton = (ImageView) findViewById(R.id.grid);

		titleTextView.setVisibility(View.GONE);
		titleText.setText(testName);
		// Built from totalQuestions; 20 gives "Preps (20Questions)", with no space before
		// Questions.
		questionTitle.setText("Preps" + " (" + totalQuestions + "Questions)");
		questionCounter.setText("Question " + questionNumber + " of "
				+ totalQuestionsText);

		gridButton.setVisibility(View.INVISIBLE);
		bottomCounter.setVisibility(View.INVISIBLE);
		submitButton.setText("Close");

		// Sets the counters one step behind and lets showNextQuestion advance them. Tapping
		// position 3 sets index 2 and number 3, then shows index 3 as question 4. Tapping position
		// 0 sets index 0 and number 0, then shows index 1 as question 1.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				checkedFlag = "checked";
				if (position == 0) {
					currentIndex = position;
					firstPositionFlag = "yes";
				} else {
					currentIndex = position - 1;
				}
				questionNumber = position;
				showNextQuestion();
				drawerLayout.closeDrawer(leftDrawer);
			}
		});

		// The adapter holds the gridItems list itself, so added items appear once
		// notifyDataSetChanged runs, as it does in the grid button listener.
		gridAdapter = new AttendanceGridAdapter(gridItems,
				EtestReviewActivityNew.this);
		gridView.setAdapter(gridAdapter);
	}

	public void initHelpers() {

	}

	/**
	 * Expects the extras test_name, test_duration and test_no_of_ques. The last two are parsed as
	 * int, so a missing or non-numeric value throws during creation. test_pos picks the section to
	 * review and defaults to 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etest_webview);
		questionTexts = new ArrayList<String>();
		testList = new ArrayList<EtestModel>();
		testDetailList = new ArrayList<EtestModel>();
		reportList = new ArrayList<EtestModel>();
		userAnswers = new ArrayList<String>();
		getIntent().getExtras();
		Bundle b = getIntent().getExtras();

		testName = b.getString("test_name");
		testDuration = b.getString("test_duration");
		totalQuestionsText = b.getString("test_no_of_ques");
		String marks = b.getString("test_marks");
		String pack_id = b.getString("pack_id");
		testPosition = b.getInt("test_pos", 0);
		int subPosition = b.getInt("sub_pos", 0);
		int duration = Integer.parseInt(testDuration);
		totalQuestions = Integer.parseInt(totalQuestionsText);
		dataDir = new File(AppHelper.getEtestPath(this));

		// permitAll lifts StrictMode's main-thread disk and network checks, which the synchronous
		// fetch and cache write in loadTestData rely on.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Order matters: views first, then the listeners that use them, then the load that renders
		// into them.
		bindViews();
		initListeners();
		initHelpers();
		loadTestData();

		try {
			// Installed only after loading, so it does not receive uncaught exceptions from the
			// steps above. The handler is process-wide.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					this.getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back simply closes the review, the same as the back icon and the Close button.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
