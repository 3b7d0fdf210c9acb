/*
 * Shows the user's exam list in a swipe-to-refresh list view. onCreate stores launch extras as
 * preferences, builds the views and starts an ExamLoadTask. On a background thread the task
 * fetches the exam library from WebServiceClient and caches the raw JSON as general.json in the
 * exam directory, or reads that cache when offline. It parses each exam into ExamDetails in its
 * own list, and onPostExecute copies them into the static examList and attaches a fresh
 * ExamListAdapter. Pulling to refresh runs a new task, while leaving or pausing the screen clears
 * the spinner and removes the refresh callback.
 */
package com.valvora.campus.exams;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.customviews.CustomFullLengthListView;
import com.valvora.campus.model.ExamDetails;
import com.valvora.campus.exams.adapters.ExamListAdapter;
import com.valvora.campus.webservice.WebServiceClient;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ExamListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
	CustomFullLengthListView examListView;
	/**
	 * Static, so it is shared across instances; onCreate replaces it with an empty list and only
	 * onPostExecute fills it.
	 */
	public static ArrayList<ExamDetails> examList;
	ExamDetails currentExam;
	ExamLoadTask loadTask;
	public static RelativeLayout noTestDetails;
	public static ExamListAdapter examAdapter;
	File examDir;
	public  static RelativeLayout aptitudeDetails;
	public  static RelativeLayout verbalityDetails;
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Set and read only by the load task's offline branch; like examJson and examDirPath, this
	 * activity field is written from the background thread in doInBackground.
	 */
	File generalJsonFile = new File("");
	String examJson = "";
	String examDirPath = "";
    private Handler refreshHandler;
    Runnable refreshRunnable;

	static {
		new Handler();
	}
	
/**
 * Starts a load only when online; offline it does nothing, so the list stays empty until a
 * refresh, which can use the cache. swipeRefresh must already be assigned, because it is used here
 * without a null check.
 */
