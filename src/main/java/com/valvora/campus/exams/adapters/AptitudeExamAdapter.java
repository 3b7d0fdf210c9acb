/*
 * Supplies the answer-option rows for one aptitude question. Each row shows an option's HTML in a
 * WebView beside a radio button. Options and their ids are looked up in optionTexts and optionIds,
 * keyed by the question text at questions[groupPos]. A click leaves that row as the only checked
 * entry in checkStates, publishes the choice into static fields of AptitudeExamActivity and
 * AppGlobals, grades it against correctAnswer and stores it through QuizDatabase. An answer
 * already saved in AppGlobals.answerMap re-checks its row whenever that row is drawn again.
 */
package com.valvora.campus.exams.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.exams.AptitudeExamActivity;
import com.valvora.campus.model.CheckState;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AptitudeExamAdapter extends BaseAdapter {
	int selectedIndex = -1;
	Context context;
	/**
	 * Holds one entry per option in option order, so index i mirrors row position i. After any
	 * click at most one entry is checked.
	 */
	ArrayList<CheckState> checkStates = new ArrayList<CheckState>();
	ArrayList<String> questions;
	HashMap<String, List<String>> optionTexts;
	int groupPos;
	String chosenOptionId;
	HashMap<String, List<String>> optionIds;
	String questionId;
	String correctAnswer;
	/**
	 * Shared by every instance. Maps a question's groupPos, as a string, to the 1-based number of
	 * the option last chosen for it.
	 */
	public static HashMap<String, String> chosenOptions = new HashMap<String, String>();

	/**
	 * questions.get(groupPos) must be a key of optionTexts, or the size lookup below throws. Every
	 * option starts unchecked.
	 */
	public AptitudeExamAdapter(HashMap<String, List<String>> optionTexts,
			ArrayList<String> questions, Context context, int groupPos,
			HashMap<String, List<String>> optionIds, String questionId,
			String correctAnswer) {
		this.context = context;
		this.optionTexts = optionTexts;
		this.questions = questions;
		this.groupPos = groupPos;
		this.optionIds = optionIds;
		this.questionId = questionId;
		this.correctAnswer = correctAnswer;

		for (int i = 0; i < this.optionTexts
				.get(this.questions.get(groupPos)).size(); i++) {
			CheckState cs = new CheckState();
			cs.setChecked(false);
			checkStates.add(cs);
		}
	}

	@Override
	public int getCount() {
		// The row count equals the option count for the question, so four options give four rows.
		return this.optionTexts.get(this.questions.get(groupPos)).size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than option data; getView indexes optionTexts
		// directly.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	ViewHolder holder = null;
	String answerType;
	/**
	 * A new QuizDatabase is created each time getView inflates a fresh row. The click handler uses
	 * whichever one was created last.
	 */
	public QuizDatabase answersStore;
	String resultStatus = "";

	// Set when an option is clicked; cleared once the answer has been stored
	public static boolean answerSelected = false;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.activity_item_assessmentexam, null, false);
			answersStore = new QuizDatabase();
			holder.webView = (WebView) convertView.findViewById(R.id.webView1);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio0);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.answer_field);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag carries the row index into the click listener through the view, because a
		// recycled row view can show a different position.
		holder.radioButton.setTag(position);

		// Recycled views keep the checked state of the row they last showed, so the state is
		// restored from checkStates on every bind.
		holder.radioButton.setChecked(checkStates.get(position).isChecked());

		// The option HTML is fetched by question text, and then a leading "Ans: " prefix is
		// stripped.
		String ans = optionTexts.get(questions.get(groupPos)).get(position);
		ans = ans.replaceAll("^Ans\\: ", "");
		ans = ans.replaceAll("^Ans\\: ", "");
		ans = ans.replaceAll("images/", "file://"
				+ AptitudeExamActivity.extractedFolder + "/" + "images" + "/");

		holder.webView.getSettings().setAllowFileAccess(true);
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.getSettings().setBuiltInZoomControls(true);
		holder.webView.getSettings().setDisplayZoomControls(false);
		holder.webView.getSettings().setUseWideViewPort(false);
		holder.webView.setVerticalScrollBarEnabled(false);
		// The option is wrapped in a minimal HTML page and loaded with an empty base URL.
		holder.webView.loadDataWithBaseURL("", "<html><body>" + ans
				+ "</body></html>", "text/html", "utf-8", "");

		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerSelected = true;
				int tag = ((Integer) v.getTag()).intValue();
				// Keeps a single choice. Only the clicked index stays checked, so clicking row 2
				// of four leaves checkStates as false, false, true, false.
				for (int i = 0; i < checkStates.size(); i++) {
					CheckState c = checkStates.get(i);
					if (tag == i)
						c.setChecked(true);
					else
						c.setChecked(false);
				}

				((RadioButton) v).setChecked(checkStates.get(tag).isChecked());
				// questionStates records the 1-based option number for this question position, so
				// row 0 is stored as 1.
				AptitudeExamActivity.questionStates.put(AptitudeExamAdapter.this.groupPos, position + 1);

				AptitudeExamActivity.selectedAnswer = AptitudeExamAdapter.this.optionIds
						.get(AptitudeExamAdapter.this.questions.get(AptitudeExamAdapter.this.groupPos)).get(
								position);

				chosenOptionId = AptitudeExamAdapter.this.optionIds
						.get(AptitudeExamAdapter.this.questions.get(AptitudeExamAdapter.this.groupPos)).get(
								position);

				if (answerSelected) {
					AptitudeExamAdapter.this.answerType = "ans";
					// answerMap is keyed by questionId and holds the option id. The check at the
					// end of getView compares against it to re-check the row.
					AppGlobals.answerMap.put(AptitudeExamAdapter.this.questionId,
							AptitudeExamAdapter.this.chosenOptionId);

					String studentAnswer = AptitudeExamAdapter.this.chosenOptionId;

					// Grading compares option ids without regard to case. The resulting "right" or
					// "wrong" is passed to the database together with the current status and
					// aptitude id from AppGlobals.
					if (studentAnswer
							.equalsIgnoreCase(AptitudeExamAdapter.this.correctAnswer))
						AptitudeExamAdapter.this.resultStatus = "right";
					else
						AptitudeExamAdapter.this.resultStatus = "wrong";

					AptitudeExamAdapter.this.answersStore.updateLanguageStatusWithMark(
							AptitudeExamAdapter.this.context, AppGlobals.currentStatus,
							AppGlobals.selectedAptitudeId,
							AptitudeExamAdapter.this.questionId,
							AptitudeExamAdapter.this.answerType,
							AptitudeExamAdapter.this.chosenOptionId,
							AptitudeExamAdapter.this.resultStatus);
				}
				// selectedIndex is 1-based, matching the value stored in questionStates.
				selectedIndex = position + 1;
				chosenOptions.put(String.valueOf(groupPos), String.valueOf(selectedIndex));
				for (String key : chosenOptions.keySet()) {
					AptitudeExamActivity.answerStatus = "" + chosenOptions.get(key);
				}
				// Redraws every row so that rows unchecked in checkStates by the loop above lose
				// their checked radio button.
				notifyDataSetChanged();

			}
		});

		// This runs after the checkStates restore. A saved answer therefore forces its row checked
		// even when checkStates is all false, as in a freshly built adapter for a revisited
		// question.
		if (AppGlobals.answerMap.containsKey(this.questionId)) {
			if (this.optionIds.get(this.questions.get(this.groupPos))
					.get(position)
					.equals(AppGlobals.answerMap.get(this.questionId)))
				holder.radioButton.setChecked(true);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		WebView webView;
		RadioButton radioButton;
		RelativeLayout relativeLayout;
	}
}
