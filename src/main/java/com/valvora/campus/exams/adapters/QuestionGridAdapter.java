/*
 * Binds a grid whose cell count comes from AppGlobals.itemList and colours each cell by that
 * item's status. Each cell's label comes from the constructor's list at the same position.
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
import com.valvora.campus.model.AptitudeInfo;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class QuestionGridAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> labels;
	public QuestionGridAdapter(ArrayList<String> labels, Context context){
		this.labels= labels;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// Counts itemList, not labels, so labels must be at least as long as itemList or the label
		// lookup in getView throws.
		return AppGlobals.itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return AppGlobals.itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Every getView call reuses this field, so it holds the last item bound.
	 */
	AptitudeInfo currentItem;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		QuestionGridHolder holder = null;
		
		if (convertView == null) {
			holder = new QuestionGridHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.textView_id);
			convertView.setTag(holder);
		} else {
			holder = (QuestionGridHolder) convertView.getTag();
		}
		currentItem=AppGlobals.itemList.get(position);
		// Status is matched exactly: "ans" and "not_ans" each get their own colour and anything
		// else gets the third. getStatus must not return null.
		if(currentItem.getStatus().equals("ans")){
			holder.label.setBackgroundColor(Color.parseColor("#d2fdae"));
		}else if(currentItem.getStatus().equals("not_ans")){
			holder.label.setBackgroundColor(Color.parseColor("#f8b7b8"));
		}else{
			holder.label.setBackgroundColor(Color.parseColor("#e5e5e5"));
		}
		
		holder.label.setText(labels.get(position));		
		
		return convertView;
	}
	
	public static class QuestionGridHolder{				
		TextView label;		
	}

}