public void loadExamList(){
	if(AppGlobals.isInternetAvailable(getApplicationContext())) {
		swipeRefresh.setRefreshing(true);
		AppGlobals.currentSession = "yes";
		loadTask = new ExamLoadTask();
		refreshHandler = new Handler();
		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
					loadTask.onCancelled();
				}
				loadTask.cancel(true);
				refreshHandler.postDelayed(this, 15000);
			}
		};
		loadTask.execute();
	}
}

	// asks for the camera permission
	public void requestCameraPermission() {
		requestPermissionIfMissing(Manifest.permission.CAMERA, 100);
	}

	/**
	 * Requests only when the permission is currently denied; the toast appears at once, before the
	 * user answers the dialog. The request id comes back in onRequestPermissionsResult.
	 */
	public void requestPermissionIfMissing(String permission, int requestId) {
		if (ContextCompat.checkSelfPermission(ExamListActivity.this, permission) == PackageManager.PERMISSION_DENIED) {
			androidx.core.app.ActivityCompat.requestPermissions(ExamListActivity.this, new String[] { permission }, requestId);
			Toast.makeText(this, "Until you grant the permission, you can't be ale to attend exam" , Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Same teardown as the back icon in onCreate: hide the spinner, run the task's onCancelled
		// override, and drop any pending refreshRunnable before finishing.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
		if(loadTask != null) {
			loadTask.onCancelled();
		}
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etest_listview);
		// The launch intent goes through onNewIntent so its extras are stored as preferences
		// before the first load starts.
		onNewIntent(getIntent());
		
		examList = new ArrayList<ExamDetails>();
			Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		examListView = findViewById(R.id.listView1);
		ImageView ivBack=(ImageView) findViewById(R.id.ivBack);
		TextView tvTitle=(TextView) findViewById(R.id.tvTitle);
		ImageView ivSearch=(ImageView) findViewById(R.id.search);
		noTestDetails = (RelativeLayout) findViewById(R.id.no_test_details);
		RelativeLayout rlFooter=(RelativeLayout) findViewById(R.id.rlFooter);

		ProgressBar pbDownloadProgress=(ProgressBar) findViewById(R.id.pbDownloadProgress);
		TextView tvDownloadPercent=(TextView) findViewById(R.id.tvDownloadPercent);

			aptitudeDetails = (RelativeLayout) findViewById(R.id.aptitude_details);
			verbalityDetails = (RelativeLayout) findViewById(R.id.verbality_details);
		
		 
		ivSearch.setVisibility(View.GONE);
			aptitudeDetails.setVisibility(View.GONE);
			verbalityDetails.setVisibility(View.GONE);
		
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (swipeRefresh != null) {
						swipeRefresh.setRefreshing(false);
					}
					if (loadTask != null) {
						loadTask.onCancelled();
					}
					if (refreshHandler != null) {
						refreshHandler.removeCallbacks(refreshRunnable);
					}
					finish();
				}
			});

		tvTitle.setText("My Exams");
		examDir = new File(AppHelper.getEExamPath(ExamListActivity.this));
		// Creates the exam directory so the load task can write general.json into it.
		examDir.mkdirs();
		// swipeRefresh must be set before loadExamList runs below, since loadExamList calls
		// setRefreshing on it directly.
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefresh.setColorSchemeResources(R.color.app_colour);
		swipeRefresh.setOnRefreshListener(this);
		loadExamList();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each extra is copied only when present, so a later intent without it keeps the value
		// stored earlier.
		if(intent.hasExtra("userID")){
			AppHelper.putStringPreference(getApplicationContext(), "UserId",intent.getStringExtra("userID"));
		}

		if(intent.hasExtra("InstId")){
			AppHelper.putStringPreference(getApplicationContext(), "InstId",intent.getStringExtra("InstId"));
		}

		if(intent.hasExtra("solrBasePath")){
			AppHelper.putStringPreference(getApplicationContext(), "SolrPath",intent.getStringExtra("solrBasePath"));
		}
	}

	@Override
	public void onPause(){
		// Calls the task's onCancelled override directly, which only clears the spinner, then
		// removes the pending runnable.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
		if(loadTask != null) {
			loadTask.onCancelled();
		}
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
		}
		super.onPause();
	}

	@SuppressLint("StaticFieldLeak")
	private class ExamLoadTask extends AsyncTask<Void,Void,Void> {
	/**
	 * Stays null when offline with no cached file, which makes doInBackground return before
	 * parsing.
	 */
	JSONObject responseJson;
	// This run's exams, filled from its response only and moved into examList on the UI thread.
	ArrayList<ExamDetails> loadedExams = new ArrayList<ExamDetails>();
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Online, the response replaces general.json; offline, the last cached copy is
				// read instead.
				if (AppGlobals.isInternetAvailable(getApplicationContext())) {
					WebServiceClient client = new WebServiceClient(
							getApplicationContext());
					examJson = client.getExamLibrary();
					responseJson = new JSONObject(examJson);
					try {
						// The old cache is deleted before writing; an IOException here is only
						// logged, and parsing still continues from the in-memory response.
						new File(examDir + "//general.json").delete();
						FileOutputStream fos = new FileOutputStream(examDir
								+ "//general.json");
						fos.write(examJson.getBytes());
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					// examDirPath is this file's parent, so the path read below is the same
					// general.json the online branch writes.
					generalJsonFile = new File(examDir+"//general.json");
					if(generalJsonFile.exists()){
						examDirPath = generalJsonFile.getParent();
						try{
							responseJson = new JSONObject(
									AppGlobals.readFileAsString(
											examDirPath + "/general.json"));
							responseJson = new JSONObject(examJson);
						}catch(Exception e){
							e.printStackTrace();
						}

					}else{
						examJson ="";
					}
				}

				// nothing was loaded, neither from the server nor from the cache
				if (responseJson == null) {
					return null;
				}

				JSONObject jsonObject;
				// Each level (output, Result, examlist) is fetched as a string and parsed again. A
				// status other than success (case ignored) adds no exams, so the screen keeps its
				// previous list.
				String output = responseJson.getString("output");
				JSONObject outputObj = new JSONObject(output);
				String status = outputObj.getString("status");
				if (status.equalsIgnoreCase("success")) {
					String result = outputObj.getString("Result");
					JSONObject jsResult = new JSONObject(result);
					String examlist = jsResult.getString("examlist");
					JSONArray exams = new JSONArray(examlist);
					// A missing key in any exam throws JSONException and ends the loop; exams
					// added before it stay in loadedExams. For example, if the third of five lacks
					// "proctored", the first two are still shown.
					for (int i = 0; i < exams.length(); i++) {
						jsonObject = exams.getJSONObject(i);
						currentExam = new ExamDetails();
						currentExam.setId(jsonObject.getString("id"));
						currentExam.setName(jsonObject.getString("name"));
						currentExam.setDuration(jsonObject.getString("duration"));
						currentExam.setNoOfQuestions(jsonObject.getString("no_ques"));
						currentExam.setMark(jsonObject.getString("mark"));
						currentExam.setScore(String.valueOf(jsonObject.getString("score")));
						currentExam.setTimeTaken(jsonObject.getString("timeTaken"));
						currentExam.setProctored(jsonObject.getString("proctored"));
						currentExam.setMultipackId(jsonObject.getString("multipackId"));
						currentExam.setAttendQuestions(jsonObject.getString("attend_ques"));
						currentExam.setButtonName(jsonObject.getString("btnname"));

						// Dates are kept only when all four keys exist and start_date neither
						// contains "null" nor equals a single space; otherwise all four show
						// "-----". In the dated case, a start time, end date or end time
						// containing "null" becomes a single space, e.g. end_time "null" gives "
						// ".
						if(jsonObject.has("start_date")&& jsonObject.has("start_time")&&jsonObject.has("end_date")&&jsonObject.has("end_time")){
							if(jsonObject.getString("start_date").contains("null")||jsonObject.getString("start_date").equalsIgnoreCase(" ")) {
								currentExam.setStartDate("-----");
								currentExam.setStartTime("-----");
								currentExam.setEndDate("-----");
								currentExam.setEndTime("-----");
							}else{
								currentExam.setStartDate(jsonObject.getString("start_date"));
								if(!jsonObject.getString("start_time").contains("null")) {
									currentExam.setStartTime(jsonObject.getString("start_time"));
								}else {
									currentExam.setStartTime(" ");
								}	
								if(!jsonObject.getString("end_date").contains("null")) {
									currentExam.setEndDate(jsonObject.getString("end_date"));
								}else {
									currentExam.setEndDate(" ");
								}							
								if(!jsonObject.getString("end_time").contains("null")) {
									currentExam.setEndTime(jsonObject.getString("end_time"));
								}else {
									currentExam.setEndTime(" ");
								}

							}

						}else{
							currentExam.setStartDate("-----");
							currentExam.setStartTime("-----");
							currentExam.setEndDate("-----");
							currentExam.setEndTime("-----");
						}
						loadedExams.add(currentExam);
					}

				}



			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try{
				if (swipeRefresh != null) {
					swipeRefresh.setRefreshing(false);
				}
				// The list is replaced only when this run parsed at least one exam; with none,
				// examList, the adapter and the no-test view stay as they were. For example, three
				// parsed exams clear examList, add all three, and attach a new adapter.
				if(loadedExams.size()>0)
				{
					examList.clear();
					examList.addAll(loadedExams);
					examAdapter=new ExamListAdapter(ExamListActivity.this, examList);
					examListView.setAdapter(examAdapter);
					noTestDetails.setVisibility(View.GONE);				
				}	
			}catch(Exception e){
				e.printStackTrace();

			}

		}

		@Override
		protected void onCancelled() {
			if (swipeRefresh != null) {
				swipeRefresh.setRefreshing(false);
			}
			super.onCancelled();
		}
	}

	@Override
	public void onRefresh() {
		// Online, this mirrors loadExamList without setting currentSession; offline it still runs
		// a task, which then loads the cached general.json without showing the spinner.
		if(AppGlobals.isInternetAvailable(getApplicationContext())) {
			swipeRefresh.setRefreshing(true);
			loadTask = new ExamLoadTask();
			refreshHandler = new Handler();
			refreshRunnable = new Runnable() {
				@Override
				public void run() {
					if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
						loadTask.onCancelled();
					}
					refreshHandler.postDelayed(this, 15000);
				}
			};
			loadTask.execute();
		}else{
			loadTask = new ExamLoadTask();
			loadTask.execute();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 100 is the id used by requestCameraPermission; only a grant gets a toast, and a denial
		// is silent.
		if (requestCode == 100) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Camera permission granted successfully" , Toast.LENGTH_SHORT).show();
			}
		}
	}
}
