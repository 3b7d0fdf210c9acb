/*
 * Builds a read-only review in code. It parses the package's question file into parallel lists and
 * two maps keyed by question text, then fetches the user's chosen option ids: from QuizDatabase
 * for an aptitude test, from assessment_details otherwise. For each question it adds a number
 * label, a WebView with the question HTML and a full-height option list. All lists keep the JSON
 * file's question order, which lets the adapter pair question i with answer i.
 */
package com.valvora.campus.exams;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.campus.customviews.CustomFullLengthListView;
import com.valvora.campus.database.DatabaseHelper;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.exams.adapters.ReviewAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Review of an aptitude test or an assessment taken from an unpacked package, opened by the result
 * dialog's Review button. Extras: numQuestions, title, extractedFolder, and type ("InstantcheckTestTaken"
 * for an aptitude test, whose questions are in general.json; without it, an assessment in
 * assessment.json). Shows every question with its options through ReviewAdapter, which marks the
 * correct option and the user's answer.
 */
public class ReviewActivity extends AppCompatActivity {

	/**
	 * This field is static, so it keeps the last folder after the activity is gone and other
	 * classes can read it; every launch overwrites it.
	 */
	public static String extractedFolder = "";

	ArrayList<String> questions = new ArrayList<String>();
	ArrayList<String> correctAnswers = new ArrayList<String>();
	ArrayList<String> studentAnswers = new ArrayList<String>();
	HashMap<String, List<String>> optionsMap = new HashMap<String, List<String>>();
	HashMap<String, List<String>> optionIdsMap = new HashMap<String, List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extractedFolder = getIntent().getStringExtra("extractedFolder");
		// Only the presence of the extra counts; its value is never read.
		boolean aptitude = getIntent().hasExtra("type");
		// This must be a decimal string; it caps how many questions are shown, not how many are
		// parsed.
		int count = Integer.parseInt(getIntent().getStringExtra("numQuestions"));

		try {
			// Expects output.Result.Aptitude or output.Result.Assessment, whose value is a string
			// holding a JSON array that is parsed again below.
			JSONObject result = new JSONObject(AppGlobals.readFileAsString(extractedFolder + "/"
					+ (aptitude ? "general" : "assessment") + ".json")).getJSONObject("output")
					.getJSONObject("Result");
			JSONArray items = new JSONArray(result.getString(aptitude ? "Aptitude" : "Assessment"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String question = item.getString("question");
				// optionIds is a string holding a JSON array of ids, and options is a string
				// holding an object keyed by those ids. Texts are read in optionIds order, so
				// texts and ids stay index-aligned.
				JSONArray optionIds = new JSONArray(item.getString("optionIds"));
				JSONObject options = new JSONObject(item.getString("options"));
				List<String> texts = new ArrayList<String>();
				List<String> ids = new ArrayList<String>();
				for (int j = 0; j < optionIds.length(); j++) {
					texts.add(options.getString(optionIds.getString(j)));
					ids.add(optionIds.getString(j));
				}
				questions.add(question);
				correctAnswers.add(item.getString("answers"));
				// Both maps are keyed by question text, so two questions with the same text share
				// one entry and the later one's options replace the earlier's.
				optionsMap.put(question, texts);
				optionIdsMap.put(question, ids);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (aptitude) {
			// The option ids the aptitude screen stored per question, in question order.
			studentAnswers = QuizDatabase.getSelectedAnswers(this, true);
		} else {
			// The list is sized to the parsed questions, so answers line up with them by index.
			studentAnswers = loadAssessmentAnswers(questions.size());
		}

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(16, 16, 16, 16);
		TextView title = new TextView(this);
		title.setTextSize(18);
		title.setText(getIntent().getStringExtra("title"));
		page.addView(title);
		// For example, count 10 with 8 parsed questions shows 8, and count 5 with 8 parsed shows
		// 5.
		for (int i = 0; i < Math.min(count, questions.size()); i++) {
			TextView number = new TextView(this);
			// The total shown is the parsed count, not the numQuestions extra.
			number.setText("Question " + (i + 1) + " of " + questions.size());
			page.addView(number);
			WebView questionView = new WebView(this);
			questionView.getSettings().setAllowFileAccess(true);
			questionView.loadDataWithBaseURL("", "<html><body>" + questions.get(i).replaceAll("images/",
					"file://" + extractedFolder + "/images/") + "</body></html>", "text/html", "UTF-8", "");
			page.addView(questionView);
			CustomFullLengthListView optionList = new CustomFullLengthListView(this);
			// Each adapter gets the whole set of lists plus its own question's index i.
			optionList.setAdapter(new ReviewAdapter(optionsMap, this, questions, i, optionIdsMap,
					correctAnswers, studentAnswers));
			page.addView(optionList);
		}
		ScrollView scroll = new ScrollView(this);
		// The WRAP_CONTENT height lets the page grow to hold every question so the ScrollView can
		// scroll it.
		scroll.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(scroll);
	}

	/**
	 * The option id chosen for each question of the assessment (assessment_details, whose question_id
	 * is the 1-based question number), "" where none is stored.
	 */
	ArrayList<String> loadAssessmentAnswers(int size) {
		// Every index is pre-filled with an empty entry, so rows can be placed by question number
		// and unanswered questions stay empty.
		ArrayList<String> answers = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			answers.add("");
		}
		try {
			SQLiteDatabase db = new DatabaseHelper(this, "AELULektz", null, 33).getReadableDatabase();
			// Rows are limited to the current assessment and course from AppGlobals and to the
			// saved UserId, which falls back to "0" when none is stored.
			Cursor cursor = db.rawQuery("SELECT question_id, selected_ans FROM assessment_details"
					+ " WHERE assess_id = ? AND course_id = ? AND user_id = ?", new String[] {
					AppGlobals.assessmentId, AppGlobals.courseId,
					AppHelper.getStringPreference(this, "UserId", "0") });
			while (cursor.moveToNext()) {
				// Question_id "3" fills index 2, and a number outside 1 to size is skipped. A
				// non-numeric id throws, which ends the loop and keeps the answers found so far.
				int index = Integer.parseInt(cursor.getString(0)) - 1;
				if (index >= 0 && index < size) {
					answers.set(index, cursor.getString(1));
				}
			}
			// This is reached only when the query and the loop finish without throwing.
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answers;
	}
}
