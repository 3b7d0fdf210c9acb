package com.valvora.campus.exams.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.model.CheckState;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Read-only review of one question's options. correctAnswer is the correct answer code, and the user's
 * choice comes from AppGlobals.answerMap under questionId.
 */
public class ReviewOptionAdapter extends BaseAdapter {
	HashMap<String, List<String>> optionTexts;
	ArrayList<CheckState> state = new ArrayList<CheckState>();
	ReviewOptionHolder holder;
	Context context;
	HashMap<String, List<String>> optionIds;
	String questionId, correctAnswer;

	static {
		new HashMap<String, String>();
	}

	public ReviewOptionAdapter(HashMap<String, List<String>> optionTexts,
			ArrayList<String> labels, Context context, int pos,
			HashMap<String, List<String>> optionIds, String questionId, String correctAnswer,
			ArrayList<String> labels2) {
		this.context = context;
		this.optionTexts = optionTexts;
		this.optionIds = optionIds;
		this.questionId = questionId;
		this.correctAnswer = correctAnswer;
		for (int i = 0; i < this.optionTexts.get(questionId).size(); i++) {
			CheckState cs = new CheckState();
			cs.setChecked(false);
			state.add(cs);
		}
	}

	@Override
	public int getCount() {
		return optionTexts.get(questionId).size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = null;
		if (convertView == null) {
			holder = new ReviewOptionHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.reviewlist, null, false);
			holder.webView = (WebView) convertView
					.findViewById(R.id.webViewOptions);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.imageViewOptions);
			convertView.setTag(holder);
		} else {
			holder = (ReviewOptionHolder) convertView.getTag();
		}
		String optionText = optionTexts.get(questionId).get(position);
		holder.webView.getSettings().setAllowFileAccess(true);
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.getSettings().setBuiltInZoomControls(true);
		holder.webView.getSettings().setDisplayZoomControls(false);
		holder.webView.getSettings().setUseWideViewPort(false);
		holder.webView.setVerticalScrollBarEnabled(false);
		// Option text is wrapped in a minimal HTML body and loaded with an empty base URL.
		String page = "<html><body>" + optionText + "</body></html>";
		holder.webView.loadDataWithBaseURL("", page, "text/html", "utf-8", "");

		// Correct option, marked whenever the question was answered
		if ((optionIds.get(questionId).get(position).equals(correctAnswer) && optionIds.get(questionId)
				.get(position).equals(AppGlobals.answerMap.get(questionId)) && !AppGlobals.answerMap
				.get(questionId).equals(""))
				|| (optionIds.get(questionId).get(position).equals(correctAnswer) && !AppGlobals.answerMap
						.get(questionId).equals(""))) {
			// The first half of the condition implies the second, so the correct option gets this
			// icon whenever answerMap holds a non-empty answer for questionId, whether or not the user
			// picked it. answerMap must contain questionId, or the equals call throws.
			holder.statusIcon.setImageResource(R.drawable.right_button);
		} else {
			// Only the user's own pick gets the wrong icon, and only when it differs from
			// correctAnswer. Example: with correct "B" and chosen "C", B shows right, C shows wrong and
			// the rest stay plain.
			if ((optionIds.get(questionId).get(position).equals(AppGlobals.answerMap
					.get(questionId))
					&& !optionIds.get(questionId).get(position).equals(correctAnswer) && !AppGlobals.answerMap
					.get(questionId).equals(""))) {
				holder.statusIcon.setImageResource(R.drawable.wrong_button);
			} else {
				holder.statusIcon.setImageResource(R.drawable.radio);
			}
		}
		return convertView;
	}

	public static class ReviewOptionHolder {
		WebView webView;
		ImageView statusIcon;
	}

}
