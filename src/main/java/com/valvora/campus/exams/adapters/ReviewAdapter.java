/*
 * Supplies the option rows for reviewing one answered question. Each row shows an option's HTML in
 * a WebView and may mark it with an icon. The question at keys[questionno] selects its options and
 * ids, and correctAnswers and studentAnswers are also indexed by questionno. The correct option
 * always gets the right icon, and the student's chosen option, if it is not the correct one, gets
 * the wrong icon. No icon is set for the other rows.
 */
package com.valvora.campus.exams.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.exams.AssessmentExam;
import com.valvora.campus.exams.ReviewActivity;
import com.valvora.campus.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	private Context context;
	private HashMap<String, List<String>> optionsHashMap;
	private HashMap<String, List<String>> optionIds;

	private int questionno;

	/**
	 * keys, correctAnswers and studentAnswers are parallel by question number, and studentAnswers
	 * may be empty.
	 */
	ArrayList<String> keys, correctAnswers, studentAnswers;

	private ImageView image;

	private WebView webView;

	public ReviewAdapter(HashMap<String, List<String>> optionsHashMap,
			ReviewActivity context, ArrayList<String> keys, int questionno,
			HashMap<String, List<String>> optionIds,
			ArrayList<String> correctAnswers, ArrayList<String> studentAnswers) {
		this.context = context;
		this.optionsHashMap = optionsHashMap;
		this.optionIds = optionIds;
		this.questionno = questionno;
		this.keys = keys;
		this.correctAnswers = correctAnswers;
		this.studentAnswers = studentAnswers;
	}

	@Override
	public int getCount() {
		// keys.get(questionno) must be a key of optionsHashMap, or this lookup throws.
		return this.optionsHashMap.get(this.keys.get(questionno)).size();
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
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call, so no state from a recycled view carries over
		// between options.
		convertView = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.reviewlist, null, false);

		webView = (WebView) convertView.findViewById(R.id.webViewOptions);

		image = (ImageView) convertView.findViewById(R.id.imageViewOptions);

		StringBuilder data = new StringBuilder();

		String strTitle = this.optionsHashMap.get(this.keys
				.get(this.questionno)).get(position);

		// A leading "Ans: " prefix is removed from the option HTML.
		strTitle = strTitle.replaceAll("^Ans\\: ", "");
		strTitle = strTitle.replaceAll("^Ans\\: ", "");

		// The mDifference preference, which defaults to true when unset, chooses which folder
		// serves images: ReviewActivity's extracted folder when true, AssessmentExam's otherwise.
		if (AppHelper.getBooleanPreference(context, "mDifference", true))
			strTitle = strTitle.replaceAll("images/", "file://"
					+ ReviewActivity.extractedFolder + "/images/");
		else
			strTitle = strTitle.replaceAll("images/", "file://"
					+ AssessmentExam.extractedFolder + "/images/");

		data = data.append("<html><body>" + strTitle + "</body></html>");

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		webView.loadDataWithBaseURL("", data.toString(), "text/html", "UTF-8",
				"");

		// The correct option gets the right icon and is not compared with the student's answer. A
		// correctly chosen option therefore shows only the right icon.
		if (this.optionIds.get(this.keys.get(this.questionno)).get(
				position).equals(this.correctAnswers.get(this.questionno))) {
			this.image.setImageResource(R.drawable.right_button);
		}

		else if (this.studentAnswers.size() > 0) {
			// If studentAnswers has no entry at questionno, the lookup throws. The exception is
			// printed and the row is returned without a wrong icon.
			try {
				if (this.studentAnswers.get(this.questionno).equals(
						this.optionIds.get(this.keys.get(this.questionno))
								.get(position))) {
					this.image.setImageResource(R.drawable.wrong_button);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return convertView;
	}
}
