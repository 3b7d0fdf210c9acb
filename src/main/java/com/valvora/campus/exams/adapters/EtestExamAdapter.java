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
	String group;
	HashMap<String, List<String>> listDataChild, listDataHeader;
	public static HashMap<String, String> pos = new HashMap<String, String>();

	public EtestExamAdapter(HashMap<String, List<String>> listDataChild,
			ArrayList<String> questions, Context context, int groupPosition,
			HashMap<String, List<String>> listDataHeader,
			String questionName, String subNo) {
		this.context = context;
		this.listDataChild = listDataChild;
		this.groupPosition = groupPosition;
		this.listDataHeader = listDataHeader;
		this.group=questionName;

		for (int i = 0; i < this.listDataChild.get(this.group).size(); i++) {
			CheckState cs = new CheckState();
			cs.setChecked(false);
			checkStates.add(cs);
		}
	}

	@Override
	public int getCount() {
		return this.listDataChild.get(this.group).size();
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
		RadioButton rb1;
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
			holder.rb1 = (RadioButton) convertView.findViewById(R.id.radio0);
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.answer_field);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.rb1.setTag(position);
		holder.rb1.setChecked(checkStates.get(position).isChecked());

		String ans = listDataChild.get(group).get(position);

		holder.webView.getSettings().setAllowFileAccess(true);
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.getSettings().setBuiltInZoomControls(true);
		holder.webView.getSettings().setDisplayZoomControls(false);
		holder.webView.getSettings().setUseWideViewPort(false);
		holder.webView.setVerticalScrollBarEnabled(false);
		holder.webView.loadDataWithBaseURL("", "<html><body>" + ans
				+ "</body></html>", "text/html", "utf-8", "");

		holder.rb1.setOnClickListener(new View.OnClickListener() {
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

				EtestExamActivity.statusArray.put(groupPosition, position + 1);

				EtestExamActivity.lastAnsFlag = listDataHeader.get(group).get(position);

				selectedAnswer = listDataHeader.get(group).get(position);

				// Store the chosen option number for this question
				String answerno = String.valueOf(position + 1);

				for (int i = 0; i < AppGlobals.statusList.size(); i++) {
					String rowString = AppGlobals.statusList.get(i);
					if (rowString.equalsIgnoreCase(group)) {
						String temp = "'" + answerno + "'";
						AppGlobals.submittedAnswers.set(i, temp);
					}
				}

				// Store the chosen answer text for this question
				for (int i = 0; i < AppGlobals.statusList.size(); i++) {
					String rowString = AppGlobals.statusList.get(i);
					if (rowString.equalsIgnoreCase(group)) {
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

				if (answerSelected)
					AppGlobals.answerMap.put(group,
							selectedAnswer);

				selectedIndex = position + 1;
				pos.put(String.valueOf(groupPosition),
						String.valueOf(selectedIndex));
				for (String key : pos.keySet()) {
					AptitudeExamActivity.answerStatus = String.valueOf(pos
							.get(key));
				}
				notifyDataSetChanged();

			}

		});

		
		if (AppGlobals.answerMap.containsKey(group))
			if (listDataHeader.get(group).get(position)
					.equals(AppGlobals.answerMap.get(group)))
				holder.rb1.setChecked(true);

		return convertView;
	}
}
