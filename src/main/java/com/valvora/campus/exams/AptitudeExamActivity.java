/*
 * Runs a timed multiple-choice exam and submits its result. initViews reads the intent extras and
 * builds the views and lists, and loadQuestionsFromJson fills the parallel question lists by
 * index. The two move methods write the status and answer of the question being left to
 * QuizDatabase and then change currentIndex and questionNumber, which must stay in step.
 * submitExam writes an AptitudeInfo summary; after the user confirms, uploadResult posts a JSON
 * payload and showResultDialog shows percentages from that summary. Static fields such as
 * selectedAnswer, gridSelection and AptitudeExamAdapter.answerSelected pass state between the
 * option adapter, the grid and the navigation code.
 */
package com.valvora.campus.exams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.LMSSIET.R;
import com.valvora.campus.model.AptitudeInfo;
import com.valvora.campus.exams.adapters.AptitudeExamAdapter;
import com.valvora.campus.exams.adapters.QuestionGridAdapter;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;
import com.valvora.campus.crash.CrashHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AptitudeExamActivity extends Activity
{
	/**
	 * Flag strings read by uploadResult, where a value parsing to 0 counts as unanswered;
	 * submitExam appends "0" for each question not reached. Being static, entries persist between
	 * screens until uploadResult clears them after a successful payload build.
	 */
	public static ArrayList<String> answeredFlags = new ArrayList<>();
	/**
	 * Folder from the "extractedFolder" extra that holds general.json and the images directory
	 * that question HTML refers to.
	 */
	public static String extractedFolder = "";
	public static String displayName = "";
	public static String numQuestionsText;
	public static String questionNumberText;
	/**
	 * Set to "yes" only when grid cell 0 is picked, so moveToNextQuestion keeps currentIndex at 0
	 * instead of advancing; cleared after every forward move.
	 */
	public static String firstQuestionFlag = "";
	/**
	 * "checked" while a grid pick is being handled; it makes moveToNextQuestion save the answer
	 * against shownIndex and mark the picked question rather than the current one. Cleared after
	 * each forward move.
	 */
	public static String gridSelection = "";
	/**
	 * Chosen answer compared case-insensitively with correctAnswers; cleared after every forward
	 * move so it does not carry over to the next question.
	 */
	public static String selectedAnswer = "";
	/**
	 * "right" or "wrong" stored with an answered row; submitExam sets it to "right" to count the
	 * rows that match.
	 */
	public static String answerResult = "wrong";
	/**
	 * "1" when the question being left had an answer chosen, "0" otherwise; passed to
	 * saveAptitudeDetail.
	 */
	public static String enrollFlag = "";
	/**
	 * Scratch status passed to database calls; every method that uses it sets it first, so its
	 * previous value never matters.
	 */
	public static String questionStatus = "";
	// The option number last chosen, as the option adapters write it.
	public static String answerStatus = "";
	private RelativeLayout leftDrawer;
	GridView questionGrid;
	QuestionGridAdapter gridAdapter;
	private DrawerLayout drawerLayout;
	ImageView nextButton;
	ImageView previousButton;
	ImageView menuButton;
	ImageView gridButton;
	Button skipButton;
	Button submitButton;
	TextView timerText;
	TextView questionCounterText;
	TextView titleText;
	TextView answeredCountView;
	TextView notAnsweredCountView;
	TextView visitedCountView;
	WebView questionWebView;
	ListView optionsListView;
	ProgressBar timeProgressBar;
	ExamTimer examTimer;
	/**
	 * Parsed from the "no_of_ques" extra; sizes the grid labels and the loop in
	 * resetVisitedStatus.
	 */
	int numQuestions;
	int lastQuestionNumber;
	String mimeType;
	String encoding;
	String htmlHeader;
	/**
	 * Zero-based index into questions, questionIds, correctAnswers and marks for the question on
	 * screen.
	 */
	int currentIndex;
	// The question shown when a grid cell is picked; its chosen answer is saved before the move.
	int shownIndex;
	/**
	 * From the "duration" extra; drives the countdown, the progress thread's step length and the
	 * time-spent figure.
	 */
	int durationMinutes;
	/**
	 * Progress bar value from 0 to 100, advanced one step at a time by the thread started in
	 * startTimer.
	 */
	int progress;
	/**
	 * One-based number shown to the user; after each move it equals currentIndex + 1.
	 */
	int questionNumber;
	/**
	 * Correct answer per question, in the same order as questions and questionIds.
	 */
	ArrayList<String> correctAnswers;
	ArrayList<String> marks;
	/**
	 * Question HTML in JSON order; its entries are also the keys of optionsMap, optionIdsMap and
	 * questionIdsMap, so two questions with identical HTML share one map entry.
	 */
	ArrayList<String> questions;
	ArrayList<String> summaryValues;
	ArrayList<AptitudeInfo> summaries;
	/**
	 * Option texts per question HTML, listed in the order of that question's optionIds array.
	 */
	HashMap<String, List<String>> optionsMap;
	HashMap<String, List<String>> optionIdsMap;
	HashMap<String, List<String>> questionIdsMap;
	public ArrayList<String> gridLabels;
	public QuizDatabase database;
	String notAnsweredCount;
	String answeredCount;
	String notAttendedReviewId;
	String visitedQuestionId;
	String attendedReviewId;
	String visitedItemId;
	AptitudeInfo currentItem;
	AptitudeInfo visitedItem;
	AptitudeInfo notAttendedReviewItem;
	AptitudeInfo attendedReviewItem;
	Dialog resultDialog;
	/**
	 * Number of stored rows whose result is "right", counted in submitExam and shown and uploaded
	 * as the mark.
	 */
	int obtainedMarks;
	/**
	 * Counted from answeredFlags in uploadResult; showResultDialog reads it, so uploadResult must
	 * run first.
	 */
	int answeredTotal;
	int unansweredTotal;
	/**
	 * Answers loaded from the database in uploadResult; paired with questionIds by index.
	 */
	public static ArrayList<String> answerIds;
	public static ArrayList<String> questionIds;
	Handler uiHandler = new Handler();
	/**
	 * Question index to state; the move methods write 0 for a question left without an answer.
	 */
	public static SparseIntArray questionStates;

	public AptitudeExamActivity()
	{
		new ArrayList<String>();
		mimeType = "text/html";
		encoding = "UTF-8";
		// Opening markup for every question page; the closing "</html>" is appended when each page
		// is loaded.
		htmlHeader = "<!DOCTYPE html><html> <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";
		currentIndex = 0;
		durationMinutes = 0;
		progress = 0;
		questionNumber = 1;
		answeredTotal = 0;
		unansweredTotal = 0;
	}

	/**
	 * Looks up rows with an empty status for the current exam and appends their question ids to
	 * AppGlobals.reviewAttendedIds. It appends without clearing first; the submit handler calls it
	 * just before submitExam so uploadResult can send the list.
	 */
	public void loadAttendedReviews()
	{
		questionStatus = "";
		ArrayList<AptitudeInfo> reviewattendedList = database.getStatusList(AptitudeExamActivity.this, AppGlobals.examId, questionStatus);
		for (int k = 0; k < reviewattendedList.size(); k++)
		{
			attendedReviewItem = reviewattendedList.get(k);
			attendedReviewItem.setQuestionId(attendedReviewItem.getQuestionId());
			attendedReviewId = attendedReviewItem.getQuestionId();
			AppGlobals.reviewAttendedIds.add(attendedReviewId);
		}
	}
	
	/**
	 * Same lookup as above, appending the ids to AppGlobals.reviewNotAttendedIds for the upload
	 * payload.
	 */
	public void loadNotAttendedReviews()
	{
		questionStatus = "";
		ArrayList<AptitudeInfo> reviewnotattendedList = database.getStatusList(AptitudeExamActivity.this, AppGlobals.examId, questionStatus);
		for (int k = 0; k < reviewnotattendedList.size(); k++)
		{
			notAttendedReviewItem = reviewnotattendedList.get(k);
			notAttendedReviewItem.setQuestionId(notAttendedReviewItem.getQuestionId());
			notAttendedReviewId = notAttendedReviewItem.getQuestionId();
			AppGlobals.reviewNotAttendedIds.add(notAttendedReviewId);
		}
	}
	
	/**
	 * Collects ids of rows still marked "not_visited" (the status resetVisitedStatus writes at
	 * start) into AppGlobals.visitedQuestionIds.
	 */
	public void loadVisitedQuestions()
	{
		questionStatus = "not_visited";
		ArrayList<AptitudeInfo> visitedList = database.getStatusList(AptitudeExamActivity.this, AppGlobals.examId, questionStatus);
		for (int i = 0; i < visitedList.size(); i++)
		{
			visitedItem = visitedList.get(i);
			visitedQuestionId = visitedItem.getQuestionId();
			AppGlobals.visitedQuestionIds.add(visitedQuestionId);
		}
	}
	
	/**
	 * Wires the navigation, drawer and submit buttons; it needs initViews to have found every view
	 * first, or these calls fail on null.
	 */
	public void bindClickListeners()
	{
		// A view keeps only its last click listener, so the drawer-toggling listener set further
		// down takes the place of this empty one.
		gridButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

			}
		});

		menuButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				confirmQuit();
			}
		});
		// Moving forward saves the current question's state before showing the next one.
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// When next button is clicked, move to next question
				moveToNextQuestion();

				if (AptitudeExamAdapter.answerSelected == false)
				{
					// No answer is selected, so the enroll flag stays 0.
					enrollFlag = "0";
				}
			}
		});
		// updateNotAnsweredCount must run before updateStatusCounts, which parses notAnsweredCount
		// to derive the visited count; the adapter is refreshed so the grid reflects the new
		// statuses.
		gridButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Refreshes the counters and toggles the question navigator drawer
				updateNotAnsweredCount();
				updateStatusCounts();
				gridAdapter.notifyDataSetChanged();
				if (drawerLayout.isDrawerOpen(leftDrawer))
				{
					drawerLayout.closeDrawer(leftDrawer);
				}
				else
				{
					drawerLayout.openDrawer(leftDrawer);
				}
			}
		});
		// At setup currentIndex is 0, so the first question shows without a previous button.
		if (currentIndex == 0)
		{
			previousButton.setVisibility(View.INVISIBLE);
		}
		previousButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				moveToPreviousQuestion();
			}
		});
		// On clicking submit button this method is called
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			// The four load calls fill the AppGlobals id lists that uploadResult places in the
			// payload, so they must run before submitExam.
			public void onClick(View v)
			{
				loadVisitedIds();
				loadVisitedQuestions();
				loadNotAttendedReviews();
				loadAttendedReviews();
				submitExam();

			}
		});
	}

	/**
	 * Saves the state of the question being left, then shows the next one. With no answer and no
	 * grid pick, the current question gets an empty status. With no answer during a grid pick, the
	 * picked question gets it. With an answer, it is stored and graded against shownIndex on a
	 * grid pick, otherwise against currentIndex. Example of a grid pick from question 5 to cell 2:
	 * the handler sets shownIndex 4, currentIndex 1 and questionNumber 2; an answer is saved for
	 * index 4, then the increments give currentIndex 2 and questionNumber 3.
	 */
	public void moveToNextQuestion()
	{
		enrollFlag = "0";
		if ((AptitudeExamAdapter.answerSelected == false) && (gridSelection.equalsIgnoreCase("checked") == false))
		{
			questionStates.put(currentIndex, (int) 0);
			enrollFlag = "0";
			questionStatus = "";
			// An existing row only needs its status changed; otherwise the call that also stores
			// the answer and a "wrong" result is used.
			ArrayList<AptitudeInfo> existingRows = database.getQuestionStatus(AptitudeExamActivity.this, AppGlobals.examId, questionIds.get(currentIndex), questionStatus);
			if (existingRows.size() > 0)
			{
				questionStatus = "";
				database.updateLanguageStatus(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus);
			}
			else
			{
				questionStatus = "";
				answerResult = "wrong";
				database.updateLanguageStatusWithMark(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus, selectedAnswer, answerResult);
			}
		}
		if (AptitudeExamAdapter.answerSelected == false && gridSelection.equalsIgnoreCase("checked") == true)
		{
			// The grid handler left currentIndex one before the picked question, so it is raised
			// for these writes and lowered again below so the shared increment lands on the pick.
			currentIndex++;
			questionStates.put(currentIndex, (int) 0);
			enrollFlag = "0";
			questionStatus = "";
			ArrayList<AptitudeInfo> existingRows = database.getQuestionStatus(AptitudeExamActivity.this, AppGlobals.examId, questionIds.get(currentIndex), questionStatus);
			if (existingRows.size() > 0)
			{
				questionStatus = "";
				database.updateLanguageStatus(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus);
			}
			else
			{
				questionStatus = "";
				database.updateLanguageStatusWithMark(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus, selectedAnswer, answerResult);
			}
			currentIndex--;
		}
		if (AptitudeExamAdapter.answerSelected == true)
		{
			// Cleared here so the next question starts with no answer chosen; the adapter sets it
			// again on a new choice.
			AptitudeExamAdapter.answerSelected = false;
			enrollFlag = "1";
			questionStatus = "";
			// Saved so currentIndex can be restored after a grid pick redirects the save to
			// shownIndex.
			int targetIndex = currentIndex;
			if (gridSelection.equalsIgnoreCase("checked"))
				currentIndex = shownIndex;
			ArrayList<AptitudeInfo> answerRows = database.getQuestionStatuses(AptitudeExamActivity.this, AppGlobals.examId, questionIds.get(currentIndex));
			// The answer is recorded only if the question already has status rows, which
			// resetVisitedStatus creates for each question at start.
			if (answerRows.size() > 0)
			{
				AppGlobals.selectedAnswers.put(questionIds.get(currentIndex), selectedAnswer);
				QuizDatabase.saveAptitudeDetail(AptitudeExamActivity.this, AppGlobals.examId, questionNumber, "1", correctAnswers.get(currentIndex), selectedAnswer, questionIds.get(currentIndex), enrollFlag);
				if (selectedAnswer.equalsIgnoreCase(correctAnswers.get(currentIndex)))
				{
					answerResult = "right";
				}
				else
				{
					answerResult = "wrong";
				}
				database.updateLanguageStatusWithMark(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus, selectedAnswer, answerResult);
			}
			currentIndex = targetIndex;
		}
		selectedAnswer = "";
		questionNumber++;
		// Skipped only for grid cell 0, where currentIndex is already 0 and must not move to 1.
		if (firstQuestionFlag.equalsIgnoreCase("yes") == false)
		{
			currentIndex++;
		}
		firstQuestionFlag = "";
		gridSelection = "";
		// Number and total are joined with no separator, so question 3 of 12 reads "Question 312".
		questionCounterText.setText("Question " + questionNumber + "" + questions.size());
		optionsListView.setAdapter(new AptitudeExamAdapter(optionsMap,questions,AptitudeExamActivity.this, currentIndex, optionIdsMap,questionIds.get(currentIndex),correctAnswers.get(currentIndex)));
		
		String originalHtml = questions.get(currentIndex);
		String replacedHtml = originalHtml.replaceAll("images/", "file://" + extractedFolder + "/images/");
		questionWebView.loadDataWithBaseURL("", htmlHeader + replacedHtml + "</html>", mimeType, encoding, "");
		// Once set, submitExam saves only the current question instead of filling rows for
		// unreached ones.
		if (questionNumber == questions.size())
		{
			AppGlobals.lastQuestionReached = true;
		}
		// On the last question the next button gives way to submit.
		if (questionNumber == questions.size())
		{
			nextButton.setVisibility(View.INVISIBLE);
			submitButton.setVisibility(View.VISIBLE);
		}
		else
		{
			nextButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.INVISIBLE);
		}
		if (questionNumber == 1)
		{
			this.previousButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.previousButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Saves the state of the question being left, exactly as the non-grid branches of
	 * moveToNextQuestion do, then steps back one. It needs currentIndex above 0, which holds
	 * because the previous button is hidden on question 1.
	 */
	public void moveToPreviousQuestion()
	{
		enrollFlag = "0";
		if (AptitudeExamAdapter.answerSelected == false)
		{
			questionStates.put(currentIndex, (int) 0);
			enrollFlag = "0";
			questionStatus = "";
			ArrayList<AptitudeInfo> existingRows = database.getQuestionStatus(AptitudeExamActivity.this, AppGlobals.examId, questionIds.get(currentIndex), questionStatus);
			if (existingRows.size() > 0)
			{
				questionStatus = "";
				database.updateLanguageStatus(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus);
			}
			else
			{
				questionStatus = "";
				answerResult = "wrong";
				database.updateLanguageStatusWithMark(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus, selectedAnswer, answerResult);
			}
		}
		if (AptitudeExamAdapter.answerSelected == true)
		{
			AptitudeExamAdapter.answerSelected = false;
			enrollFlag = "1";
			questionStatus = "";
			ArrayList<AptitudeInfo> answerRows = database.getQuestionStatuses(AptitudeExamActivity.this, AppGlobals.examId, questionIds.get(currentIndex));
			if (answerRows.size() > 0)
			{
				AppGlobals.selectedAnswers.put(questionIds.get(currentIndex), selectedAnswer);
				QuizDatabase.saveAptitudeDetail(AptitudeExamActivity.this, AppGlobals.examId, questionNumber, "1", correctAnswers.get(currentIndex), selectedAnswer, questionIds.get(currentIndex), enrollFlag);
				if (selectedAnswer.equalsIgnoreCase(correctAnswers.get(currentIndex)))
				{
					answerResult = "right";
				}
				else
				{
					answerResult = "wrong";
				}
				database.updateLanguageStatusWithMark(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(currentIndex), questionStatus, selectedAnswer, answerResult);
			}
		}
		questionNumber--;
		currentIndex--;
		questionCounterText.setText("Question " + questionNumber + "" + questions.size());
		optionsListView.setAdapter(new AptitudeExamAdapter(optionsMap,questions,AptitudeExamActivity.this, currentIndex, optionIdsMap,questionIds.get(currentIndex),correctAnswers.get(currentIndex)));
		String oriHtml = questions.get(currentIndex);
		String repHtml = oriHtml.replaceAll("images/", "file://" + extractedFolder + "/images/");
		questionWebView.loadDataWithBaseURL("", htmlHeader + repHtml.trim() + "</html>", mimeType, encoding, "");
		// Stepping back from the last question brings the next button back and hides submit.
		if (questionNumber == questions.size())
		{
			nextButton.setVisibility(View.INVISIBLE);
			submitButton.setVisibility(View.VISIBLE);
		}
		else
		{
			nextButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.INVISIBLE);
		}
		if (questionNumber == 1)
		{
			previousButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			previousButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Counts rows with an empty status and keeps the count as text, because updateStatusCounts
	 * parses notAnsweredCount.
	 */
	public void updateNotAnsweredCount()
	{
		questionStatus = "";
		notAnsweredCount = String.valueOf(database.getQuestionStatusList(AptitudeExamActivity.this, AppGlobals.examId, questionStatus).size());
		notAnsweredCountView.setText(notAnsweredCount);
	}

	/**
	 * Shows the answered count and derives the visited count as total minus not-answered minus
	 * answered; for 10 questions with 3 not answered and 4 answered it shows 3. It then rebuilds
	 * AppGlobals.itemList and AppGlobals.secondaryItemList from the exam's status rows.
	 */
	public void updateStatusCounts()
	{
		questionStatus = "";
		answeredCount = String.valueOf(database.getStatusListWithAnswers(AptitudeExamActivity.this, AppGlobals.examId, questionStatus).size());
		answeredCountView.setText(answeredCount);
		String visitedCount = String.valueOf(questions.size() - Integer.parseInt(String.valueOf(Integer.parseInt(notAnsweredCount) + Integer.parseInt(answeredCount))));
		visitedCountView.setText(visitedCount);

		ArrayList<AptitudeInfo> list1 = database.getPackageStatuses(AptitudeExamActivity.this, AppGlobals.examId);
		// Cleared before refilling so repeated drawer opens do not pile up items.
		AppGlobals.itemList.clear();
		for (int k = 0; k < list1.size(); k++)
		{
			currentItem = list1.get(k);
			currentItem.setItemId(currentItem.getItemId());
			AppGlobals.itemList.add(currentItem);
		}

		ArrayList<AptitudeInfo> list2 = database.getPackageStatuses(AptitudeExamActivity.this, AppGlobals.examId);
		AppGlobals.secondaryItemList.clear();
		for (int k = 0; k < list2.size(); k++)
		{
			currentItem = list1.get(k);
			currentItem.setSecondaryId(currentItem.getSecondaryId());
			AppGlobals.secondaryItemList.add(currentItem);
		}
	}

	/**
	 * Reads general.json from extractedFolder and walks output, Result and then Aptitude, which
	 * holds a JSON array as a string. Each entry yields the question HTML, answer, mark and two
	 * strings: an optionIds array and an options object keyed by those ids. Parsed values are
	 * appended in JSON order so index i means the same question in every list. It then shows the
	 * question at currentIndex.
	 */
	public void loadQuestionsFromJson()
	{

		try
		{
			JSONObject jsonObj = new JSONObject(AppGlobals.readFileAsString(extractedFolder + "/" + "general" + ".json"));
			JSONObject jsonObject1 = jsonObj.getJSONObject("output");
			JSONObject jsonObject2 = jsonObject1.getJSONObject("Result");

			String object3 = jsonObject2.getString("Aptitude");
			JSONArray arrjson_ques = new JSONArray(object3);
			questions.clear();
			optionsMap.clear();
			for (int i = 0; i < arrjson_ques.length(); i++)
			{
				JSONObject object = arrjson_ques.getJSONObject(i);

				questionIds.add(object.getString(""));
				questions.add(object.getString("question"));
				correctAnswers.add(object.getString("answers"));
				marks.add(object.getString("mark"));
				String s = object.getString("optionIds");
				JSONArray jsonArrtemp = new JSONArray(s);

				String s2 = object.getString("options");
				JSONObject jsonObjtemp2 = new JSONObject(s2);

				List<String> options_list_str = new ArrayList<String>();
				List<String> optionId_list_str = new ArrayList<String>();

				// Option texts follow the order of optionIds, not the key order of the options
				// object, and each text is looked up by its id.
				for (int j = 0; j < jsonArrtemp.length(); j++)
				{
					options_list_str.add(jsonObjtemp2.getString(jsonArrtemp.getString(j)));
					optionId_list_str.add(jsonArrtemp.getString(j));
				}

				// Every question maps to the same questionIds list object, not to its own id.
				questionIdsMap.put(questions.get(i), questionIds);
				optionsMap.put(questions.get(i), options_list_str);
				optionIdsMap.put(questions.get(i), optionId_list_str);
				if (AptitudeExamAdapter.answerSelected == false)
				{
					// No answer is selected, so the enroll flag stays 0.
					enrollFlag = "0";
				}
				AppGlobals.allQuestionIds.addAll(questionIds);
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		catch (JSONException w)
		{
			w.printStackTrace();
		}

		questionCounterText.setText("Question " + questionNumber + "" + questions.size());

		optionsListView.setAdapter(new AptitudeExamAdapter(optionsMap,questions,AptitudeExamActivity.this, currentIndex, optionIdsMap,questionIds.get(currentIndex),correctAnswers.get(currentIndex)));
		
		String originalHtml = questions.get(currentIndex);
		String replacedHtml = originalHtml.replaceAll("images/", "file://" + extractedFolder + "/images/");

		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setUseWideViewPort(false);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDisplayZoomControls(false);
		questionWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		questionWebView.loadDataWithBaseURL("", htmlHeader + replacedHtml + "</html>", mimeType, encoding, "");

	}

	/**
	 * Bounds-checked get that returns "" for an index outside the list, so uploadResult can pair
	 * every question id even when fewer answers exist; with 3 ids and 2 answers the third pair
	 * ends in an empty answer.
	 */
	public String getItemAt(List<String> yourList, int index)
	{
		if (index >= 0 && index < yourList.size())
		{
			return yourList.get(index).toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Must run first in onCreate: it finds the views, creates every list, and parses the
	 * "no_of_ques" and "duration" extras with Integer.parseInt, which throws NumberFormatException
	 * if either is missing or not numeric. It then builds grid labels "1" to numQuestions and sets
	 * up the custom action bar and WebView.
	 */
	public void initViews()
	{
		questionGrid = (GridView) findViewById(R.id.grid_id);
		leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so swiping cannot open the drawer; only the grid button toggles it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		questionWebView = (WebView) findViewById(R.id.webView1);
		skipButton = (Button) findViewById(R.id.bSkip);
		submitButton = (Button) findViewById(R.id.bSubmit);
		previousButton = (ImageView) findViewById(R.id.imageView1);
		nextButton = (ImageView) findViewById(R.id.imageView2);

		optionsListView = (ListView) findViewById(R.id.listView1);
		timerText = (TextView) findViewById(R.id.textView1);
		titleText = (TextView) findViewById(R.id.textView_title1);
		questionCounterText = (TextView) findViewById(R.id.textView4);
		answeredCountView = (TextView) findViewById(R.id.answered_val);
		notAnsweredCountView = (TextView) findViewById(R.id.not_answered_val);
		visitedCountView = (TextView) findViewById(R.id.visited_val);
		timeProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		answerIds = new ArrayList<String>();
		optionsMap = new HashMap<String, List<String>>();
		questions = new ArrayList<String>();
		questionIds = new ArrayList<String>();

		gridLabels = new ArrayList<String>();
		summaries = new ArrayList<AptitudeInfo>();
		questionIdsMap = new HashMap<String, List<String>>();
		optionIdsMap = new HashMap<String, List<String>>();
		new HashMap<String, List<String>>();
		summaryValues = new ArrayList<String>();
		correctAnswers = new ArrayList<String>();
		marks = new ArrayList<String>();

		questionStates = new SparseIntArray(0);
		new SparseIntArray(0);
		skipButton.setVisibility(View.INVISIBLE);
		numQuestionsText = getIntent().getStringExtra("no_of_ques");
		numQuestions = Integer.parseInt(numQuestionsText);
		displayName = getIntent().getStringExtra("display_name");
		extractedFolder = getIntent().getStringExtra("extractedFolder");
		durationMinutes = Integer.parseInt(getIntent().getStringExtra("duration"));
		getIntent().getStringExtra("totalMarks");
		AppGlobals.selectedAnswers = new HashMap<String, String>();
		int i = 0;
		// For numQuestions 4 this adds labels "1" to "4" and leaves lastQuestionNumber at 4.
		while (i < numQuestions)
		{
			i++;
			lastQuestionNumber = i;
			questionNumberText = String.valueOf(i);
			gridLabels.add(questionNumberText);
			enrollFlag = "0";
		}

		// Grid position p is zero-based and shows label p + 1.
		questionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				gridSelection = "checked";
				shownIndex = currentIndex;

				// Position 0 cannot be set one before itself, so currentIndex stays 0 and the flag
				// stops moveToNextQuestion from advancing.
				if (position == 0)
				{
					currentIndex = position;
					firstQuestionFlag = "yes";
				}
				else
				{
					currentIndex = position - 1;
				}
				// moveToNextQuestion adds one, so the counter ends at position + 1, matching the
				// label.
				questionNumber = position;

				moveToNextQuestion();
				drawerLayout.closeDrawer(leftDrawer);
			}
		});

		gridAdapter = new QuestionGridAdapter(gridLabels, AptitudeExamActivity.this);
		questionGrid.setAdapter(gridAdapter);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = mInflater.inflate(R.layout.actionbar_grouppublishers, null);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setCustomView(mCustomView);
		getActionBar().setDisplayShowCustomEnabled(true);

		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setUseWideViewPort(false);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDisplayZoomControls(false);
		questionWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		questionWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Hardware layers are used from KitKat on, software layers below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			questionWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		else
		{
			questionWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		TextView tvTitle = (TextView) mCustomView.findViewById(R.id.tvTitle);
		menuButton = (ImageView) mCustomView.findViewById(R.id.ivMenu);

		gridButton = (ImageView) mCustomView.findViewById(R.id.grid);
		gridButton.setVisibility(View.VISIBLE);
		titleText.setText(displayName);
	}

	/**
	 * Writes a "not_visited" row with an empty answer for each of the first numQuestions question
	 * ids. It needs at least numQuestions parsed ids, or questionIds.get(b) throws.
	 */
	public void resetVisitedStatus()
	{
		ArrayList<AptitudeInfo> verifyList = database.getPackageStatuses(AptitudeExamActivity.this, AppGlobals.examId);
		questionStatus = "not_visited";
		selectedAnswer = "";
		if (verifyList.size() >= 0)
		{
			for (int b = 0; b < numQuestions; b++)
			{
				database.insertLanguageStatus(AptitudeExamActivity.this, AppGlobals.userId, AppGlobals.examId, questionIds.get(b), questionStatus, selectedAnswer);
			}
		}
	}
	
	/**
	 * Asks before leaving. On yes it deletes this exam's stored statuses, cancels the countdown so
	 * it cannot submit later, and finishes. On no the dialog closes and the exam continues.
	 */
	public void confirmQuit()
	{
		new AlertDialog.Builder(AptitudeExamActivity.this)
		.setMessage(getResources().getString(R.string.quitassesment))
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						database.deleteLanguageStatus(AptitudeExamActivity.this, AppGlobals.examId);
						if (examTimer != null)
							examTimer.cancel();
						finish();
					}
				}).setNegativeButton(getResources().getString(R.string.no), null).show();

	}

	/**
	 * Back leads to the same quit prompt, so it never closes the exam without confirmation.
	 */
	@Override
	public void onBackPressed()
	{
		// Confirm the user want to quit the exam or not
		confirmQuit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aptitude_webview);
		database = new QuizDatabase();
		new ArrayList<String>();
		// Lifts StrictMode thread checks on the main thread, so disk and network calls from the
		// click handlers are not rejected by the default policy.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// initViews must come first because everything after it uses the views, lists and parsed
		// extras; startTimer reads durationMinutes, which initViews sets. resetVisitedStatus needs
		// the question ids from loadQuestionsFromJson.
		initViews();
		bindClickListeners();
		// Starting countdown timer
		startTimer();
		// Parsing json questions and answers
		loadQuestionsFromJson();
		// Updating counters of answered,not-answered and visited questions
		updateNotAnsweredCount();
		updateStatusCounts();
		resetVisitedStatus();			
		try
		{
			// Routes uncaught exceptions from every thread to CrashHandler.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the summary saved by submitExam (summaries index 0) in a non-cancelable dialog with
	 * percentages and progress bars. Example: 7 marks out of 10 questions gives total_per 700 and
	 * 700 / 10 = 70%. It reads answeredTotal, which uploadResult computes, so it must be called
	 * after it.
	 */
	public void showResultDialog()
	{
		AptitudeInfo aptitudeInfo = summaries.get(0);
		resultDialog = new Dialog(AptitudeExamActivity.this);
		resultDialog.getWindow();
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.activity_result_assessment);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(resultDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		resultDialog.getWindow().setAttributes(lp);
		resultDialog.setCancelable(false);
		resultDialog.show();

		 TextView question_completed;
		 TextView marks_earned;
		 TextView total_time_taken;
		 TextView total_percentage_text;

		TextView question_completed_text;
		TextView marks_earned_text;
		TextView total_time_taken_text;

		question_completed = (TextView) resultDialog.findViewById(R.id.question_completed);
		marks_earned = (TextView) resultDialog.findViewById(R.id.marks_earned);
		total_time_taken = (TextView) resultDialog.findViewById(R.id.total_time_taken);
		total_percentage_text = (TextView) resultDialog.findViewById(R.id.total_percentage_text);

		question_completed_text = (TextView) resultDialog.findViewById(R.id.question_completed_text);
		marks_earned_text = (TextView) resultDialog.findViewById(R.id.marks_earned_text);
		total_time_taken_text = (TextView) resultDialog.findViewById(R.id.total_time_taken_text);
		int max_marks = 0;
		max_marks = Integer.parseInt(aptitudeInfo.getNumQuestions());

		int no_of_ques = Integer.parseInt(aptitudeInfo.getNumQuestions());
		int obtained_marks = obtainedMarks;
		int obtained_marks1 = Integer.valueOf(aptitudeInfo.getNumQuestions());
		int total_marks = Integer.valueOf(aptitudeInfo.getNumQuestions());
		String total_time_taken1 = aptitudeInfo.getTimeSpent();
		String duration_mins = aptitudeInfo.getDurationMinutes();
		Button review;
		Button result_alert_close;
		ProgressBar question_completed_progress;
		ProgressBar marks_earned_progress;
		ProgressBar time;
		ProgressBar percentage;
		ArcProgress arcProgress;

		review = (Button) resultDialog.findViewById(R.id.review);
		result_alert_close = (Button) resultDialog.findViewById(R.id.result_alert_close);

		question_completed_progress = (ProgressBar) resultDialog.findViewById(R.id.question_completed_progress);
		marks_earned_progress = (ProgressBar) resultDialog.findViewById(R.id.marks_earned_progress);
		time = (ProgressBar) resultDialog.findViewById(R.id.total_time_taken_progress);
		percentage = (ProgressBar) resultDialog.findViewById(R.id.total_percentage_progress);
		arcProgress = (ArcProgress) resultDialog.findViewById(R.id.total_ArcProgress);

		int total_per = (obtained_marks * 100);
		int marksPercent = 0;
		try
		{
			// A total of 0 throws ArithmeticException here; it is caught and marksPercent stays 0.
			marksPercent = (obtained_marks * 100) / total_marks;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Any exception inside this block, such as a division by zero, skips the remaining updates
		// with nothing logged.
		try
		{
			question_completed.setText(answeredTotal + "/" + no_of_ques + " " + "Questions Completed");
			marks_earned.setText(obtained_marks + "/" + no_of_ques + " " + "Marks Earned");
			total_time_taken.setText("Total Time Taken" + "  " + total_time_taken1);
			total_percentage_text.setText((total_per / total_marks) + "%");
			question_completed_text.setText(answeredTotal * 100 / no_of_ques + "%");
			marks_earned_text.setText((total_per / total_marks) + "%");

			// Time taken as a share of the duration; 15 minutes spent of 30 gives 50.
			int taken = AppGlobals.parseTimeToSeconds(total_time_taken1) * 100 / AppGlobals.parseTimeToSeconds(AppGlobals.formatMinutesAsTime(Integer.parseInt(duration_mins)));
			total_time_taken_text.setText((taken) + "%");

			question_completed_progress.setProgress(answeredTotal * 100 / no_of_ques);
			marks_earned_progress.setProgress(marksPercent);

			// A zero share still gets 1 so the bar shows some fill.
			if (taken == 0)
			{
				time.setProgress(1);
			}
			else
			{
				time.setProgress((taken));
			}

			percentage.setProgress(total_per / no_of_ques);
			arcProgress.setProgress(total_per / Integer.valueOf(aptitudeInfo.getNumQuestions()));
		}
		catch (Exception e)
		{
		}

		// Finishes this screen and opens ReviewActivity with the question count, exam title and
		// extracted folder so answers can be reviewed.
		review.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resultDialog.dismiss();
				AppGlobals.resultShown = true;

				finish();
				AptitudeInfo aptitudeInfo = summaries.get(0);

				Intent intent = new Intent(AptitudeExamActivity.this, ReviewActivity.class);
				intent.putExtra("numQuestions", aptitudeInfo.getNumQuestions());
				intent.putExtra("title", AppGlobals.examTitle);
				intent.putExtra("type", "InstantcheckTestTaken");
				intent.putExtra("extractedFolder", extractedFolder);
				startActivity(intent);
			}
		});

		result_alert_close.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resultDialog.dismiss();
				AppGlobals.resultShown = true;
				finish();
			}
		});

	}

	/* Submits the exam on clicking 'Submit' option or the timer will submit the result */
	public void submitExam()
	{
		// getResultSummary and getSelectedAnswers read this preference, so it is set before either
		// is called.
		AppHelper.putBooleanPreference(getApplicationContext(), "mDifference", true);
		summaryValues.clear();

		// After the last question was reached, only the current question's detail row is saved,
		// with its own mark.
		if (AppGlobals.lastQuestionReached == true)
		{
			if (AptitudeExamAdapter.answerSelected == false)
			{
				enrollFlag = "0";
			}
			QuizDatabase.saveAptitudeDetail(AptitudeExamActivity.this, AppGlobals.examId, questionNumber, marks.get(currentIndex), correctAnswers.get(currentIndex), selectedAnswer, questionIds.get(currentIndex), enrollFlag);
		}
		else
		{
			// Here the user has not chosen all answers, so the rest of
			// the flags are added as 0.
			if (questionNumber <= questions.size())
			{
				if (questionNumber < questions.size())
				{
					// With 10 questions at question 4, six "0" flags are added and six empty rows
					// are saved for question numbers 5 to 10.
					for (int i = 0; i < questions.size() - questionNumber; i++)
					{
						answeredFlags.add(String.valueOf(0));
					}
				}
				int remaining = questions.size() - questionNumber;
				for (int i = 0; i < remaining; i++)
				{
					if (AptitudeExamAdapter.answerSelected == false)
					{
						enrollFlag = "0";
					}
					// Both pre-increments move past the current question before each save, so the
					// rows start with the question after the one on screen.
					QuizDatabase.saveAptitudeDetail(AptitudeExamActivity.this, AppGlobals.examId, ++questionNumber, String.valueOf(0), correctAnswers.get(++currentIndex),
							"", questionIds.get(currentIndex), "0");
				}
			}
		}

		// Counts stored rows whose result is "right" as the obtained mark.
		answerResult = "right";
		obtainedMarks = database.getMarkedStatuses(this, AppGlobals.examId, answerResult).size();
		summaryValues = QuizDatabase.getResultSummary(AptitudeExamActivity.this, AppHelper.getBooleanPreference(getApplicationContext(), "mDifference", false));
		int noofques = questions.size();
		// Wrong count is questions minus the summary's third value, the figure also stored as
		// total answered.
		int totalwrongquestions = noofques - Integer.valueOf(summaryValues.get(2));
		AptitudeInfo bean = new AptitudeInfo();
		bean.setTotalAnswered(summaryValues.get(2));
		bean.setTotalMarks(getIntent().getStringExtra("totalMarks"));
		bean.setPackageId(summaryValues.get(1));

		// Time spent is the full duration in seconds minus the remaining time parsed from the
		// timer text; for a 30-minute exam whose timer parses to 750 seconds, 1800 - 750 = 1050
		// seconds are stored.
		bean.setTimeSpent(AppGlobals.formatSecondsAsTime(durationMinutes * 60 - AppGlobals.parseTimeToSeconds(timerText.getText().toString())));
		bean.setDuration(String.valueOf(durationMinutes));
		bean.setTotalWrong(String.valueOf(totalwrongquestions));
		bean.setNumQuestions(String.valueOf(noofques));
		QuizDatabase.saveAptitudeResult(AptitudeExamActivity.this, bean);
		// Reloaded so uploadResult and showResultDialog read the record just saved at index 0.
		summaries = QuizDatabase.getAptitudeList(getApplicationContext(), AppGlobals.examId);
		AlertDialog.Builder builder = new AlertDialog.Builder(AptitudeExamActivity.this);
		builder.setCancelable(false);
		builder.setMessage(getResources().getString(R.string.submitassesment))
				.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// uploadResult runs first because it computes answeredTotal, which the
						// result dialog shows.
						uploadResult();
						showResultDialog();
					}
				}).show();

		try
		{
			// Cancelled and cleared so the countdown cannot call submitExam a second time;
			// confirmQuit's null check relies on this.
			if (examTimer != null)
			{
				examTimer.cancel();
				examTimer = null;
			}
		}
		catch (Exception e)
		{

		}
	}

	/* Countdown timer for the exam duration; submits the exam when it finishes */
	public class ExamTimer extends CountDownTimer
	{

		/**
		 * Both arguments are in milliseconds; startTimer passes the full duration and a one-second
		 * tick.
		 */
		public ExamTimer(long startTime, long interval)
		{
			super(startTime, interval);
		}

		@Override
		public void onFinish()
		{
			// Duration is over, and now the exam submits automatically
			submitExam();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{

			// Hours, minutes and seconds without zero padding: 3,725,000 ms shows "1:2:5".
			// submitExam parses this text back to compute the time spent.
			timerText.setText((millisUntilFinished / 3600000) + ":" + (millisUntilFinished % 3600000) / 60000 + ":"
					+ (millisUntilFinished % 60000) / 1000);
			long mills = (long) millisUntilFinished;
			// The text turns red at 20 seconds or less; nothing here sets it back.
			if ((mills / 1000) <= (long) (20))
			{
				timerText.setTextColor(Color.RED);
			}
		}
	}

	/**
	 * Starts the countdown and a background thread that moves the progress bar 1% per hundredth of
	 * the duration; a 30-minute exam sleeps 18,000 ms between steps. Bar updates go through
	 * uiHandler, created with the activity on the main thread, because views may only change
	 * there. A duration of 0 makes the sleep 0, so the bar fills at once.
	 */
	public void startTimer()
	{
		try
		{
			examTimer = new ExamTimer(durationMinutes * 60 * 1000, 1000L);
			examTimer.start();
			/* shows the time in progressbar */
			Thread progressThread = new Thread(new Runnable()
			{
				public void run()
				{
					while (progress < 100)
					{
						progress += 1;

						uiHandler.post(new Runnable()
						{
							public void run()
							{
								timeProgressBar.setProgress(progress);
							}
						});
						try
						{
							Thread.sleep(durationMinutes * 60 * 1000 / 100);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			});
			progressThread.start();
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * Builds and posts the result payload. It reloads the chosen answers, appends each value from
	 * AptitudeExamAdapter.chosenOptions to answeredFlags, and counts flags of 0 as unanswered and
	 * others as answered. It joins each question id with its answer by index. It reads the summary
	 * saved by submitExam, so it must follow it.
	 */
	public void uploadResult()
	{
		AptitudeInfo bean = summaries.get(0);
		String questionAnswerIds;
		answerIds = QuizDatabase.getSelectedAnswers(getApplicationContext(),
				AppHelper.getBooleanPreference(getApplicationContext(), "mDifference", false));
		System.out.println("SIZE" + answerIds.size());
		/*
		 * Store the position which is selected and store in an arraylist
		 */
		HashMap<String, String> store = AptitudeExamAdapter.chosenOptions;
		
		if(store != null && store.size() > 0)
		{
		for (String key : AptitudeExamAdapter.chosenOptions.keySet())
		{
			answeredFlags.add(AptitudeExamAdapter.chosenOptions.get(key));
		}
		}
		System.out.println("Size" + answeredFlags.size());
		String totalWrong = bean.getTotalWrong();
		if ("".equals(totalWrong))
			totalWrong = String.valueOf(0);
		for (int i = 0; i < answeredFlags.size(); i++)
		{
			// Each flag must parse as an integer; any other text throws NumberFormatException,
			// which nothing here catches.
			if (Integer.valueOf(answeredFlags.get(i)) == 0)
			{
				unansweredTotal++;
			}
			else
			{
				answeredTotal++;
			}
		}
		questionAnswerIds = "";
		final int size = questionIds.size();
		for (int i = 0; i < size; i++)
		{

			// For ids A and B with answer x saved only for A, the finished string reads
			// 'A:x','B:'].
			questionAnswerIds = questionAnswerIds + "'" + questionIds.get(i) + ":" + getItemAt(answerIds, i) + "'";
			if (!(i == (size - 1)))
			{
				questionAnswerIds = questionAnswerIds + ",";
			}
		}
		questionAnswerIds = questionAnswerIds + "]";
		try
		{
			JSONObject payload = new JSONObject();
			payload.put("packageId", bean.getPackageId());
			payload.put("",
					String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "UserId", "")));
			payload.put("totalcorrect", bean.getTotalCorrect());
			payload.put("totalWrong", totalWrong);
			payload.put("totalMark", obtainedMarks);
			payload.put("timeSpend", bean.getTimeSpent());
			payload.put("jsonQuesAnsId", questionAnswerIds);

			payload.put("visitedQuesId", AppGlobals.visitedQuestionIds);
			payload.put("reviewAttendedQueNo", AppGlobals.reviewAttendedIds);
			payload.put("reviewNotAttendedQueNo", AppGlobals.reviewNotAttendedIds);

			payload.put("", answeredFlags);
			payload.put("json_ansIds", answerIds);
			payload.put("json_quesIds", questionIds);
			payload.put("total_Answered", answeredFlags.size());
			payload.put("visitedMobQuesId", AppGlobals.visitedMobileQuestionIds);
			// answeredFlags is cleared only after the payload is built and sent; a JSONException
			// leaves its entries for the next upload.
			new WebServiceClient(AptitudeExamActivity.this).submitGeneralExams(payload);
			// Counts the submitted tests
			AppGlobals.testCount++;
			answeredFlags.clear();
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * Appends the item id of each status row for the exam to AppGlobals.visitedMobileQuestionIds,
	 * which uploadResult sends; it appends without clearing first.
	 */
	public void loadVisitedIds()
	{

		final ArrayList<AptitudeInfo> list = database.getPackageStatuses(AptitudeExamActivity.this, AppGlobals.examId);
		for (int k = 0; k < list.size(); k++)
		{
			visitedItem = list.get(k);
			visitedItemId = visitedItem.getItemId();
			AppGlobals.visitedMobileQuestionIds.add(visitedItemId);
		}

	}

}
