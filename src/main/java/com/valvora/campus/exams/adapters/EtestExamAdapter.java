/*
 * Supplies the option rows for one e-test question, looking up both option HTML and option ids
 * directly by questionId. Each row shows the option in a WebView with a radio button. checkStates
 * holds one entry per option, and a click keeps only that entry checked. The click then writes the
 * choice into several parallel lists in AppGlobals, where index i belongs to the question named at
 * statusList[i]. It also writes to answerMap, which getView later reads to re-check the saved
 * option.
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
import com.valvora.campus.exams.AptitudeExamActivity;
import com.valvora.campus.exams.EtestExamActivity;
import com.valvora.campus.model.CheckState;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EtestExamAdapter extends BaseAdapter {
	int selectedIndex = -1;
	Context context;
	int groupPosition;
	ArrayList<CheckState> checkStates = new ArrayList<CheckState>();
	String questionId;
	/**
	 * Both maps are keyed by questionId. The questions list and correctAnswer passed to the
	 * constructor are not kept.
	 */
	HashMap<String, List<String>> optionTexts, optionIds;
	public static HashMap<String, String> chosenOptions = new HashMap<String, String>();

	/**
	 * questionId must be a key of both optionTexts and optionIds. The constructor sizes
	 * checkStates from optionTexts, with every entry unchecked.
	 */
	public EtestExamAdapter(HashMap<String, List<String>> optionTexts,
			ArrayList<String> questions, Context context, int groupPosition,
			HashMap<String, List<String>> optionIds,
			String questionId, String correctAnswer) {
		this.context = context;
		this.optionTexts = optionTexts;
		this.groupPosition = groupPosition;
		this.optionIds = optionIds;
		this.questionId=questionId;

		for (int i = 0; i < this.optionTexts.get(this.questionId).size(); i++) {
			CheckState cs = new CheckState();
			cs.setChecked(false);
			checkStates.add(cs);
		}
	}

	@Override
	public int getCount() {
		return this.optionTexts.get(this.questionId).size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	ViewHolder holder = null;

	public static class ViewHolder {
		WebView webView;
		RadioButton radioButton;
		RelativeLayout relativeLayout;
		
	}

	String selectedAnswer;
	public static boolean answerSelected = false;


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
	       holder = new ViewHolder();
	      
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.activity_item_assessmentexam, null, false);
			holder.webView = (WebView) convertView.findViewById(R.id.webView1);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio0);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.answer_field);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row index travels in the button's tag so the click handler knows which checkStates
		// entry to keep.
		holder.radioButton.setTag(position);
		holder.radioButton.setChecked(checkStates.get(position).isChecked());

		// The option HTML is loaded as it is, with no prefix stripping or image path rewriting.
		String ans = optionTexts.get(questionId).get(position);

		holder.webView.getSettings().setAllowFileAccess(true);
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.getSettings().setBuiltInZoomControls(true);
		holder.webView.getSettings().setDisplayZoomControls(false);
		holder.webView.getSettings().setUseWideViewPort(false);
		holder.webView.setVerticalScrollBarEnabled(false);
		holder.webView.loadDataWithBaseURL("", "<html><body>" + ans
				+ "</body></html>", "text/html", "utf-8", "");

		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				answerSelected = true;

				int tag = ((Integer) v.getTag()).intValue();
				for (int i = 0; i < checkStates.size(); i++) {
					CheckState c = checkStates.get(i);
					if (tag == i)
						c.setChecked(true);
					else
						c.setChecked(false);
				}

				((RadioButton) v).setChecked(checkStates.get(tag).isChecked());

				// statusArray receives the 1-based option number for this question position.
				EtestExamActivity.statusArray.put(groupPosition, position + 1);

				// lastAnsFlag and selectedAnswer both receive the option id of the clicked row.
				EtestExamActivity.lastAnsFlag = optionIds.get(questionId).get(position);

				selectedAnswer = optionIds.get(questionId).get(position);

				// Store the chosen option number for this question
				String answerno = String.valueOf(position + 1);

				// statusList, submittedAnswers and subjectList are parallel lists. Every index
				// whose statusList entry equals questionId, ignoring case, gets the option number
				// wrapped in single quotes, so the third option is stored as '3'. submittedAnswers
				// must have an entry at that index or set throws.
				for (int i = 0; i < AppGlobals.statusList.size(); i++) {
					String rowString = AppGlobals.statusList.get(i);
					if (rowString.equalsIgnoreCase(questionId)) {
						String temp = "'" + answerno + "'";
						AppGlobals.submittedAnswers.set(i, temp);
					}
				}

				// Store the chosen answer text for this question
				for (int i = 0; i < AppGlobals.statusList.size(); i++) {
					String rowString = AppGlobals.statusList.get(i);
					if (rowString.equalsIgnoreCase(questionId)) {
						String temp = "'" + selectedAnswer.trim() + "'";
						AppGlobals.subjectList.set(i, temp);
					}
				}

				// Mark every question that has an answer
				for (int j = 0; j < AppGlobals.subjectList.size(); j++) {
					String rowString = AppGlobals.subjectList.get(j);
					if (!rowString.equalsIgnoreCase(""))
						AppGlobals.answeredQuestionIds.set(j, "'"
								+ AppGlobals.statusList.get(j)
								+ "'");
				}

				// answerMap holds the unquoted option id, which the check at the end of getView
				// compares against to re-check this row.
				if (answerSelected)
					AppGlobals.answerMap.put(questionId,
							selectedAnswer);

				selectedIndex = position + 1;
				chosenOptions.put(String.valueOf(groupPosition),
						String.valueOf(selectedIndex));
				for (String key : chosenOptions.keySet()) {
					AptitudeExamActivity.answerStatus = String.valueOf(chosenOptions
							.get(key));
				}
				// Redraws the rows so that every option other than the clicked one shows
				// unchecked.
				notifyDataSetChanged();

			}

		});

		
		// This runs after the checkStates restore. A saved answer therefore re-checks its row even
		// in a new adapter whose checkStates are all false.
		if (AppGlobals.answerMap.containsKey(questionId))
			if (optionIds.get(questionId).get(position)
					.equals(AppGlobals.answerMap.get(questionId)))
				holder.radioButton.setChecked(true);

		return convertView;
	}
}
