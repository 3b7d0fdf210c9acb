/*
 * Binds a grid of labels and colours each cell from the status string at the same index of
 * AppGlobals.markList, reusing inflated grid_item views through a tag holder.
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
public class AttendanceGridAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> labels;
	/**
	 * Every getView call reuses this field, so it holds only the last cell's status.
	 */
	String status="";
	public AttendanceGridAdapter(ArrayList<String> labels, Context context){
		this.labels= labels;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceGridHolder holder=null;		
		if (convertView == null) {
			holder = new AttendanceGridHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.textView_id);
			convertView.setTag(holder);
		} else {
			holder = (AttendanceGridHolder) convertView.getTag();
		}
		// markList must be at least as long as labels. The status is matched exactly, with no
		// trimming or case folding: "attend" and "not_ans" each get their own colour, and any
		// other value gets the third.
		status=AppGlobals.markList.get(position);
		if(status.equals("attend")){
			holder.label.setBackgroundColor(Color.parseColor("#d2fdae"));
		}else if(status.equals("not_ans")){
			holder.label.setBackgroundColor(Color.parseColor("#f8b7b8"));
		}else{
			holder.label.setBackgroundColor(Color.parseColor("#e5e5e5"));
		}
		
		holder.label.setText(labels.get(position));		
		
		return convertView;
	}
	/**
	 * Caches the cell's TextView so a recycled view skips findViewById.
	 */
	public static class AttendanceGridHolder{				
		TextView label;		
	}
}
