/*
 * Supplies the option rows for one assessment question. Each row shows an option's HTML in a
 * WebView with a radio button, and options and ids are looked up by the question text at
 * questions[groupPos]. Selection state lives in checkStates, one entry per option, and a click
 * keeps only that entry checked. The choice is not stored here; it is handed on through static
 * fields of AssessmentExam and AppGlobals, with submitCurrentAnswer set to show there is an answer
 * to submit.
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
import com.valvora.campus.exams.AssessmentExam;
import com.valvora.campus.model.CheckState;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssessmentExamAdapter extends BaseAdapter {
	int selectedIndex = -1;

	Context context;
	ArrayList<CheckState> checkStates = new ArrayList<CheckState>();
	ArrayList<String> questions;
	HashMap<String, List<String>> optionTexts;
	int groupPos;
	HashMap<String, List<String>> optionIds;

	/**
	 * A static map shared by all instances, from question position as a string to the 1-based
	 * chosen option number.
	 */
	public static HashMap<String, String> chosenOptions = new HashMap<String, String>();

	/**
	 * questions.get(groupPos) must be a key of optionTexts, or the size lookup throws. Every
	 * option begins unchecked.
	 */
	public AssessmentExamAdapter(HashMap<String, List<String>> optionTexts,
			ArrayList<String> questions, AssessmentExam context, int groupPos,
			HashMap<String, List<String>> optionIds) {
		this.context = context;
		this.optionTexts = optionTexts;
		this.questions = questions;
		this.groupPos = groupPos;
		this.optionIds = optionIds;

		for (int i = 0; i < this.optionTexts
				.get(this.questions.get(groupPos)).size(); i++) {
			CheckState cs = new CheckState();
			cs.setChecked(false);
			checkStates.add(cs);
		}
	}

	@Override
	public int getCount() {
		return this.optionTexts.get(this.questions.get(groupPos)).size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is a local variable, so each getView call works only on its own row's holder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.activity_item_assessmentexam, null, false);
			holder.webView = (WebView) convertView.findViewById(R.id.webView1);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio0);
			RelativeLayout relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.answer_field);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.radioButton.setTag(position);

		// Recycled rows keep their old checked state, so it is reset from checkStates on every
		// bind.
		holder.radioButton.setChecked(checkStates.get(position).isChecked());

		// A leading "Ans: " prefix is stripped from the option HTML before display.
		String ans = optionTexts.get(questions.get(groupPos)).get(position);
		ans = ans.replaceAll("^Ans\\: ", "");
		ans = ans.replaceAll("^Ans\\: ", "");
		ans = ans.replaceAll("images/", "file://" + AssessmentExam.extractedFolder
				+ "/" + "images" + "/");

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
				// Only the clicked index stays checked. With three options and a click on row 1,
				// the states become false, true, false.
				for (int i = 0; i < checkStates.size(); i++) {
					CheckState c = checkStates.get(i);
					if (tag == i) {
						c.setChecked(true);
					} else {
						c.setChecked(false);
					}
				}

				((RadioButton) v).setChecked(checkStates.get(tag).isChecked());

				// answers maps the question position to the 1-based option number, so row 0 is
				// recorded as 1.
				AssessmentExam.answers.put(groupPos, position + 1);

				// AssessmentExam receives the option id as the selection, not the option text.
				AssessmentExam.selectedOptionId = optionIds.get(questions
						.get(groupPos)).get(position);
				AppGlobals.submitCurrentAnswer = true;

				selectedIndex = position + 1;
				chosenOptions.put(String.valueOf(groupPos), String.valueOf(selectedIndex));

				// Redrawing clears the radio button of every row that the loop above unchecked.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	public static class ViewHolder {
		WebView webView;
		RadioButton radioButton;
	}

	public static boolean answerSelected = false;
}
