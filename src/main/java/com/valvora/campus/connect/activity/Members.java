/*
 * Lists the members of one institution from a Solr index twenty at a time and loads the next page
 * when the list is scrolled to its end. onCreate stores the intent's user id, institution id, Solr
 * and recommendation base paths and role id in preferences, sets up the RecyclerView with a scroll
 * listener, and starts the first MembersLoadTask when an institution id and a connection are
 * present. The scroll listener advances startOffset and starts another task. isLoading, set in
 * onPreExecute and cleared in onPostExecute, keeps two page requests from overlapping, and
 * reachedEnd blocks requests after an empty page. Each task parses documents into AlumniProfile
 * objects in the background and appends them to members on the main thread.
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
import com.valvora.campus.model.AlumniProfile;
import com.valvora.campus.adapters.ProfileAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.HttpFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Members extends AppCompatActivity {
    
    private RecyclerView recyclerView;
    private TextView noMembersText;
    private ImageView noMembersImage;
    private ProfileAdapter adapter;
    private ProgressBar progressBar;
    public FloatingActionButton fab;
    private Toolbar toolbar;
    /**
     * Shimmers from onResume until the first task's onPostExecute stops and hides it; onPause also
     * stops it.
     */
    private ShimmerFrameLayout shimmerView;
    private String solrUrl = "";
    private String rolePrefix = "";
    private ArrayList<AlumniProfile> members = new ArrayList<>();
    private AlumniProfile currentMember;
    /**
     * Page size: both the Solr rows parameter and the step by which startOffset advances.
     */
    private int rowCount = 20;
    /**
     * Start offset of the next page request. It advances by rowCount on each bottom hit that
     * starts a request, for example 0, 20, 40.
     */
    private int startOffset = 0;
    /**
     * Raw response string and numFound taken from the last page fetched.
     */
    private String response, numFound;
    /**
     * Whether the current document has a non-empty instName; it decides whether the second
     * headline choice applies.
     */
    private boolean hasInstName = false;
    private String roleText = "";
    /**
     * isLoading blocks overlapping requests, reachedEnd is set after a page with no documents and
     * cleared by scrolling up, and isReset, when true, makes onPostExecute replace members instead
     * of appending to them.
     */
    private boolean isOnline, reachedEnd, isReset, isLoading;
    /**
     * Values reused across the parse loop; instId holds the institution being queried, read from
     * the intent.
     */
    private String instId, professionalTitle,summary, academic, experience, colorCode = "";

    /**
     * Finds the views, hides the floating button, and makes the toolbar the action bar; its
     * navigation icon closes the screen.
     */
    private void initViews(){
        
        progressBar = findViewById(R.id.progressBar1);
        shimmerView = findViewById(R.id.shimmer_view_container);
        recyclerView = findViewById(R.id.recycler_view);
        noMembersText = findViewById(R.id.tvNoMembers);
        noMembersImage = findViewById(R.id.imgNoMembers);
        fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
      
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Members");
        }
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void setupRecycler(){

        // members is given to the adapter here and afterwards is only cleared or appended to,
        // never reassigned, so notifyDataSetChanged covers every change.
        adapter = new ProfileAdapter(members, this,"Recommend");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener());
       
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.members);

        // These come from the launching intent and are stored in preferences before the first task
        // starts, because doInBackground reads the Solr path from there.
        String userId = getIntent().getStringExtra("userID");
        String solrBasePath = getIntent().getStringExtra("solrBasePath");
        instId = getIntent().getStringExtra("InstId");
        String recomndBasePath = getIntent().getStringExtra("recomndBasePath");

        AppHelper.putStringPreference(getApplicationContext(), "UserId", userId);
        AppHelper.putStringPreference(getApplicationContext(), "InstId", instId);
        AppHelper.putStringPreference(getApplicationContext(), "SolrPath", solrBasePath);
        AppHelper.putStringPreference(getApplicationContext(), "recomndBasePath", recomndBasePath);
        AppHelper.putStringPreference(getApplicationContext(), "RoleId", getIntent().getStringExtra("RoleId"));
        if (!members.isEmpty()) {
            members.clear();
        }
        initViews();
        setupRecycler();

        // With no institution id or no connection, no request is made and the empty-state image
        // and text are shown instead.
        if (!instId.equals("") && AppGlobals.isInternetAvailable(getApplicationContext())) {
            new MembersLoadTask().execute();

            noMembersImage.setVisibility(View.GONE);
            noMembersText.setVisibility(View.GONE);

        } else {
            noMembersImage.setVisibility(View.VISIBLE);
            noMembersText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sorts each scroll event into a case, checked in order. A list short enough to fit on screen
     * cannot scroll either way, so it always reports top and never requests another page.
     */
    class InfiniteScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int xScroll, int yScroll) {
            try {
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                } else if (yScroll < 0) {
                    onScrolledUp();
                } else if (yScroll > 0) {
                    onScrolledDown();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
            // Clearing reachedEnd lets the next bottom hit request again with a larger offset: if
            // the page at 40 came back empty, scrolling up and back down asks for 60.
            reachedEnd = false;
        }

        public void onScrolledDown() {

        }

        public void onScrolledToTop() {
        }

        // Loads the next page of members once the list is scrolled to its end
        public void onScrolledToBottom() {

            isOnline = AppGlobals.isInternetAvailable(getApplicationContext());
            Log.d("onScrolledToBottom", "onScrolledToBottom");

            isReset = false;

            // No new request while a page is still loading.
            if (!reachedEnd && !isLoading) {
                // When offline, a toast is shown and startOffset stays unchanged, so the same page
                // is asked for on the next bottom hit.
                if (AppGlobals.isInternetAvailable(getApplicationContext())) {

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                    // The offset grows only when a request follows.
                    startOffset = startOffset + rowCount;

                    // onPreExecute runs inside execute() on this thread, so isLoading is already
                    // true before any further scroll event arrives.
                    new MembersLoadTask().execute();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * Fetches one Solr page at the current startOffset and builds one AlumniProfile per document.
     * If the fetch or the parse throws, the exception is printed, the documents parsed so far are
     * still appended, reachedEnd is left as it was, and startOffset keeps its advanced value.
     */
    @SuppressLint("StaticFieldLeak")
    public class MembersLoadTask extends AsyncTask<Void, Void, Void> {

        JSONObject responseObject;
        // Filled in the background; onPostExecute moves it into the list the adapter shows.
        private final ArrayList<AlumniProfile> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String SolrPath = AppHelper.getStringPreference(getApplicationContext(),"SolrPath",
                        "");
                // %3A is a URL-encoded colon, so the query asks for InstId equal to the queried
                // institution, alumini_status_s 0 and any name; with startOffset 20 it returns
                // hits 20 to 39.
                solrUrl = SolrPath + "solr/collection5/select?q=InstId%3A"+instId+"+AND+alumini_status_s%3A0+AND+name:**&start="+startOffset+
                        "&rows="+rowCount+"&wt=json&indent=true";
                HttpFetcher httpFetcher = new HttpFetcher();
                String result = httpFetcher.fetchUrl(solrUrl);

                responseObject = new JSONObject(result);
                response = responseObject.getString("response");
                JSONObject responseObject = new JSONObject(response);
                numFound = responseObject.getString("numFound");
                JSONArray docs = new JSONArray(responseObject.getString("docs"));

                // A page with no documents marks the end of the results.
                if (docs.length() > 0) {
                    
                    JSONObject doc;
                    // The local instId declared here hides the activity's field for the rest of
                    // this block; the URL above has already used the field.
                    String role, name, city, mobile, email, id, regNo, img = null, created_date, instName = "",
                            instId = "",profileUrl, userType ="";
                    String settingProfile = null;
                    for (int j = 0; j < docs.length(); j++) {
                        doc = docs.getJSONObject(j);
                        // Each document starts from the values these had when declared.
                        img = null;
                        instName = "";
                        instId = "";
                        settingProfile = null;
                        rolePrefix = "";
                        roleText = "";

                        // setting_profile holds a JSON array inside a string; the loop keeps the
                        // array's last element, and an empty array leaves settingProfile null.
                        JSONArray settingProfileArray = new JSONArray(doc.getString("setting_profile"));
                        for (int l = 0; l < settingProfileArray.length(); l++) {
                            settingProfile = settingProfileArray.getString(l);
                        }
                        
                        // Documents without color_code get the grey default #C0C0C0.
                        if (doc.has("color_code")) {
                            colorCode = doc.getString("color_code");
                        } else {
                            colorCode = "#C0C0C0";
                        }
                        // These keys are required: getString throws when one is absent, which ends
                        // the whole page parse at this document.
                        city = doc.getString("city");
                        regNo = doc.getString("regNo");
                        summary = doc.getString("summary");
                        profileUrl = doc.getString("profileUrl");
                        
                        if (doc.has("img")) {
                            img = doc.getString("img");
                        }

                        userType = "";
                        if (doc.has("userType")){
                            userType = doc.getString("userType");
                        }

                        mobile = doc.getString("mobile");
                        role = doc.getString("Role");

                        // Only Student, Teacher and HOD get a prefix and a role text; any other
                        // role leaves both empty.
                        if (role.length() > 0) {
                            if (role.equals("Student")){
                                rolePrefix = "Student at ";
                                roleText = "Im a Student";
                            } else if (role.equals("Teacher")){
                                rolePrefix = "Faculty at ";
                                roleText = "Im a Faculty";
                            }else if (role.equals("HOD")){
                                rolePrefix = "HOD at ";
                                roleText = "Im a HOD";
                            }
                        }

                        if (doc.has("InstId")) {
                            instId = doc.getString("InstId");
                        }
                        name = doc.getString("name");
                        id = doc.getString("id");
                        created_date = doc.getString("created_date");

                        if (doc.has("instName")) {
                            instName = doc.getString("instName");
                        }
                        if (instName.length() > 0) {
                            hasInstName = true;
                        } else {
                            hasInstName = false;
                        }

                        professionalTitle = doc.getString("professional_title");
                        
                        email = doc.getString("email");

                        if (doc.has("academic")) {
                            academic = doc.getString("academic");
                        } else {
                            academic = "";
                        }
                        
                        if (doc.has("experience")) {
                            experience = doc.getString("experience");
                        } else {
                            experience = "";
                        }
                       
                        // The headline is chosen in order: professional title, then role prefix
                        // plus institution name, then academic, then experience, then roleText. A
                        // Teacher with no title at institution X gets "Faculty at X ", and a role
                        // outside the three gets just "X ".
                        if (professionalTitle.length() > 0) {
                            // Every profile is created with the status "Pending" and the flag
                            // false.
                            currentMember = new AlumniProfile(userType, city, settingProfile,regNo,
                                    img,instId,  mobile, name, "Pending",id,
                                    created_date, instName, email, false, professionalTitle, profileUrl, colorCode);
                        } else if (hasInstName) {
                            currentMember = new AlumniProfile(userType, city, settingProfile,regNo,
                                    img,instId,  mobile, name, "Pending",id,
                                    created_date, instName, email, false, rolePrefix + instName + " ", profileUrl, colorCode);
                        } else if (academic.length() > 0) {
                            currentMember = new AlumniProfile(userType, city, settingProfile,regNo,
                                    img,instId,  mobile, name, "Pending",id,
                                    created_date, instName, email, false, academic, profileUrl, colorCode);
                        } else if (experience.length() > 0) {
                            currentMember = new AlumniProfile(userType, city, settingProfile,regNo,
                                    img,instId,  mobile, name, "Pending",id,
                                    created_date, instName, email, false, experience, profileUrl, colorCode);
                        } else {
                            currentMember = new AlumniProfile(userType, city, settingProfile,regNo,
                                    img,instId,  mobile, name, "Pending",id,
                                    created_date, instName, email, false, roleText, profileUrl, colorCode);
                        }

                        loaded.add(currentMember);

                    }
                } else {
                    reachedEnd = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread and clears isLoading first, so later bottom hits can request
            // again, then appends this page.
            super.onPostExecute(result);
            isLoading = false;
            if (isReset && !members.isEmpty()) {
                members.clear();
            }
            members.addAll(loaded);
            // The empty state appears only when nothing at all has been loaded; an empty later
            // page keeps the rows already shown.
            if (members.size() == 0) {
                noMembersText.setVisibility(View.VISIBLE);
                noMembersText.setText("No Members available to Display");
                noMembersImage.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                adapter.notifyDataSetChanged();
                noMembersText.setVisibility(View.GONE);
                noMembersImage.setVisibility(View.GONE);
            }
            // The placeholder is removed after the first task finishes, whether or not it found
            // members.
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    protected void onPause() {
        // The shimmer stops when the screen pauses and starts again in onResume.
        super.onPause();
        shimmerView.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerView.startShimmer();
    }
}
