/*
 * Lists exams from a list of ExamDetails, one exam_listitem row each, and starts an exam or its
 * review from the row's buttons. getView shows the started summary or the not-started layout,
 * depending on whether a time taken is recorded. It then attaches click listeners that clear the
 * shared answer lists in AppGlobals, copy the exam's details into intent extras and set AppGlobals
 * state before starting the next activity. A proctored exam needs camera permission, which the
 * hosting ExamListActivity requests.
 */
package com.valvora.campus.exams.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.LMSSIET.R;
import com.valvora.campus.exams.EtestExamActivityNew;
import com.valvora.campus.exams.EtestReviewActivityNew;
import com.valvora.campus.exams.ExamListActivity;
import com.valvora.campus.exams.ExamcheckPermission;
import com.valvora.campus.model.ExamDetails;
import com.valvora.campus.util.AppGlobals;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class ExamListAdapter extends BaseAdapter {

	
	private ArrayList<ExamDetails> tests;
	
	private Context context;
	private ExamListActivity activity;
	
	/**
	 * The context must be an ExamListActivity: the cast throws otherwise, and the take-test
	 * listener calls back into the activity for the camera request.
	 */
	public ExamListAdapter(Context context,ArrayList<ExamDetails> practices) {
		this.tests = practices;
		this.context = context;
		activity = (ExamListActivity)context;
	}
	
	@Override
	public int getCount() {
		return tests.size();
	}
	@Override
	public Object getItem(int position) {
		
		return tests.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	/**
	 * All rows share this field, so it holds whichever exam was bound last; click listeners must
	 * look their row up again by position.
	 */
	private ExamDetails currentTest;
	int progress=0;
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the view is returned as far as it was bound.
		try {
			ExamItemHolder holder;
			
			if (convertView == null) {
				holder = new ExamItemHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.exam_listitem, null);
				holder.title = (TextView) convertView.findViewById(R.id.test_title1);
				holder.questionCount = (TextView) convertView.findViewById(R.id.question_val_count);
				holder.marksCount = (TextView) convertView.findViewById(R.id.mark_val_count);
				holder.durationCount = (TextView) convertView.findViewById(R.id.min_val_count);
				holder.questionLabel = (TextView) convertView.findViewById(R.id.question_val);
				holder.marksLabel = (TextView) convertView.findViewById(R.id.mark_val);
				holder.durationLabel = (TextView) convertView.findViewById(R.id.min_val);
				holder.practiceName = (TextView) convertView.findViewById(R.id.practice_name);				
				holder.takeTestButton = (Button) convertView.findViewById(R.id.take_test);
				holder.notStartedLayout = (RelativeLayout) convertView.findViewById(R.id.rel_lay2);
				holder.startedLayout = (RelativeLayout) convertView.findViewById(R.id.rel_lay1);
				holder.progressRing = (ArcProgress) convertView.findViewById(R.id.donut_progress);
				holder.reviewButton = (Button) convertView.findViewById(R.id.review_button);
				holder.startDate = (TextView) convertView.findViewById(R.id.start_from_date);
				holder.endDate = (TextView) convertView.findViewById(R.id.end_date);
				convertView.setTag(holder);
			} else {
				holder = (ExamItemHolder) convertView.getTag();
			}
			currentTest = tests.get(position);	
			// Hidden on each bind, before the started or not-started layout is chosen.
			holder.reviewButton.setVisibility(View.INVISIBLE);
			// An empty timeTaken means the exam has not been started, so only the not-started
			// layout shows. A non-empty one shows the summary with totals, attempts, time and a
			// progress ring.
			if(tests.get(position).getTimeTaken().equalsIgnoreCase("")){
				holder.startedLayout.setVisibility(View.GONE);
				holder.notStartedLayout.setVisibility(View.VISIBLE);			
			}else if(!tests.get(position).getTimeTaken().equalsIgnoreCase("")){
					holder.startedLayout.setVisibility(View.VISIBLE);
					holder.notStartedLayout.setVisibility(View.GONE);
					holder.questionLabel.setText("Total Questions : "+currentTest.getTotalQuestions());
					holder.marksLabel.setText("Questions Attempted: "+currentTest.getAttemptedQuestions());
					holder.durationLabel.setText("Time Taken : "+currentTest.getTimeTaken());
						try{
							// The progress string must parse as an int; otherwise the exception is
							// printed and the ring keeps its previous value and visibility. A
							// value of 0 hides the ring, so "0" gives no ring and "45" a ring at
							// 45.
							progress=Integer.parseInt(tests.get(position).getProgress());
							holder.progressRing.setProgress(progress);	
							if(progress==0){
								holder.progressRing.setVisibility(View.GONE);
							}else{
								holder.progressRing.setVisibility(View.VISIBLE);
							}
						}catch(Exception e){
							e.printStackTrace();
						}					
			}if(!currentTest.getStartDate().equalsIgnoreCase("") || !currentTest.getStartTime().equalsIgnoreCase("") || !currentTest.getEndDate().equalsIgnoreCase("") || !currentTest.getEndTime().equalsIgnoreCase("")){
					 holder.startDate.setText(currentTest.getStartDate());
					 holder.endDate.setText(currentTest.getEndDate());
			}				
			holder.takeTestButton.setText(currentTest.getButtonText());
			holder.title.setText(currentTest.getTitle());
			holder.practiceName.setText(currentTest.getTitle());	
			holder.questionCount.setText(currentTest.getTotalQuestions());
			holder.marksCount.setText(currentTest.getMarks());
			holder.durationCount.setText(currentTest.getDuration());			
			holder.takeTestButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button only acts when its text matches "Go To Exam", ignoring case; with
					// any other text the click does nothing.
					if(tests.get(position).getButtonText().equalsIgnoreCase("Go To Exam")){
						AppGlobals.proctored=tests.get(position).getExamType();
						Intent intent;
						// An exam type of "1" goes through ExamcheckPermission. If the camera
						// permission is not yet granted, the listener asks the activity for it and
						// returns before any shared list is cleared, so this click starts nothing.
						if(AppGlobals.proctored.equalsIgnoreCase("1")){
							// Proctored exams need the camera before they can start
							if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
								activity.requestCameraPermission();
								return;
							}else{
								intent = new Intent(context, ExamcheckPermission.class);
							}						
						}else{
							intent = new Intent(context, EtestExamActivityNew.class);
						}
							// Clears the answer state left by any earlier exam, so the started
							// activity begins from empty shared lists.
							AppGlobals.markList.clear();
							AppGlobals.submittedAnswers.clear();
							AppGlobals.subjectList.clear();
							AppGlobals.answerList.clear();
							AppGlobals.answeredQuestionIds.clear();
							AppGlobals.reviewQuestionIds.clear();
							AppGlobals.notAnsweredReviewIds.clear();
							AppGlobals.statusList.clear();
							AppGlobals.typedAnswers.clear();
							AppGlobals.attendedAnswers.clear();
							// Both position keys carry the row position, and both id keys carry
							// the exam id.
							intent.putExtra("sub_pos", position);
							intent.putExtra("test_pos", position);
							intent.putExtra("sub_id", tests.get(position).getId());
							intent.putExtra("test_id", tests.get(position).getId());
							intent.putExtra("test_name", tests.get(position).getTitle());
							intent.putExtra("test_duration", tests.get(position).getDuration());
							intent.putExtra("test_no_of_ques", tests.get(position).getTotalQuestions());
							intent.putExtra("test_marks", tests.get(position).getMarks());
							intent.putExtra("pack_id", tests.get(position).getPackId());
							// setFlags replaces any flags on the intent with
							// FLAG_ACTIVITY_NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AppGlobals.examKind="E-Exam";
							// Sets proctored again from the same exam type, and marks the exam
							// kind and the proctoring stage before the activity starts.
							AppGlobals.proctored=tests.get(position).getExamType();	
							AppGlobals.proctoringStage="Start";
							context.startActivity(intent);
						}
					}
			});	
			
			holder.reviewButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Review clears the same shared lists as the exam path except attendedAnswers,
					// and passes no sub_id or test_id extras.
					Intent intent = new Intent(context, EtestReviewActivityNew.class);
					AppGlobals.markList.clear();
					AppGlobals.submittedAnswers.clear();
					AppGlobals.subjectList.clear();
					AppGlobals.answerList.clear();
					AppGlobals.answeredQuestionIds.clear();
					AppGlobals.reviewQuestionIds.clear();
					AppGlobals.notAnsweredReviewIds.clear();
					AppGlobals.statusList.clear();
					AppGlobals.typedAnswers.clear();
					
					// Reassigns the shared field from this row's position, so the extras describe
					// the tapped exam and not the last one bound.
					currentTest = tests.get(position);					
					intent.putExtra("sub_pos", position);
					intent.putExtra("test_pos", position);
					intent.putExtra("test_name", currentTest.getTitle());
					intent.putExtra("test_duration", currentTest.getDuration());
					intent.putExtra("test_no_of_ques", currentTest.getTotalQuestions());
					intent.putExtra("test_marks", currentTest.getMarks());
					intent.putExtra("pack_id", currentTest.getPackId());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppGlobals.examKind="E-Exam";
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Caches the row's views, found once when the row is inflated and reused through the view tag.
	 */
	public static class ExamItemHolder {		
		Button takeTestButton;
		ArcProgress progressRing;
		TextView title,questionLabel,marksLabel,durationLabel,practiceName,questionCount,marksCount,durationCount,endDate,startDate;
		RelativeLayout startedLayout;
		RelativeLayout notStartedLayout;
		Button reviewButton;
	}	
	
}
