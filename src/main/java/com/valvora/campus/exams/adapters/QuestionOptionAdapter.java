package com.valvora.campus.exams.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.exams.AptitudeExamActivity;
import com.valvora.campus.exams.EtestExamActivityNew;
import com.valvora.campus.model.CheckState;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the options of one question, keyed by questionId in optionTexts, as HTML with one radio button each.
 * optionIds holds the answer code for each option at the same index, and questionIndex is the question's
 * position in the exam.
 */
public class QuestionOptionAdapter extends BaseAdapter {
	HashMap<String,List<String>> optionTexts,optionIds;
	ArrayList<CheckState> state = new ArrayList<CheckState>();
	OptionListAdapter.ViewHolder holder;
	Context context;
	int questionIndex;
	String selectedAnswer;
	int selectedIndex=-1;
	String questionId;
	public static boolean answerSelected;
	public static HashMap<String,String> chosenOptions=new HashMap<String,String>();
	public QuestionOptionAdapter(HashMap<String,List<String>> optionTexts, ArrayList<String> labels,Context context,int questionIndex,HashMap<String,List<String>> optionIds,String questionId,String correctAnswer) {
		this.context = context;
		this.optionTexts=optionTexts;
		this.questionIndex=questionIndex;
		this.optionIds=optionIds;
		this.questionId=questionId;
		// Keeps one unchecked CheckState per option, because getView indexes state and
		// optionTexts.get(questionId) by the same position. optionTexts must contain questionId.
		for(int i=0;i<this.optionTexts.get(questionId).size();i++){
			CheckState cs=new CheckState();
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
			holder = new OptionListAdapter.ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_item_assessmentexam, null, false);
			holder.webView = (WebView)convertView.findViewById(R.id.webView1);
			holder.radioButton=(RadioButton)convertView.findViewById(R.id.radio0);
			holder.answerField=(RelativeLayout)convertView.findViewById(R.id.answer_field);
			convertView.setTag(holder);
		} else {
			holder = (OptionListAdapter.ViewHolder) convertView.getTag();
		}
		// The click handler reads the row index back from this tag.
		holder.radioButton.setTag(position);
		// Recycled rows keep the previous row's check, so it is reset from state on every bind.
		holder.radioButton.setChecked(state.get(position).isChecked());
		String optionText = optionTexts.get(questionId).get(position);
		holder.webView.getSettings().setAllowFileAccess(true);
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.getSettings().setBuiltInZoomControls(true);
		holder.webView.getSettings().setDisplayZoomControls(false);
		holder.webView.getSettings().setUseWideViewPort(false);
		holder.webView.setVerticalScrollBarEnabled(false);
		String page = "<html><body>"+optionText+"</body></html>";
		holder.webView.loadDataWithBaseURL("", page,"text/html", "utf-8", "");
		holder.radioButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					answerSelected=true;
					int pos=(Integer)v.getTag();
					// After this loop exactly one CheckState is true, and markAttended runs only
					// for the clicked index.
					for(int i=0;i<state.size();i++){
						if(pos == i){
							state.get(i).setChecked(true);
							EtestExamActivityNew.markAttended(questionIndex);
						}else{
							state.get(i).setChecked(false);
						}
					}
					RadioButton rb=(RadioButton)v;
					rb.setChecked(state.get(pos).isChecked());
					// Option numbers are 1-based: picking the third option stores 3.
					EtestExamActivityNew.questionStatusMap.put(questionIndex, position+1);
					EtestExamActivityNew.selectedAnswerCode=optionIds.get(questionId).get(position);
					selectedAnswer=optionIds.get(questionId).get(position);
					String optionNumber=String.valueOf(position+1);
					// In the parallel AppGlobals lists, every index whose statusList entry matches
					// questionId gets the quoted option number in dateList, for example "'3'", and the
					// quoted, trimmed answer code in subjectList.
					for(int i=0;i<AppGlobals.statusList.size();i++){
						if(AppGlobals.statusList.get(i).equalsIgnoreCase(questionId)){
							AppGlobals.submittedAnswers.set(i, "'"+optionNumber+"'");
						}
					}
					for(int i=0;i<AppGlobals.statusList.size();i++){
						if(AppGlobals.statusList.get(i).equalsIgnoreCase(questionId)){
							AppGlobals.subjectList.set(i, "'"+selectedAnswer.trim()+"'");
						}
					}
					// Every index with a non-empty subjectList entry gets its quoted statusList
					// value in answeredQuestionIds, so answeredQuestionIds and statusList must be
					// at least as long as subjectList.
					for(int i=0;i<AppGlobals.subjectList.size();i++){
						if(!AppGlobals.subjectList.get(i).equalsIgnoreCase("")){
							AppGlobals.answeredQuestionIds.set(i,"'"+AppGlobals.statusList.get(i)+"'");							
						}
					}
					
					if(answerSelected){
						AppGlobals.answerMap.put(questionId,selectedAnswer);
					}
					
					selectedIndex=(position+1);
					chosenOptions.put(String.valueOf(questionIndex),String.valueOf(selectedIndex));
					// answerStatus ends up with the value of whichever key the HashMap iterates
					// last, and HashMap order is not defined.
					Iterator<String> it=chosenOptions.keySet().iterator();
					while(it.hasNext()){								
						String myKey=it.next();
						String ansStatus=String.valueOf(chosenOptions.get(myKey));
						AptitudeExamActivity.answerStatus=ansStatus;
					}				
					// Redraws so the other rows show as unchecked.
					notifyDataSetChanged();				
				}catch(Exception e){
					e.printStackTrace();
				}				
			}
		});
		
		// A stored answer in answerMap checks its matching option on every bind. This branch only
		// ever sets a check and never clears one.
		if(AppGlobals.answerMap.containsKey(questionId)){	
			
			if(optionIds.get(questionId).get(position).equals(AppGlobals.answerMap.get(questionId))){ 
				holder.radioButton.setChecked(true);
			}
		}
		return convertView;
	}
	
}
