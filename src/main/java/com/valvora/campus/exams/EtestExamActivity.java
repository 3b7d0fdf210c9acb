/*
 * Runs a timed e-test on one screen: it fetches the test catalogue from the web service, or reads
 * the cached general.json when offline, and parses it into ExamDetails objects. It then shows one
 * question at a time in a WebView, with either an option list or a typed-answer field. Arrow taps
 * and grid taps go through showNextQuestion, showPreviousQuestion and showSelectedQuestion. Each
 * of these first records the state of the question being left in the shared AppGlobals lists, then
 * renders the new question. Those lists are indexed by question position and sized to the question
 * count in initViews, and they carry the per-question marks and the quoted answers and ids that
 * submitTest sends or stores offline. A CountDownTimer drives the clock and submits when time runs
 * out, and onCreate must set up views, lists and the timer before loadData runs.
 */
package com.valvora.campus.exams;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.database.QuizDatabase;
import com.valvora.campus.exams.adapters.AptitudeExamAdapter;
import com.valvora.campus.exams.adapters.AttendanceGridAdapter;
import com.valvora.campus.exams.adapters.EtestExamAdapter;
import com.valvora.campus.model.ExamDetails;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtestExamActivity extends AppCompatActivity  {
	WebView		 				 questionWebView;
	String mimeType = "text/html";
	String 			encoding = "UTF-8";
	/**
	 * Each question is rendered as this prefix, then its number and a dot, then the question HTML,
	 * then a closing html tag; the style block only defines a right-floating class named new.
	 */
	String 						 htmlHead = "<!DOCTYPE html><html> <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";
	/**
	 * 1-based number of the question on screen, while currentIndx is the matching 0-based index;
	 * every navigation method leaves questionNumber equal to currentIndx + 1.
	 */
	int 						 questionNumber = 1;
	ListView 					 optionsListView;
	TextView  					 tvTimer,
								 tvTitle, tvTestName, question_count, tv_ans_value, tv_not_ans_value,tv_visited_value;
	ProgressBar 				 loadingBar;
	ExamCountDownTimer 			 countdownTimer;
	Button 		 				 bSkip, bSubmit;
	ImageView 					 arrowLeft_iv,
								 arrowRight_iv, fileIconView;
	LinearLayout 				 imgLinearLayout;
	RelativeLayout 				 lAnswerRelativeLayout,lAnswerRelativeLayout_1;
	private RelativeLayout 		 left_DrawerLayout;
	EditText					 et_ans_val;
    private DrawerLayout 		 drawerLayout;
	TextView                     question_title;
	ImageView 	                 backButton, grid;
	/**
	 * Static, so they are shared across instances; onCreate recreates all three empty before
	 * loadData fills them.
	 */
	public static ArrayList<ExamDetails> subject_data;
	public static ArrayList<ExamDetails> test_data;
	public static ArrayList<ExamDetails> report_data;
    /**
     * Maps a question index to 0 when that question is left without a selected option; 0 is the
     * only value written here.
     */
    public static SparseIntArray statusArray;
	ArrayList<String> 			 queTextArr;
    ArrayList<String> 			 correctAnsArr, markArr ;
	/**
	 * Reassigned during parsing, per question for opArrayList and opIds and per test for queIds,
	 * so after loadData they hold the lists of the last question or test parsed.
	 */
	public static ArrayList<String> queIds, opArrayList, opIds;
	/**
	 * Both are keyed by question id: questionOptionMap holds option texts and optionIdMap holds
	 * option ids, in the order of that question's optionIds array.
	 */
	HashMap<String,List<String>> questionOptionMap, optionIdMap;
	public ArrayList<String> 	 quentNoArr;
	int subTotalQuestn, subcount;
	/**
	 * currentIndx indexes the chosen test's question list and every per-question list; sub_pos and
	 * test_pos pick that test out of subject_data; duration_i is in minutes.
	 */
	int currentIndx =0, duration_i =0,progressStatus = 100, test_pos = 0, sub_pos = 0;
	Handler handler = new Handler();
	Calendar 	calendar;
    SimpleDateFormat 			dateFormat;
	GridView		 			 gridView;
	AttendanceGridAdapter		 gridAdapter;
	String response = "", test_name_str = "", duration_str = "", no_ques_str = "", packId_str = "", submitTime;
	File data_dir;
	public static String markCount, firstItemFlag, lastAnw;
	public static String imageUrl = "", answer_str = "";
	public static String statusStr = "";
	String testId_str = "", requestJson = "", subId_str = "";
	File g_json_file = new File("");
	public static String pathString = "";
	ExamDetails exd_obj;
	public static String lastAnsFlag;
	/**
	 * Holds "checked" from a grid tap until a navigation method has recorded the question being
	 * left and clears it.
	 */
	public static String gridSelectedFlag = "";


	/**
	 * Reads the extras for one test and runs setup in a fixed order; getExtras must return a
	 * bundle or the first getString fails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etest_webview);
		subject_data = new ArrayList<ExamDetails>();
		test_data    = new ArrayList<ExamDetails>();
		report_data  = new ArrayList<ExamDetails>();

		Bundle extra 		= getIntent().getExtras();
		test_name_str 		= extra.getString("test_name");
		duration_str 		= extra.getString("test_duration");
		no_ques_str 		= extra.getString("test_no_of_ques");
		packId_str 			= extra.getString("pack_id");
        // A missing position defaults to 0, the first entry.
        test_pos    		= extra.getInt("test_pos", 0);
        sub_pos 			= extra.getInt("sub_pos", 0);
		subId_str			= extra.getString("sub_id");
		testId_str			= extra.getString("test_id");

		// Both extras must hold integer strings, e.g. "45" and "20" give a 45-minute countdown and
		// 20 question slots; a missing or non-numeric value throws NumberFormatException here.
		duration_i 			= Integer.parseInt(duration_str);
		subTotalQuestn 		= Integer.parseInt(no_ques_str);
        // Directory for the cached general.json that loadData falls back to offline; mkdirs does
        // nothing if it already exists.
        data_dir = new File(AppHelper.getEtestRootPath(this));
        data_dir.mkdirs();
		if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

		// initViews needs subTotalQuestn from above to size the shared lists, and startTimer must
		// come before loadData because a parse failure there cancels countdownTimer.
		initViews();
		setUpClickListeners();
		startTimer();
 		loadData();

	}

	/**
	 * Every navigation tap refreshes the drawer counters before moving, so the counts reflect the
	 * marks as they stood before the move.
	 */
	public void setUpClickListeners() {
		grid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				updateStatusCounts();
			}
		});
		
		 backButton.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 confirmQuit();
		 }
		 });
		
		// After moving forward, lastAnsFlag is set to "0" whenever AptitudeExamAdapter reports no
		// selection.
		arrowRight_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateStatusCounts();
				showNextQuestion();
				if(!AptitudeExamAdapter.answerSelected){
					lastAnsFlag = "0";
				}
			}
		});
		
		// Toggles the side drawer and redraws the grid cells first. Swipes cannot open the drawer
		// because initViews locks it closed, so this icon is how it opens.
		grid.setOnClickListener(new OnClickListener() {	
		@Override
		public void onClick(View v) {
			
			updateStatusCounts();
			gridAdapter.notifyDataSetChanged();
	        if(drawerLayout.isDrawerOpen(left_DrawerLayout)) {
	        	drawerLayout.closeDrawer(left_DrawerLayout);
	        }else {
	        	drawerLayout.openDrawer(left_DrawerLayout); 
	        }
		}
		});	
		
		// currentIndx is still 0 during setup, so the back arrow starts hidden.
		if(currentIndx==0)arrowLeft_iv.setVisibility(View.INVISIBLE);	
		arrowLeft_iv.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {	
				updateStatusCounts();
				showPreviousQuestion();
			}
		});
		
		bSubmit.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Before asking for confirmation, each question marked not_ans gets its quoted id,
				// taken from the same position in statusList, written into notAnsweredReviewIds.
				for(int s =0; s<AppGlobals.markList.size();s++){
					if(AppGlobals.markList.get(s).equalsIgnoreCase("not_ans")){
						AppGlobals.notAnsweredReviewIds.set(s,"'"+AppGlobals.statusList.get(s)+"'");
					}
				}
				// The question on screen is recorded here because submitting does not go through a
				// navigation method. An MCQ only has its views set; a typed answer goes into
				// submittedAnswers and subjectList, but not into typedAnswers.
				if(subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionType().equalsIgnoreCase("MCQ")){
					optionsListView.setVisibility(View.VISIBLE);
					lAnswerRelativeLayout.setVisibility(View.GONE);
				}else{
					optionsListView.setVisibility(View.GONE);
					lAnswerRelativeLayout.setVisibility(View.VISIBLE);
					if(!et_ans_val.getText().toString().trim().equals("")){
						statusStr="attend";
						AppGlobals.markList.set(currentIndx, statusStr);
						String quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
						String questionId = optionIdMap.get(quesid).get(0);
						int opt = 1;
						String optionIdOne_str = String.valueOf(opt);
						// Positions are found by matching the question id in statusList, ignoring
						// case, and each match gets the trimmed answer wrapped in single quotes,
						// e.g. 12 typed is stored as '12'.
						for(int k1 =0;k1<AppGlobals.statusList.size();k1++){
							if(AppGlobals.statusList.get(k1).equalsIgnoreCase(quesid)){
								AppGlobals.submittedAnswers.set(k1,"'"+et_ans_val.getText().toString().trim()+"'");
							}
						}
						for(int k2 =0;k2<AppGlobals.statusList.size();k2++){
							if(AppGlobals.statusList.get(k2).equalsIgnoreCase(quesid)){
								AppGlobals.subjectList.set(k2,"'"+et_ans_val.getText().toString().trim()+"'");
							}
						}
						// subjectList entries start as two quote characters, not as an empty
						// string, so this test passes at every position and each quoted id from
						// statusList is copied into answeredQuestionIds.
						for(int s1 =0; s1<AppGlobals.subjectList.size();s1++){
							if(!AppGlobals.subjectList.get(s1).equalsIgnoreCase("")){
								AppGlobals.answeredQuestionIds.set(s1,"'"+AppGlobals.statusList.get(s1)+"'");
							}
						}
						et_ans_val.setText("");
					}else if(et_ans_val.getText().toString().trim().equals("")){
						statusStr="not_ans";
						AppGlobals.markList.set(currentIndx, statusStr);
					}
				}
				// By the same rule, reviewQuestionIds receives the quoted id of every position
				// whose subjectList entry is not an empty string.
				for(int r1 =0;r1<AppGlobals.subjectList.size();r1++){
					if(!AppGlobals.subjectList.get(r1).equalsIgnoreCase("")){
						AppGlobals.reviewQuestionIds.set(r1,"'"+AppGlobals.statusList.get(r1)+"'");
					}
				}
				// Positions whose subjectList entry is still the bare pair of quotes, meaning no
				// typed answer was recorded, are added to notAnsweredReviewIds.
				for(int s1 =0; s1<AppGlobals.subjectList.size();s1++){
					if(AppGlobals.subjectList.get(s1).equalsIgnoreCase("''")){
						AppGlobals.notAnsweredReviewIds.set(s1,"'"+AppGlobals.statusList.get(s1)+"'");
					}
				}

				// All the list updates above stay in place even if the user picks No; only Yes
				// calls submitTest.
				new AlertDialog.Builder(EtestExamActivity.this).setMessage(getResources().getString(R.string.submitetest))
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) 	{
						submitTest();
					}
				})
				.setNegativeButton(getResources().getString(R.string.no), null).show();
			}
		});
	}




	/**
	 * Builds the exam model from JSON and shows the first question, using the same rendering steps
	 * as the navigation methods. Any JSONException shows a toast, cancels the timer and closes the
	 * screen; this includes an empty object left by a missing cache.
	 */
	public void loadData() {
			JSONObject json	= new JSONObject();
				try {
					JSONArray jArray, mJsonArray,qJsonArray;
                    optionIdMap = new HashMap<String, List<String>>();
                    questionOptionMap  = new HashMap<String,List<String>>();					
					if(AppGlobals.isInternetAvailable(getApplicationContext())){
						String role = AppGlobals.instId;

						WebServiceClient webServiceClient = new WebServiceClient(getApplicationContext());
						response = webServiceClient.getETestVersion2(role);
						// The response is parsed before the cache is touched, so a reply that is
						// not valid JSON throws here and leaves the previous general.json in
						// place.
						json = new JSONObject(response);
						try {
							// The old cache is deleted and replaced with this response; a write
							// failure is only logged, and the already parsed json is still used.
							new File(data_dir + "//general.json").delete();
							FileOutputStream fOut = new FileOutputStream(data_dir + "//general.json");
							fOut.write(response.getBytes());
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						// Offline, if the cache file is missing or cannot be read, json stays an
						// empty object, so the read of "output" below throws and the catch closes
						// the screen.
						g_json_file = new File(data_dir + "//general.json");
						if(!g_json_file.exists()){
							response = "";
						}else{
							pathString = g_json_file.getParent();
							
							try {
								String val = AppGlobals.readFileAsString(pathString + "/general.json");
								json = new JSONObject(val);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}				
					// Expected shape: output contains Result, which has status, eTestArr and
					// SubjectArr; each level is read as a string and parsed again.
					JSONObject outputjson = new JSONObject(json.getString("output"));
					JSONObject resultjson = new JSONObject(outputjson.getString("Result"));
					String myString = resultjson.getString("status");
					// Parsing happens only when status is success, ignoring case.
					if(myString.equalsIgnoreCase("success")){						
						 myString = resultjson.getString("eTestArr");
						 jArray = new JSONArray(myString);
						 // Each top-level eTestArr entry adds a blank placeholder to subject_data
						 // ahead of the subjects, so sub_pos counts these entries as well. Each
						 // entry must still carry a Report value that parses as a JSON object.
						 for (int k =0; k<jArray.length();k++){
							 JSONObject assessArray = jArray.getJSONObject(k);
							 exd_obj = new ExamDetails();
							 exd_obj.setTestId("");
							 exd_obj.setTestName("");
							 exd_obj.setDuration("");
							 exd_obj.setNoOfQuestions("");
							 exd_obj.setTestMark("");
							 exd_obj.setPath("");
							 subject_data.add(exd_obj);
							 
							String repr = assessArray.getString("Report");
							JSONObject jsonObjReport = new JSONObject(repr);
							exd_obj.setReportId("");
						 }
						 myString = resultjson.getString("SubjectArr");
						 jArray = new JSONArray(myString);
						 // For each subject, every test in its eTestArr is parsed, and that test's
						 // assessment_json is unwrapped through output, Result and Assessment to
						 // reach the question array.
						 for (int s =0; s<jArray.length();s++){
							 JSONObject jsonObj = jArray.getJSONObject(s);
							 exd_obj 		= new ExamDetails();
							 exd_obj.setSubjectId(jsonObj.getString("id"));			//Subject ID	
							 exd_obj.setSubjectCode(jsonObj.getString("subjectCode")); 	//Subject Code
							 exd_obj.setSubjectName(jsonObj.getString("subjectName")); 	//Subject Name
							 myString = jsonObj.getString("eTestArr");
							 mJsonArray = new JSONArray (myString);						 
							 ArrayList<ExamDetails> md = new ArrayList<ExamDetails>();
							 for(int m = 0 ; m < mJsonArray.length() ; m++){

								 JSONObject jsonMeta = mJsonArray.getJSONObject(m);
								 exd_obj = new ExamDetails();

								 exd_obj.setTestId(jsonMeta.getString("id"));
								 String test_name = jsonMeta.getString("name");
								 exd_obj.setTestName(test_name);
								 String duration = jsonMeta.getString("duration");
								 exd_obj.setDuration(duration);
								 exd_obj.setNoOfQuestions(jsonMeta.getString("no_ques"));
								 exd_obj.setTestMark(jsonMeta.getString("mark"));
								 exd_obj.setPath(jsonMeta.getString("path"));
								 // test_data receives the object built from this test's metadata,
								 // before exd_obj is reassigned for the questions.
								 test_data.add(exd_obj);
								 String as = jsonMeta.getString("assessment_json");
								 JSONObject jsonObjAssessment = new JSONObject(as);
								 myString = jsonObjAssessment.getString("output");
								 JSONObject xsm = new JSONObject(myString);					 
								 myString = xsm.getString("Result");
								 JSONObject jsonObjresult = new JSONObject(myString);
								 myString = jsonObjresult.getString("Assessment");
								 qJsonArray = new JSONArray(myString);
								 ArrayList<ExamDetails> qd = new ArrayList<ExamDetails>();
								 // queIds is recreated for each test, but queTextArr,
								 // correctAnsArr and markArr are not, so they grow across every
								 // test and subject in parse order.
								 queIds       = new ArrayList<String>();
								 for(int q = 0 ; q < qJsonArray.length() ; q++){
									 jsonObj = qJsonArray.getJSONObject(q);	
									 exd_obj = new ExamDetails();
									 exd_obj.setSectionName(jsonObj.getString("section_name")); 	//section_name
									 exd_obj.setSectionId(jsonObj.getString("section_id")); 	//section_id
									 exd_obj.setId(jsonObj.getString("id")); 			// ID
									 exd_obj.setQuestion(jsonObj.getString("question"));		// Question
									 queIds.add(jsonObj.getString("id"));
									 queTextArr.add(jsonObj.getString("question"));
									 myString = jsonObj.getString("optionIds");
									 JSONArray optionsArray = new JSONArray(myString);
									 String options = jsonObj.getString("options");
									 JSONObject opt = new JSONObject(options);
									 opArrayList = new ArrayList<String>();
									 opIds = new  ArrayList<String>();
									 // Option texts are looked up in the options object by each id
									 // from optionIds, so both lists share one order, e.g. ids [a,
									 // b] with options {a: Yes, b: No} give texts [Yes, No].
									 for (int p=0; p<optionsArray.length();p++){
										 String op = optionsArray.getString(p);
									 	 opArrayList.add(opt.getString(op));
									 	 opIds.add(optionsArray.getString(p));
									 }
									 questionOptionMap.put(jsonObj.getString("id"), opArrayList);
									 optionIdMap.put(jsonObj.getString("id"), opIds);
									 correctAnsArr.add(jsonObj.getString("answers"));
									 markArr.add(jsonObj.getString("mark"));
									 exd_obj.setAnswers(jsonObj.getString("answers"));
									 exd_obj.setMode(jsonObj.getString("mode"));
									 exd_obj.setQuestionType(jsonObj.getString("questionType"));
									 exd_obj.setMark(jsonObj.getString("mark"));
									 exd_obj.setNegativeMark(jsonObj.getString("negative_mark"));
									 exd_obj.setQuestionId(jsonObj.getString("id"));
									 qd.add(exd_obj);
								 }
								 // After the question loop, exd_obj refers to the last question
								 // object parsed. These setters, the report fields and the
								 // question list all land on that object, and it is the entry
								 // added to md.
								 exd_obj.setQuestionIds(queIds);
								 exd_obj.setOptionIds(opIds);
								 exd_obj.setOptions(opArrayList);
								
									 myString = jsonMeta.getString("Report");
									 JSONObject jsonObjReport = new JSONObject(myString); 
									 // Only a Report that has an id is copied and added to
									 // report_data; every field listed must then be present, or
									 // getString throws and the screen closes.
									 if (jsonObjReport.has("id")){
										 exd_obj.setReportId(jsonObjReport.getString("id"));
		                                 exd_obj.setPackId(jsonObjReport.getString("packId"));
		                                 exd_obj.setTitle(jsonObjReport.getString("title"));
		                                 exd_obj.setTotalCorrect(jsonObjReport.getString("Total_correct"));
		                                 exd_obj.setTotalWrong(jsonObjReport.getString("Total_wrong"));
		                                 exd_obj.setTotalMarks(jsonObjReport.getString("Total_marks"));
		                                 exd_obj.setMarksObtained(jsonObjReport.getString("Marks_obtained"));
		                                 exd_obj.setTotalTime(jsonObjReport.getString("Total_time"));
		                                 exd_obj.setTimeSpend(jsonObjReport.getString("Time_spend"));
		                                 exd_obj.setTotalQuestion(jsonObjReport.getString("Total_question"));
		                                 exd_obj.setTotalAnswered(jsonObjReport.getString("Total_answered"));
		                                 exd_obj.setJsonAns(jsonObjReport.getString("json_ans"));
		                                 exd_obj.setJsonAnsIds(jsonObjReport.getString("json_ansIds"));
		                                 exd_obj.setJsonCrtans(jsonObjReport.getString("json_crtans"));
		                                 exd_obj.setJsonQuesIds(jsonObjReport.getString("json_quesIds"));
		                                 report_data.add(exd_obj);
									 }else{
										 exd_obj.setReportId("");
									 }	
								 exd_obj.setQuestionList(qd);
								 md.add(exd_obj);
							 }
						 // exd_obj here is the object last assigned in the loops; it receives the
						 // test list and is appended to subject_data, and that is what
						 // subject_data.get(sub_pos).getTestList() later reads.
						 exd_obj.setTestList(md);
						 subject_data.add(exd_obj);
						 }
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
					countdownTimer.cancel();
					finish();
					return;
				}
				imgLinearLayout.setVisibility(View.GONE);
				// statusList becomes the chosen test's question ids; its positions line up with
				// the per-question AppGlobals lists.
				AppGlobals.statusList = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionIds();
				 question_count.setText("Question "+questionNumber+" of "+subTotalQuestn);
				 String str = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestion();
                 try{
                     // The image path is the text between src=" and the next quote. For example,
                     // in <p><img src="q1.png"/></p> the match starts at 8, so indx is 13 and
                     // post_url is q1.png. Without src=" the search starts at 4; if no quote
                     // follows, substring throws and imageUrl keeps its previous value.
                     int indx = str.indexOf("src=\"")+5;
                     String post_url = str.substring(indx,str.indexOf("\"",indx));
                     imageUrl = AppGlobals.imageBaseUrl.concat(post_url);
                     if(!post_url.equalsIgnoreCase(""))imgLinearLayout.setVisibility(View.VISIBLE);
                     else imgLinearLayout.setVisibility(View.GONE);
                 }catch (Exception e){e.printStackTrace();}
				// The number is put in front of the HTML, so the first question renders as "1."
				// followed by its text.
				str = questionNumber +"."+ str;
				if(subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionType().equalsIgnoreCase("MCQ")){
					optionsListView.setVisibility(View.VISIBLE);
					lAnswerRelativeLayout.setVisibility(View.GONE);
					lAnswerRelativeLayout_1.setVisibility(View.GONE);
				}else{
					optionsListView.setVisibility(View.GONE);
					lAnswerRelativeLayout.setVisibility(View.VISIBLE);
					lAnswerRelativeLayout_1.setVisibility(View.VISIBLE);
					// For a typed-answer question, non-blank text marks it attend and is saved
					// under its index and id; blank text marks it not_ans.
					if(!et_ans_val.getText().toString().trim().equals("")){				
						statusStr="attend";
						AppGlobals.markList.set(currentIndx, statusStr);
						String quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
						String questionId = optionIdMap.get(quesid).get(0);
						int opt = 1;
						String optionIdOne_str = String.valueOf(opt);
						AppGlobals.typedAnswers.set(currentIndx, et_ans_val.getText().toString().trim());
						for(int k1 =0;k1<AppGlobals.statusList.size();k1++){
							if(AppGlobals.statusList.get(k1).equalsIgnoreCase(quesid)){
								AppGlobals.submittedAnswers.set(k1,"'"+et_ans_val.getText().toString().trim()+"'");
							}
						}
						for(int k2 =0;k2<AppGlobals.statusList.size();k2++){
							if(AppGlobals.statusList.get(k2).equalsIgnoreCase(quesid)){
								AppGlobals.subjectList.set(k2,"'"+et_ans_val.getText().toString().trim()+"'");
							}
						}
						for(int s1 =0; s1<AppGlobals.subjectList.size();s1++){
							if(!AppGlobals.subjectList.get(s1).equalsIgnoreCase("")){
								AppGlobals.answeredQuestionIds.set(s1,"'"+AppGlobals.statusList.get(s1)+"'");
							}
						}
						et_ans_val.setText("");
					}else if(et_ans_val.getText().toString().trim().equals("")){
						statusStr="not_ans";
						AppGlobals.markList.set(currentIndx, statusStr);
					}
				}
				// JavaScript and file access are enabled, and zoom works by pinch with the
				// on-screen zoom buttons hidden.
				WebSettings settings  = questionWebView.getSettings();
		        settings.setAllowFileAccess(true);	
				settings.setJavaScriptEnabled(true);
				settings.setUseWideViewPort(false);
				settings.setBuiltInZoomControls(true);
				settings.setDisplayZoomControls(false);
				settings.setRenderPriority(RenderPriority.HIGH);
				questionWebView.loadDataWithBaseURL("", htmlHead + str + "</html>", mimeType, encoding, "");
				try{
					// Picasso loads imageUrl into fileIconView and shows the add_icon drawable if
					// the load fails.
					Picasso imageLoader = Picasso.with(getApplicationContext());
					RequestCreator rc = imageLoader.load(imageUrl);
					rc.error(R.drawable.add_icon);
					rc.into(fileIconView);
				}catch(Exception e){
					e.printStackTrace();
				}
				String quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
				String correctAns = correctAnsArr.get(currentIndx);
				// A new EtestExamAdapter is built for each question from the option maps, the
				// question index, its id and its correct answer; the navigation methods read
				// EtestExamAdapter.answerSelected when this question is left.
				optionsListView.setAdapter(new EtestExamAdapter(questionOptionMap, queTextArr, EtestExamActivity.this, currentIndx, optionIdMap, quesid, correctAns));
				// An empty saved answer puts a single space in the field. That space trims to
				// empty, so an untouched field still counts as unanswered.
				answer_str = AppGlobals.typedAnswers.get(currentIndx);
				if(!answer_str.equals("")){
					et_ans_val.setText(answer_str);
					} else {
						et_ans_val.setText(" ");
					}
				// isPaused is raised once the shown number equals the count of parsed question
				// texts.
				if(questionNumber == queTextArr.size())AppGlobals.isPaused = true;
				// On the last question the forward arrow gives way to the submit button, and on
				// the first the back arrow is hidden; every navigation method ends with this same
				// block.
				if (questionNumber == subTotalQuestn) {
					arrowRight_iv.setVisibility(View.INVISIBLE);
					bSubmit.setVisibility(View.VISIBLE);
				} else {
					arrowRight_iv.setVisibility(View.VISIBLE);
					bSubmit.setVisibility(View.INVISIBLE);
				}
				if (questionNumber == 1) {
					arrowLeft_iv.setVisibility(View.INVISIBLE);
				} else {
					arrowLeft_iv.setVisibility(View.VISIBLE);
				}
	}
	

	/**
	 * Binds the views and resets every per-question list to subTotalQuestn slots, so it must run
	 * after the extras are parsed and before loadData or any navigation.
	 */
	public void initViews() {		
		gridView = (GridView) findViewById(R.id.grid_id);
		left_DrawerLayout = (RelativeLayout) findViewById(R.id.left_drawer);
		drawerLayout  = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed means swipes cannot open the drawer, while the openDrawer call behind the
		// grid icon still can.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		questionWebView 				 			 = (WebView) findViewById(R.id.webView1);
		bSkip 				 			 = (Button) findViewById(R.id.bSkip);
		bSubmit 			 			 = (Button) findViewById(R.id.bSubmit);
		arrowLeft_iv 		 			 = (ImageView) findViewById(R.id.imageView1);
		arrowRight_iv 		 			 = (ImageView) findViewById(R.id.imageView2);
		optionsListView 		 			 = (ListView) findViewById(R.id.listView1);
		tvTimer 			 			 = (TextView) findViewById(R.id.textView1);
		tvTestName  			 		 = (TextView) findViewById(R.id.textView_title1);
		question_count 		 			 = (TextView) findViewById(R.id.textView4);
		tv_ans_value 		 			 = (TextView) findViewById(R.id.answered_val);
		tv_not_ans_value 	 			 = (TextView) findViewById(R.id.not_answered_val);
		tv_visited_value 	 			 = (TextView) findViewById(R.id.visited_val);
		loadingBar 				 			 = (ProgressBar) findViewById(R.id.progressBar1);
		lAnswerRelativeLayout 			 = (RelativeLayout) findViewById(R.id.ans_val_layout);
		lAnswerRelativeLayout_1          = (RelativeLayout) findViewById(R.id.ans_shown_layout);
		et_ans_val 			 			 = (EditText) findViewById(R.id.answer_val);
		fileIconView					 = (ImageView) findViewById(R.id.ivFileIcon);
		imgLinearLayout 	 			 = (LinearLayout) findViewById(R.id.imglay);
		
		
		new HashMap<String,List<String>>();
		queTextArr 						 = new ArrayList<String>();
		queIds 							 = new ArrayList<String>();
		correctAnsArr 					 = new ArrayList<String>();
		markArr 						 = new ArrayList<String>();
		quentNoArr 			 			 = new ArrayList<String>();
		statusArray 		 			 = new SparseIntArray(0);
		bSkip.setVisibility(View.INVISIBLE);
		bSubmit.setText("Submit Test");
		// answerMap is replaced with a new empty map for this test.
		AppGlobals.answerMap   			 = new HashMap<>();
		
		
		tv_ans_value 		 			 = (TextView) findViewById(R.id.answered_val);
		tv_not_ans_value 	 			 = (TextView) findViewById(R.id.not_answered_val);
		tv_visited_value 	 			 = (TextView) findViewById(R.id.visited_val);
		question_title 		 			 = (TextView) findViewById(R.id.question_title);
		tvTitle  			 			 = (TextView) findViewById(R.id.tvTitle);
		backButton 			 			 = (ImageView) findViewById(R.id.ivBack);
		grid 			 			 	 = (ImageView) findViewById(R.id.grid);
		tvTestName.setText(test_name_str);
		tvTitle.setText("E-Test");
		question_title.setText("Preps ("+subTotalQuestn+"Questions)");
		question_count.setText("Question "+questionNumber+" of "+no_ques_str);
		// Nothing empties the shared lists before this screen starts, so it empties the ones it fills.
		AppGlobals.markList.clear();
		AppGlobals.submittedAnswers.clear();
		AppGlobals.subjectList.clear();
		AppGlobals.reviewQuestionIds.clear();
		AppGlobals.answeredQuestionIds.clear();
		AppGlobals.notAnsweredReviewIds.clear();
		AppGlobals.typedAnswers.clear();
		// One label and one not_visited mark per question, e.g. 3 questions give labels "1", "2",
		// "3" and three not_visited entries; subcount and markCount end up holding the last count.
		for(int t1 =0;t1<subTotalQuestn;t1++){
			int count = t1+1;
			subcount = count; 
			markCount = String.valueOf(count);
			quentNoArr.add(markCount);
			AppGlobals.markList.add("not_visited");
		}
		// The answer and id lists are padded with a pair of single quotes, the value the other
		// methods treat as no answer; only typedAnswers uses plain empty strings.
		for (int s =0; s<subTotalQuestn;s++ ){
			AppGlobals.submittedAnswers.add("'"+""+"'");
		}
		for (int s2 =0; s2<subTotalQuestn;s2++ ){
			AppGlobals.subjectList.add("'"+""+"'");
		}
		for(int k=0;k<subTotalQuestn;k++ ){
			AppGlobals.reviewQuestionIds.add("'"+""+"'");
		}
		for(int g1=0; g1<subTotalQuestn;g1++){
			AppGlobals.answeredQuestionIds.add("'"+""+"'");
		}
		for (int t2=0; t2<subTotalQuestn;t2++ ){
			AppGlobals.notAnsweredReviewIds.add("'"+""+"'");
		}
		for (int z=0; z<subTotalQuestn;z++ ){
			AppGlobals.typedAnswers.add("");
		}
		// A grid tap flags the jump, records firstItemFlag for the first cell, jumps, then closes
		// the drawer.
		gridView.setOnItemClickListener(new OnItemClickListener() {		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		gridSelectedFlag = "checked";
		if(position==0){
			firstItemFlag = "yes";
		}
		// showSelectedQuestion increments questionNumber and sets currentIndx to questionNumber -
		// 1, so storing the 0-based position here lands on the tapped cell: position 4, labelled
		// "5", ends with questionNumber 5 and currentIndx 4.
		questionNumber = position;
		showSelectedQuestion();
		drawerLayout.closeDrawer(left_DrawerLayout);
		}		
		});
		gridAdapter = new AttendanceGridAdapter(quentNoArr, EtestExamActivity.this);
		gridView.setAdapter(gridAdapter);		
	}

	
	/**
	 * Records the question being left, then advances both counters by one and renders the next
	 * question; it relies on a next question existing, which the hidden forward arrow on the last
	 * question ensures.
	 */
	public void showNextQuestion(){
		imgLinearLayout.setVisibility(View.GONE);
	 	// With no option picked, the question is marked not_ans unless it is already attend, so
	 	// leaving an answered MCQ keeps its answered mark.
	 	if(!EtestExamAdapter.answerSelected &&  !gridSelectedFlag.equalsIgnoreCase("checked")){
	 		statusArray.put(currentIndx, 0);
	 		statusStr = "not_ans";
	 		if(!AppGlobals.markList.get(currentIndx).equalsIgnoreCase("attend")){ 
	 			AppGlobals.markList.set(currentIndx, statusStr);
	 		}
	 	}
	 	// While a grid jump is pending, the not_ans mark goes to the position after currentIndx
	 	// instead, and currentIndx is put back afterwards.
	 	if(!EtestExamAdapter.answerSelected && gridSelectedFlag.equalsIgnoreCase("checked")){
	 		currentIndx =currentIndx+1;
	 		statusArray.put(currentIndx, 0);
	 		statusStr = "not_ans";
	 		if(!AppGlobals.markList.get(currentIndx).equalsIgnoreCase("attend")){ 
	 		AppGlobals.markList.set(currentIndx, statusStr);
	 		}
	 		currentIndx =currentIndx-1;
	 	}
	 	// A picked option marks the question attend and clears the shared flag so the pick does
	 	// not carry over to the next question.
	 	if(EtestExamAdapter.answerSelected){
	 		
	 		EtestExamAdapter.answerSelected = false;
	 		statusStr = "attend";
	 		AppGlobals.markList.set(currentIndx, statusStr);
		 }
 		
		// For a typed-answer question, blank text sets not_ans even if the question was attend
		// before.
		if(subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionType().equalsIgnoreCase("MCQ")){
			optionsListView.setVisibility(View.VISIBLE);
			lAnswerRelativeLayout.setVisibility(View.GONE);
			lAnswerRelativeLayout_1.setVisibility(View.GONE);
		}else{
			optionsListView.setVisibility(View.GONE);
			lAnswerRelativeLayout.setVisibility(View.VISIBLE);
			lAnswerRelativeLayout_1.setVisibility(View.VISIBLE);
			if(!et_ans_val.getText().toString().trim().equals("")){
				statusStr="attend";
				AppGlobals.markList.set(currentIndx, statusStr);
				String	quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
				String questionId = optionIdMap.get(quesid).get(0);
				int opt = 1;
				String optionIdOne_str = String.valueOf(opt);
				AppGlobals.typedAnswers.set(currentIndx, et_ans_val.getText().toString().trim());
				for(int k1 =0;k1<AppGlobals.statusList.size();k1++){
					if(AppGlobals.statusList.get(k1).equalsIgnoreCase(quesid)){
						AppGlobals.submittedAnswers.set(k1,"'"+et_ans_val.getText().toString().trim()+"'");
					}
				}
				for(int k2 =0;k2<AppGlobals.statusList.size();k2++){
					if(AppGlobals.statusList.get(k2).equalsIgnoreCase(quesid)){
						AppGlobals.subjectList.set(k2,"'"+et_ans_val.getText().toString().trim()+"'");
					}
				}
				for(int s1 =0; s1<AppGlobals.subjectList.size();s1++){
					if(!AppGlobals.subjectList.get(s1).equalsIgnoreCase("")){
						AppGlobals.answeredQuestionIds.set(s1,"'"+AppGlobals.statusList.get(s1)+"'");
					}
				}
			}else if(et_ans_val.getText().toString().trim().equals("")){
				statusStr="not_ans";
				AppGlobals.markList.set(currentIndx, statusStr);
			}
		}
		
	 	// The counters move only after the old question is recorded, because all the writes above
	 	// use the old currentIndx.
	 	gridSelectedFlag = "";
	 	questionNumber++;
	 	currentIndx++;
		// Switches the answer views to suit the new question, replacing the visibility just set
		// for the one being left.
		showAnswerViewsOfCurrentQuestion();
	 	AppGlobals.statusList = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionIds();
		  question_count.setText("Question "+questionNumber+" of "+subTotalQuestn);
		String str = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestion();
		try{
			int indx = str.indexOf("src=\"")+5;
			String post_url = str.substring(indx,str.indexOf("\"",indx));
			imageUrl = AppGlobals.imageBaseUrl.concat(post_url);
			if(!post_url.equalsIgnoreCase(""))imgLinearLayout.setVisibility(View.VISIBLE);
			else imgLinearLayout.setVisibility(View.GONE);
		}catch (Exception e){e.printStackTrace();}
		str = questionNumber +"."+ str;
		// The assignment also updates the static answer_str to the text restored for the new
		// index.
		if(!(answer_str = AppGlobals.typedAnswers.get(currentIndx)).equals("")){
			et_ans_val.setText(answer_str);
		}else{
			et_ans_val.setText(" ");
		}
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setUseWideViewPort(false);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDisplayZoomControls(false);
		questionWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		questionWebView.loadDataWithBaseURL("", htmlHead + str + "</html>", mimeType, encoding, "");
		try{
			Picasso imageLoader = Picasso.with(getApplicationContext());
			RequestCreator rc = imageLoader.load(imageUrl);
            rc.error(R.drawable.add_icon);
            rc.into(fileIconView);
		}catch(Exception e){
			e.printStackTrace();
		}
		String quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
		String correctAns = correctAnsArr.get(currentIndx);
		optionsListView.setAdapter(new EtestExamAdapter(questionOptionMap, queTextArr, EtestExamActivity.this, currentIndx, optionIdMap, quesid, correctAns));
		if(questionNumber == queTextArr.size())AppGlobals.isPaused = true;
		if (questionNumber == subTotalQuestn) {
			arrowRight_iv.setVisibility(View.INVISIBLE);
			bSubmit.setVisibility(View.VISIBLE);
		} else {
			arrowRight_iv.setVisibility(View.VISIBLE);
			bSubmit.setVisibility(View.INVISIBLE);
		}
		if (questionNumber == 1) {
			arrowLeft_iv.setVisibility(View.INVISIBLE);
		} else {
			arrowLeft_iv.setVisibility(View.VISIBLE);
		}
	}

	// The question now shown decides between the option list and the answer field.
	private void showAnswerViewsOfCurrentQuestion(){
		boolean optionQuestion = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionType().equalsIgnoreCase("MCQ");
		optionsListView.setVisibility(optionQuestion ? View.VISIBLE : View.GONE);
		lAnswerRelativeLayout.setVisibility(optionQuestion ? View.GONE : View.VISIBLE);
		lAnswerRelativeLayout_1.setVisibility(optionQuestion ? View.GONE : View.VISIBLE);
	}

	/**
	 * Mirrors showNextQuestion but steps back one question. Here the typed text is saved to
	 * typedAnswers untrimmed and the field is cleared afterwards, and isPaused is not touched.
	 */
	public void showPreviousQuestion(){
		imgLinearLayout.setVisibility(View.GONE);
		if(!EtestExamAdapter.answerSelected &&  !gridSelectedFlag.equalsIgnoreCase("checked")){
			statusArray.put(currentIndx, 0);
			statusStr = "not_ans";
			if(!AppGlobals.markList.get(currentIndx).equalsIgnoreCase("attend")){
				AppGlobals.markList.set(currentIndx, statusStr);
			}
		}
		if(!EtestExamAdapter.answerSelected && gridSelectedFlag.equalsIgnoreCase("checked")){
			currentIndx =currentIndx+1;
			statusArray.put(currentIndx, 0);
			statusStr = "not_ans";
			if(!AppGlobals.markList.get(currentIndx).equalsIgnoreCase("attend")){
				AppGlobals.markList.set(currentIndx, statusStr);
			}
			currentIndx =currentIndx-1;
		}
		if(EtestExamAdapter.answerSelected){
			EtestExamAdapter.answerSelected = false;
			statusStr = "attend";
			AppGlobals.markList.set(currentIndx, statusStr);
		 }
		if(subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionType().equalsIgnoreCase("MCQ")){
			optionsListView.setVisibility(View.VISIBLE);
			lAnswerRelativeLayout.setVisibility(View.GONE);
			lAnswerRelativeLayout_1.setVisibility(View.GONE);
		}else{
			optionsListView.setVisibility(View.GONE);
			lAnswerRelativeLayout.setVisibility(View.VISIBLE);
			lAnswerRelativeLayout_1.setVisibility(View.VISIBLE);
			if(!et_ans_val.getText().toString().trim().equals("")){
				statusStr="attend";
				AppGlobals.markList.set(currentIndx, statusStr);
				String	quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
				String questionId = optionIdMap.get(quesid).get(0);
				int opt = 1;
				String optionIdOne_str = String.valueOf(opt);
				AppGlobals.typedAnswers.set(currentIndx, et_ans_val.getText().toString());
				for(int k1 =0;k1<AppGlobals.statusList.size();k1++){
					if(AppGlobals.statusList.get(k1).equalsIgnoreCase(quesid)){
						AppGlobals.submittedAnswers.set(k1,"'"+et_ans_val.getText().toString().trim()+"'");
					}
				}
				for(int k2 =0;k2<AppGlobals.statusList.size();k2++){
					if(AppGlobals.statusList.get(k2).equalsIgnoreCase(quesid)){
						AppGlobals.subjectList.set(k2,"'"+et_ans_val.getText().toString().trim()+"'");
					}
				}
				for(int s1 =0; s1<AppGlobals.subjectList.size();s1++){
					if(!AppGlobals.subjectList.get(s1).equalsIgnoreCase("")){
						AppGlobals.answeredQuestionIds.set(s1,"'"+AppGlobals.statusList.get(s1)+"'");
					}
				}
				et_ans_val.setText("");
			}else if(et_ans_val.getText().toString().trim().equals("")){
				statusStr="not_ans";
				AppGlobals.markList.set(currentIndx, statusStr);
			}
			
		}
		
		// Relies on questionNumber being above 1, which the hidden back arrow on the first
		// question ensures; otherwise currentIndx would reach -1.
		questionNumber--;
		currentIndx--;
		showAnswerViewsOfCurrentQuestion();
  		AppGlobals.statusList = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionIds();
		question_count.setText("Question "+questionNumber+" of "+subTotalQuestn);
		String str = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestion();
		try{
			int indx = str.indexOf("src=\"")+5;
			String post_url = str.substring(indx,str.indexOf("\"",indx));
			imageUrl = AppGlobals.imageBaseUrl.concat(post_url);
			if(!post_url.equalsIgnoreCase(""))imgLinearLayout.setVisibility(View.VISIBLE);
			else imgLinearLayout.setVisibility(View.GONE);
		}catch (Exception e){e.printStackTrace();}
		str = questionNumber +"."+ str;
		if(!(answer_str = AppGlobals.typedAnswers.get(currentIndx)).equals("")){
		  et_ans_val.setText(answer_str);
		}else{
			et_ans_val.setText(" ");
		}
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setUseWideViewPort(false);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDisplayZoomControls(false);
		questionWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		questionWebView.loadDataWithBaseURL("", htmlHead + str + "</html>", mimeType, encoding, "");
		try{
			Picasso imageLoader = Picasso.with(getApplicationContext());
			RequestCreator rc = imageLoader.load(imageUrl);
            rc.error(R.drawable.add_icon);
            rc.into(fileIconView);
		}catch(Exception e){
			e.printStackTrace();
		}
		String quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList().get(currentIndx).getQuestionId();
		String correctAns = correctAnsArr.get(currentIndx);
		optionsListView.setAdapter(new EtestExamAdapter(questionOptionMap, queTextArr, EtestExamActivity.this, currentIndx, optionIdMap, quesid, correctAns));
		if (questionNumber == subTotalQuestn) {
			arrowRight_iv.setVisibility(View.INVISIBLE);
			bSubmit.setVisibility(View.VISIBLE);
		} else {
			arrowRight_iv.setVisibility(View.VISIBLE);
			bSubmit.setVisibility(View.INVISIBLE);
		}
		if (questionNumber == 1) {
			arrowLeft_iv.setVisibility(View.INVISIBLE);
		} else {
			arrowLeft_iv.setVisibility(View.VISIBLE);
		}	
	}

	
	
	/**
	 * The system back key goes through the same confirmation as the toolbar back icon.
	 */
	@Override
	public void onBackPressed() {
	confirmQuit();
	}
    
	/**
	 * Yes cancels the countdown before finishing, so onFinish cannot raise its dialog after the
	 * screen closes; No only dismisses the prompt.
	 */
	public void confirmQuit() {
		new AlertDialog.Builder(EtestExamActivity.this).setMessage(getResources().getString(R.string.quitetest))
		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				countdownTimer.cancel();
				finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.no), null).show();
	}
	/**
	 * Counts markList entries that start with each status, ignoring case, e.g. [attend, not_ans,
	 * not_visited, not_visited] shows 2 in tv_visited_value, 1 not answered and 1 answered. The
	 * value shown as visited is the number still marked not_visited.
	 */
	public void updateStatusCounts() {
		   List<String> unmatchw1 = new ArrayList<String>();
		    Pattern pattern_unmatchw1 = Pattern.compile("(?i)(not_visited).*");
		    for(String s1 : AppGlobals.markList) {
		        Matcher matcher = pattern_unmatchw1.matcher(s1);
		        if(matcher.matches()) {
		        	unmatchw1.add(s1);
		        }
		    }
		    int unmatchw1Count = unmatchw1.size();
		    String txttv_visited_value  =  String.valueOf(unmatchw1Count);
            tv_visited_value.setText(txttv_visited_value);

	    List<String> unmatchw = new ArrayList<String>();
	    Pattern pattern_unmatchw = Pattern.compile("(?i)(not_ans).*");
	    for(String s : AppGlobals.markList) {
	        Matcher matcher = pattern_unmatchw.matcher(s);
	        if(matcher.matches()) {
	        	unmatchw.add(s);
	        }
	    }
	    int unmatchwCount = unmatchw.size();
	    String txttv_not_ans_value  =  String.valueOf(unmatchwCount);
        tv_not_ans_value.setText(txttv_not_ans_value);
		    
		    
		    List<String> matchw = new ArrayList<String>();
		    Pattern pattern_matchw = Pattern.compile("(?i)(attend).*");
		    for(String a2 : AppGlobals.markList) {
		        Matcher mat = pattern_matchw.matcher(a2);
		        if(mat.matches()) {
		            matchw.add(a2);
		        }
		    }
		    int matchwCount = matchw.size();
		    String txttv_ans_value  =  String.valueOf(matchwCount);
		    tv_ans_value.setText(txttv_ans_value);
	}
	
	/**
	 * Stops the clock, then builds the submission from the shared lists. It sends the submission
	 * when online, or saves it with a timestamp when offline, and finally shows a completion
	 * dialog.
	 */
	public void submitTest() {
		countdownTimer.cancel();
		try {
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.setIndeterminate(true);
			JSONObject submit_json = new JSONObject();
			submit_json.put("package_id",packId_str);
			// Time spent is the full duration minus what the clock still shows, e.g. a 30-minute
			// test gives 1800 seconds, and a clock that parses to 725 seconds leaves 1075, which
			// is formatted back as hours, minutes and seconds.
			int total_time = duration_i * 60;							//Convert in seconds
			String updatedTime = tvTimer.getText().toString();			//Gettting remaining time in the timer
			int number = AppGlobals.parseTimeToSeconds(updatedTime);  	//Converting string to seconds
			number = total_time - number;								//Total time spend by the Examinee
			updatedTime = AppGlobals.formatSecondsAsTime(number);		//In HH:mm:ss format
			submit_json.put("Time_spend", updatedTime);
			String usrId = (String.valueOf(AppHelper.getStringPreference(
					getApplicationContext(), "UserId", "")));
			submit_json.put("User_id", usrId);
			// The answer and id lists are put as list objects, while json_ansIds is put as the
			// list's toString, e.g. entries '7' and '' become "['7', '']".
			submit_json.put("json_ans", AppGlobals.submittedAnswers);
		    submit_json.put("json_ansIds", AppGlobals.subjectList.toString());
			submit_json.put("json_quesIds", AppGlobals.answeredQuestionIds);
			// visited_ques carries the same list as json_quesIds.
			submit_json.put("visited_ques", AppGlobals.answeredQuestionIds);
			submit_json.put("quesno_review", AppGlobals.reviewQuestionIds);
			submit_json.put("quesno_notans_review", AppGlobals.notAnsweredReviewIds);
			// Offline, the request JSON is stored with the subject and test ids and a
			// day-month-year, 24-hour timestamp for QuizDatabase to keep.
			if (AppGlobals.isInternetAvailable(getApplicationContext())) {
				WebServiceClient webServiceClient = new WebServiceClient(EtestExamActivity.this); 
				webServiceClient.submitETest(submit_json);
			} else {
				calendar    = Calendar.getInstance();
				dateFormat  = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				submitTime  = dateFormat.format(calendar.getTime());
				requestJson = submit_json.toString();
				QuizDatabase.saveTestSubmission(this, subId_str, testId_str,
						requestJson, submitTime);
			}
			if(!submit_json.equals("")){
				loadingBar.setVisibility(View.INVISIBLE);
				loadingBar.setIndeterminate(false);
				// The dialog is not cancelable, so its OK button, which finishes the screen, is
				// the only way to dismiss it.
				AlertDialog.Builder builder = new AlertDialog.Builder(EtestExamActivity.this);
		        builder.setCancelable(false);
		        builder.setMessage(getResources().getString(R.string.submitassesment))
		        .setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		         @Override
		         public void onClick(DialogInterface dialog, int id) {
		        	 finish();
		         }
		        }).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		
    /**
     * Counts down duration_i minutes with one tick per second, e.g. 30 gives 1,800,000 ms; the
     * product uses int arithmetic, which holds for durations up to 35,791 minutes.
     */
    public void startTimer() {
        try {
            countdownTimer = new ExamCountDownTimer(duration_i * 60 * 1000, 1000);
            countdownTimer.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progressStatus < 100) {
                        progressStatus += 1;
                        handler.post(new Runnable() {                	
                            @Override
                            public void run()    {                           	
                            }
                        });
                        try {
                            Thread.sleep((duration_i * 60 * 1000) / 100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Drives the on-screen clock; when time runs out it shows a non-cancelable dialog whose OK
	 * submits the test with whatever has been recorded.
	 */
	public class ExamCountDownTimer extends CountDownTimer {
		public ExamCountDownTimer(long arg0, long arg1) {
			super(arg0, arg1);
		}
		@Override
		public void onFinish() {
			AlertDialog.Builder builder = new AlertDialog.Builder(EtestExamActivity.this);
	        builder.setCancelable(false);
	        builder.setMessage(getResources().getString(R.string.time_completed))
	        .setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int id) {
	        	 submitTest();
	         }
	        }).show();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining time into hours, minutes and seconds without zero padding, e.g.
			// 3,725,000 ms leaves 125,000 after hours, which gives 2 minutes and 5 seconds and
			// shows 1:2:5.
			long diff = millisUntilFinished;
			long hr = diff / (60 * 60 * 1000);
			diff %= (60 * 60 * 1000);
			long min = diff;
			diff %= (60 * 1000);
			long sec = diff /1000;
			tvTimer.setText(hr+":"+min/(60*1000)+":"+sec);
			long in_sec = millisUntilFinished/1000;
			// The clock turns red for the last 20 seconds.
			if(in_sec<=20){
				tvTimer.setTextColor(Color.RED);

			}						
		}
	}
    
    /**
     * Called from the grid after questionNumber has been set to the tapped cell's 0-based
     * position. It records the question being left the same way showNextQuestion does, then jumps
     * straight to the chosen cell.
     */
    public void showSelectedQuestion() {
		imgLinearLayout.setVisibility(View.GONE);
		if (!EtestExamAdapter.answerSelected
				&& !gridSelectedFlag.equalsIgnoreCase("checked")) {
			statusArray.put(currentIndx, 0);
			statusStr = "not_ans";
			if (!AppGlobals.markList.get(currentIndx).equalsIgnoreCase(
					"attend")) {
				AppGlobals.markList.set(currentIndx, statusStr);
			}
		}
		// The grid sets gridSelectedFlag to "checked" before calling, so this branch runs, and
		// here it marks the question being left itself rather than the one after it.
		if (!EtestExamAdapter.answerSelected
				&& gridSelectedFlag.equalsIgnoreCase("checked")) {
			statusArray.put(currentIndx, 0);
			statusStr = "not_ans";
			if (!AppGlobals.markList.get(currentIndx).equalsIgnoreCase(
					"attend")) {
				AppGlobals.markList.set(currentIndx, statusStr);
			}
		}
		if (EtestExamAdapter.answerSelected) {
			EtestExamAdapter.answerSelected = false;
			statusStr = "attend";
			AppGlobals.markList.set(currentIndx, statusStr);
		}

		if (subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList()
				.get(currentIndx).getQuestionType().equalsIgnoreCase("MCQ")) {
			optionsListView.setVisibility(View.VISIBLE);
			lAnswerRelativeLayout.setVisibility(View.GONE);
			lAnswerRelativeLayout_1.setVisibility(View.GONE);
		} else {
			optionsListView.setVisibility(View.GONE);
			lAnswerRelativeLayout.setVisibility(View.VISIBLE);
			lAnswerRelativeLayout_1.setVisibility(View.VISIBLE);
			if (!et_ans_val.getText().toString().trim().equals("")) {
				statusStr = "attend";
				AppGlobals.markList.set(currentIndx, statusStr);
				String quesid = subject_data.get(sub_pos).getTestList().get(test_pos)
						.getQuestionList().get(currentIndx).getQuestionId();
				String questionId = optionIdMap.get(quesid).get(0);
				int opt = 1;
				String optionIdOne_str = String.valueOf(opt);
				AppGlobals.typedAnswers.set(currentIndx, et_ans_val.getText()
						.toString().trim());
				for (int k1 = 0; k1 < AppGlobals.statusList.size(); k1++) {
					if (AppGlobals.statusList.get(k1).equalsIgnoreCase(
							quesid)) {
						AppGlobals.submittedAnswers.set(k1, "'"
								+ et_ans_val.getText().toString().trim()
								+ "'");
					}
				}
				for (int k2 = 0; k2 < AppGlobals.statusList.size(); k2++) {
					if (AppGlobals.statusList.get(k2).equalsIgnoreCase(
							quesid)) {
						AppGlobals.subjectList.set(k2, "'"
								+ et_ans_val.getText().toString().trim()
								+ "'");
					}
				}
				for (int s1 = 0; s1 < AppGlobals.subjectList.size(); s1++) {
					if (!AppGlobals.subjectList.get(s1).equalsIgnoreCase("")) {
						AppGlobals.answeredQuestionIds.set(s1, "'"
								+ AppGlobals.statusList.get(s1) + "'");
					}
				}
			} else if (et_ans_val.getText().toString().trim().equals("")) {
				statusStr = "not_ans";
				AppGlobals.markList.set(currentIndx, statusStr);
			}
		}

		// Clearing the flag makes later arrow taps take the plain branches again.
		gridSelectedFlag = "";
		questionNumber++;
		// currentIndx is derived from questionNumber instead of being incremented, so the jump can
		// reach any cell, forward or back.
		currentIndx = questionNumber - 1;
		showAnswerViewsOfCurrentQuestion();
		AppGlobals.statusList = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionIds();
		question_count.setText("Question " + questionNumber + " of " + subTotalQuestn);
		String str = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList()
				.get(currentIndx).getQuestion();
		try {
			int indx = str.indexOf("src=\"") + 5;
			String post_url = str.substring(indx, str.indexOf("\"", indx));
			imageUrl = AppGlobals.imageBaseUrl.concat(post_url);
			if (!post_url.equalsIgnoreCase(""))
				imgLinearLayout.setVisibility(View.VISIBLE);
			else
				imgLinearLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		str = questionNumber + "." + str;
		if (!(answer_str = AppGlobals.typedAnswers.get(currentIndx))
				.equals("")) {
			et_ans_val.setText(answer_str);
		} else {
			et_ans_val.setText(" ");
		}
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setUseWideViewPort(false);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		questionWebView.getSettings().setDisplayZoomControls(false);
		questionWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		questionWebView.loadDataWithBaseURL("", htmlHead + str + "</html>",
				mimeType, encoding, "");
		try {
			Picasso imageLoader = Picasso.with(getApplicationContext());
			RequestCreator rc = imageLoader.load(imageUrl);
                rc.error(R.drawable.add_icon);
                rc.into(fileIconView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String quesid = subject_data.get(sub_pos).getTestList().get(test_pos).getQuestionList()
				.get(currentIndx).getQuestionId();
		String correctAns = correctAnsArr.get(currentIndx);
		optionsListView
				.setAdapter(new EtestExamAdapter(questionOptionMap, queTextArr,
						EtestExamActivity.this, currentIndx, optionIdMap,
						quesid, correctAns));
		// As in showNextQuestion, isPaused is raised when the jump lands on the question whose
		// number equals the count of parsed question texts.
		if(questionNumber == queTextArr.size())AppGlobals.isPaused = true;
		if (questionNumber == subTotalQuestn) {
			arrowRight_iv.setVisibility(View.INVISIBLE);
			bSubmit.setVisibility(View.VISIBLE);
		} else {
			arrowRight_iv.setVisibility(View.VISIBLE);
			bSubmit.setVisibility(View.INVISIBLE);
		}
		if (questionNumber == 1) {
			arrowLeft_iv.setVisibility(View.INVISIBLE);
		} else {
			arrowLeft_iv.setVisibility(View.VISIBLE);
		}

	}
}
