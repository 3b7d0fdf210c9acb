/*
 * Colours each cell of a label grid by an answer status taken from AppGlobals.titleList, and
 * reuses inflated grid_item views through a tag holder. When the first titleList entry is blank,
 * every cell gets the third colour. Otherwise getView parses the entry at the cell's position into
 * the static selectedAnswers list and picks one of three colours from it.
 */
package com.valvora.campus.exams.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class AnswerGridAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> labels;
	/**
	 * Static, so every instance shares it; getView clears and refills it on each call, so it only
	 * holds the parse of the last cell bound.
	 */
	public static ArrayList<String> selectedAnswers = new ArrayList<String>();
	public AnswerGridAdapter(ArrayList<String> labels, Context context){
		this.labels= labels;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	String rawOptions;
	String answerStatus;
	String firstValue;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AnswerGridHolder holder = null;
		
		if (convertView == null) {
			holder = new AnswerGridHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.textView_id);
			convertView.setTag(holder);
		} else {
			holder = (AnswerGridHolder) convertView.getTag();
		}
		// titleList must hold at least one entry, and at least as many entries as labels whenever
		// the first one is not blank.
		firstValue=AppGlobals.titleList.get(0);
		if(firstValue.trim().equalsIgnoreCase("")){
			holder.label.setText(labels.get(position));
			holder.label.setBackgroundColor(Color.parseColor("#e5e5e5"));
		}else{
			rawOptions=AppGlobals.titleList.get(position);
			// Entries are comma separated and wrapped in brackets
			String[] parts = rawOptions.split(",");
			selectedAnswers.clear();
			for (String s : parts) {
				String h=s.replace("[", "");
				String j=h.replace("]", "");
				selectedAnswers.add(j);			
			}
			// Takes the part at the cell's own position from that cell's entry, so the entry needs
			// at least position+1 comma-separated parts. Example: position 1 with "[ans, not_ans]"
			// splits to "[ans" and " not_ans]", loses its brackets, and " not_ans" trims to
			// "not_ans".
			answerStatus=selectedAnswers.get(position);				
			if(answerStatus.trim().equals("ans")){					
					holder.label.setBackgroundColor(Color.parseColor("#d2fdae"));	
			}else if (answerStatus.trim().equals("not_ans")){
					holder.label.setBackgroundColor(Color.parseColor("#f8b7b8"));
			}else{
					holder.label.setBackgroundColor(Color.parseColor("#e5e5e5"));
			}
			holder.label.setText(labels.get(position));
		}		
		return convertView;
	}
	
	public static class AnswerGridHolder{				
		TextView label;		
	}

}
