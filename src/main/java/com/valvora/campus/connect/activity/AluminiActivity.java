/*
 * Shows alumni profiles in a paged, scrolling list filled from a Solr search endpoint. onCreate
 * saves the intent extras to preferences, builds the toolbar and RecyclerView, and starts the
 * first AlumniLoadTask when InstId is non-empty and the network is up. Each task reads SolrPath
 * back from preferences, fetches one page of offset and pageSize rows in the background, and turns
 * each doc into an AlumniProfile. In onPostExecute it appends them to the shared profiles list
 * that the adapter displays. When the list hits bottom, the scroll listener advances offset and
 * starts another task; the isLoading and allLoaded fields gate it.
 */
package com.valvora.campus.connect.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvora.LMSSIET.R;
import com.valvora.campus.adapters.ProfileAdapter;
import com.valvora.campus.model.AlumniProfile;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.HttpFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AluminiActivity extends AppCompatActivity {
	public FloatingActionButton fab;
	private ProgressBar progressBar;
	private ShimmerFrameLayout shimmerContainer;
	/**
	 * The adapter is built on this same list, so rows appended in onPostExecute appear after
	 * notifyDataSetChanged without building a new adapter.
	 */
	private ArrayList<AlumniProfile> profiles = new ArrayList<AlumniProfile>();
	private AlumniProfile currentProfile;
	private RecyclerView recyclerView;
	private ProfileAdapter adapter;
	private Toolbar toolbar;
	private TextView noMembersText;
	private ImageView noMembersImage;
	/**
	 * InstId comes from the intent and is the value matched in the Solr query; an empty value
	 * means no load is started.
	 */
	private String numFound,InstId;
	/**
	 * offset and pageSize become the start and rows query parameters: the first request asks for
	 * rows 0 to 19, the next for 20 to 39.
	 */
	private int offset = 0;
	private int pageSize = 20;
	private String solrUrl = "";
	private String colorCode = "";
	private boolean isConnected;
	private String responseBody,summary;
	/**
	 * allLoaded is set when a page returns no docs and blocks further loads. isLoading is set
	 * before a scroll-started task and cleared in onPostExecute. When isRefreshing is true, the
	 * next task empties profiles before adding.
	 */
	private boolean allLoaded,isRefreshing,isLoading,hasInstName = false;
	/**
	 * Written per doc by the task, where they pick the subtitle passed to each AlumniProfile.
	 */
	private String professional_title,academicDetail,experienceText,rolePrefix = "",roleText = "";

	private void initViews() {
		progressBar = findViewById(R.id.progressBar1);
		shimmerContainer = findViewById(R.id.shimmer_view_container);
		recyclerView = findViewById(R.id.recycler_view);
		toolbar = findViewById(R.id.toolbar);
		noMembersText = findViewById(R.id.tvNoMembers);
		noMembersImage = findViewById(R.id.imgNoMembers);
		fab = findViewById(R.id.fab);
		fab.setVisibility(View.GONE);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Alumni");
		}
		// The toolbar's up arrow closes the activity instead of navigating to a parent.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Initializing RecyclerView
	private void setupRecyclerView() {
		// The adapter receives the profiles list itself rather than a copy made here, so both
		// sides see the same entries.
		adapter = new ProfileAdapter(profiles, AluminiActivity.this,"Recommend");
		RecyclerView.LayoutManager linearlayoutmanager = new LinearLayoutManager(
				this);
		recyclerView.setLayoutManager(linearlayoutmanager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		// Paging depends on this listener; without it only the first page is ever fetched.
		recyclerView.addOnScrollListener(new InfiniteScrollListener());
	}

	class InfiniteScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
			try {
				// The top check runs first, so a list too short to scroll in either direction
				// takes the top branch, which does nothing.
				if (!recyclerView.canScrollVertically(-1)) {
					onScrolledToTop();
				} else if (!recyclerView.canScrollVertically(1)) {
					loadNextPage();
				} else if (deltaY < 0) {
					onScrolledUp();
				} else if (deltaY > 0) {
					onScrolledDown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onScrolledUp() {
			Log.d("onScrolledUp", "onScrolledUp");
			// Clearing allLoaded after an upward scroll lets a later bottom hit ask the server
			// again, even after an empty page was returned.
			allLoaded = false;
		}

		public void onScrolledDown() {
		}

		public void onScrolledToTop() {
		}

		/**
		 * A bottom hit starts a load only when none is running, and only then advances offset by
		 * pageSize, so the next request starts 20 rows further on, e.g. from 0 to 20, then 40.
		 */
		public void loadNextPage() {
			isConnected = AppGlobals.isInternetAvailable(getApplicationContext());
			// Full of scroll at bottom of recyclerview
			Log.d("onScrolledToBottom", "onScrolledToBottom");
			// Append the next page to the existing list
			isRefreshing = false;
			// Load More Data until All data loaded
			if (!allLoaded && !isLoading) {
				if (AppGlobals.isInternetAvailable(getApplicationContext())) {
					// Increase offset
					offset = offset + pageSize;
					isLoading = true;
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setIndeterminate(true);
					// A new task is created for each page because an AsyncTask instance can be
					// executed only once.
					new AlumniLoadTask().execute();
				} else {
					// When offline, offset is not advanced and isLoading stays false, so the next
					// bottom hit retries the same page.
					Toast.makeText(getApplicationContext(),
							"Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.members);
		// Getting uid from Intent
		String uid = getIntent().getStringExtra("userID");
		String solrPath = getIntent().getStringExtra("solrBasePath");
		InstId = getIntent().getStringExtra("InstId");
		String recomndBasePath = getIntent().getStringExtra("recomndBasePath");
		// Store intent values in preferences
		AppHelper.putStringPreference(getApplicationContext(),"UserId", uid);
		AppHelper.putStringPreference(getApplicationContext(),"InstId", InstId);
		AppHelper.putStringPreference(getApplicationContext(),"SolrPath", solrPath);
		AppHelper.putStringPreference(getApplicationContext(),"recomndBasePath", recomndBasePath);
		AppHelper.putStringPreference(getApplicationContext(),"RoleId", getIntent().getStringExtra("RoleId"));
		// Setting Default data
		allLoaded = false;
		if (!profiles.isEmpty()) {
			profiles.clear();
		}
		// Initializing Views
		initViews();
		// Initializing Recyclerview
		setupRecyclerView();
		// Handling Internet connection
		if (!InstId.equals("") && AppGlobals.isInternetAvailable(getApplicationContext())) {
			new AlumniLoadTask().execute();
			noMembersImage.setVisibility(View.GONE);
			noMembersText.setVisibility(View.GONE);
		} else {
			noMembersImage.setVisibility(View.VISIBLE);
			noMembersText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shimmer animates only while the activity is in the foreground.
		shimmerContainer.stopShimmer();
	}

	@Override
	public void onResume() {
		super.onResume();
		shimmerContainer.startShimmer();
	}

	@SuppressLint("StaticFieldLeak")
    public class AlumniLoadTask extends AsyncTask<Void, Void, Void> {
		JSONObject responseJson;
		ArrayList<AlumniProfile> loaded = new ArrayList<AlumniProfile>();
		boolean failed;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Load data from SolR
				String solrPath = AppHelper.getStringPreference(getApplicationContext(),"SolrPath","");
				// With offset 20 and pageSize 20 this asks for start=20&rows=20 of docs whose
				// alumini_status matches InstId; %3A is the URL-encoded colon.
				solrUrl = solrPath + "solr/collection5/select?q=alumini_status%3A" + InstId + "&start="
						+ offset + "&rows=" + pageSize + "&wt=json&indent=true";

				HttpFetcher objFetch = new HttpFetcher();
				String strJSON = objFetch.fetchUrl(solrUrl);
				// A failed fetch or any missing required key (regNo, mobile, city, email and the
				// like) throws here or below and ends the page in the catch, where the user is
				// told; profiles read before it are still added to the list.
				responseJson = new JSONObject(strJSON);
				// The Solr reply nests numFound and docs under "response"; each level is read as a
				// string and parsed again.
				responseBody = responseJson.getString("response");
				JSONObject jsonResponse = new JSONObject(responseBody);
				numFound = jsonResponse.getString("numFound");
				String docs = jsonResponse.getString("docs");
				JSONArray jsonArray = new JSONArray(docs);

				// A refresh empties the list before the new page is parsed, so the page replaces
				// the old rows instead of following them.
				if (isRefreshing && !profiles.isEmpty()) {
					profiles.clear();
				}

				if (jsonArray.length() > 0) {
					// These locals live outside the loop; each doc resets them, so a doc without
					// img, InstId or instName, or with an empty setting_profile array, keeps
					// none of the previous doc's values.
					String city = null, name, userType, settingProfile = null, regNo = null,role;
					String image = null, instId = "",mobile,instUserId,created_date = null,instName = "",email,profileUrl;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject doc = jsonArray.getJSONObject(i);
						settingProfile = null; image = null; instId = ""; instName = "";
						rolePrefix = ""; roleText = "";
						// Only the last element of setting_profile is kept: ["a","b"] gives "b",
						// and an empty array leaves settingProfile null.
						JSONArray setting = new JSONArray(doc.getString("setting_profile"));
						for (int k = 0; k < setting.length(); k++) {
							settingProfile = setting.getString(k);
						}
						// An empty color_code falls back to the grey #C0C0C0.
						if (!doc.getString("color_code").equalsIgnoreCase("")) {
							colorCode = doc.getString("color_code");
						} else {
							colorCode = "#C0C0C0";
						}
						regNo = doc.getString("regNo");
						summary = doc.getString("summary");
						profileUrl = doc.getString("profileUrl");
						if(doc.has("img"))
							image = doc.getString("img");

						if(doc.has("userType"))
							userType = doc.getString("userType");
						else
							userType = "";
						mobile = doc.getString("mobile");
						role = doc.getString("Role");
						// An empty or unlisted Role leaves rolePrefix and roleText empty.
						if(role.length() > 0){
							if(role.equals("Student")){
								rolePrefix = "Student at ";
								roleText = "Im a Student";
							}else if(role.equals("Teacher")){
								rolePrefix = "Faculty at ";
								roleText = "Im a Faculty";
							}else if(role.equals("HOD")){
								rolePrefix = "HOD at ";
								roleText = "Im a HOD";
							}
						}
						if(doc.has("InstId"))
							instId = doc.getString("InstId");
						city = doc.getString("city");
						name = doc.getString("name");
						instUserId = doc.getString("id");
						created_date = doc.getString("created_date");
						if(doc.has("instName"))
							instName = doc.getString("instName");
						// hasInstName is recomputed for every doc from that doc's instName alone.
						if(instName.length() > 0){
							hasInstName = true;
						}else {
							hasInstName = false;
						}
						professional_title = doc.getString("professional_title");
						email = doc.getString("email");
						if(doc.has("academic"))
							academicDetail = doc.getString("academic");
						else
							academicDetail = "";
						if(doc.has("experience"))
							experienceText = doc.getString("experience");
						else
							experienceText = "";

						// The subtitle is the first non-empty value of professional_title,
						// rolePrefix plus instName, academic, experience, and finally roleText.
						// For example, a Teacher with no title and instName "X" gets "Faculty at X
						// ".
						if(professional_title.length() > 0){
							currentProfile = new AlumniProfile(userType, city, settingProfile, regNo,
								image, instId, mobile, name, "", instUserId,created_date,instName, email,false,professional_title,profileUrl,colorCode);
						}else if(hasInstName){
							currentProfile = new AlumniProfile(userType, city, settingProfile, regNo,
								image, instId, mobile, name, "", instUserId,created_date,instName, email,false, rolePrefix + instName + " ",profileUrl,colorCode);
						}else if(academicDetail.length() > 0){
							currentProfile = new AlumniProfile(userType, city, settingProfile, regNo,
								image, instId, mobile, name, "", instUserId,created_date,instName, email,false,academicDetail,profileUrl,colorCode);
						}else if(experienceText.length() > 0){
							currentProfile = new AlumniProfile(userType, city, settingProfile, regNo,
								image, instId, mobile, name, "", instUserId,created_date,instName, email,false,experienceText,profileUrl,colorCode);
						}else {
							currentProfile = new AlumniProfile(userType, city, settingProfile, regNo,
								image, instId, mobile, name, "", instUserId,created_date,instName, email,false,roleText,profileUrl,colorCode);
						}

						// Profiles go into the task's own list; the shared list is touched only on
						// the UI thread.
						loaded.add(currentProfile);
					}
				} else {
					// A page with no docs marks the end, so loadNextPage stops starting tasks
					// until allLoaded is cleared again.
					allLoaded = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The flag is read in onPostExecute to show the connection toast on the UI thread.
				failed = true;
			}
			return null;
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared before anything else, so the next bottom hit can start a load whatever this
			// page's outcome.
			isLoading = false;
			// Profiles parsed before a failure are kept, so a partly read page still shows its
			// first rows.
			profiles.addAll(loaded);
			if (failed) {
				Toast.makeText(getApplicationContext(),
						"Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
			}
			// An empty list shows the no-alumni message; the other two branches hide the progress
			// bar and empty-state views and refresh the adapter in the same way.
			if (profiles.size() == 0) {
				noMembersText.setVisibility(View.VISIBLE);
				noMembersText.setText("No Alumni available to Display");
				noMembersImage.setVisibility(View.VISIBLE);
			} else if (allLoaded) {
				progressBar.setVisibility(View.GONE);
				progressBar.setIndeterminate(false);
				adapter.notifyDataSetChanged();
				noMembersText.setVisibility(View.GONE);
				noMembersImage.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.GONE);
				progressBar.setIndeterminate(false);
				adapter.notifyDataSetChanged();
				noMembersText.setVisibility(View.GONE);
				noMembersImage.setVisibility(View.GONE);
			}
			// The shimmer placeholder is removed once the first load finishes, whether it
			// succeeded or not.
			shimmerContainer.stopShimmer();
			shimmerContainer.setVisibility(View.GONE);
		}

	}

}
