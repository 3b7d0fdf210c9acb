/*
 * Shows a scrolling list of suggested profiles fetched from a Solr search, and pages more in as
 * the user reaches the bottom. onCreate copies the launch extras into preferences through
 * onNewIntent, sets up the views and the adapter around the shared connections list, then starts a
 * RecommendLoader. The loader builds a query from stored profile preferences. It fetches the query
 * online or reads a cached recommend.json offline, maps each returned doc to an AlumniProfile and
 * hands the batch back on the main thread. The scroll listener advances startOffset by pageSize
 * and starts the next loader, guarded by isLoadingMore and the static reachedEnd flag.
 */
package com.valvora.campus.connect.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.valvora.LMSSIET.R;
import com.valvora.campus.model.AlumniProfile;
import com.valvora.campus.adapters.ProfileAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.HttpFetcher;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullConnectionsList extends AppCompatActivity  implements
        SwipeRefreshLayout.OnRefreshListener{


    private RecyclerView recyclerView;
    private ProfileAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    /**
     * True while a paging load runs. It is set before the loader starts and cleared in
     * onPostExecute, so repeated bottom events start only one load at a time.
     */
    private boolean isLoadingMore;
    /**
     * When true, the loader empties connections before adding its batch; the shown code only ever
     * sets it to false.
     */
    private boolean clearOnLoad;
    private boolean firstLoad = true;
    private String colorCode = "";
    /**
     * The adapter holds this same list by reference, and new rows are added to it only in
     * onPostExecute on the main thread.
     */
    private ArrayList<AlumniProfile> connections=new ArrayList<AlumniProfile>();
    /**
     * Rows requested per query and also the step added to startOffset per page, so the offsets run
     * 0, 400, 800 and so on.
     */
    private int pageSize=400;
    /**
     * Sent as the Solr start parameter; the scroll listener advances it before each paging load,
     * and the loader reads it when building the URL.
     */
    private int startOffset=0;
    private String rolePrefix = "";
    private String solrUrl;
    private String userId="";
    private String city = "";
    /**
     * Total match count from the last response, kept as text and parsed for the offset check
     * before docs are mapped.
     */
    private String numFound;
    private String specialization = "";
    private String university = "";
    private boolean isOnline;
    private AlumniProfile currentItem;
    Gson serializer;
    private String professionalTitle;
    private String academic;
    private String experience;
    private String summary;
    /**
     * Static, so it outlives a single activity instance; onCreate resets it. It is set when a page
     * returns no docs and cleared again when the user scrolls up.
     */
    private static boolean reachedEnd;
    private String responseBody;
    private boolean hasInstitute = false;
    private String roleText="";
    File cacheDir;

    private String parentPath="";
    File recommendFile = new File("");
    public String company = "";
    public String profileHeadline = "";
    public String queryFilter = "";

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout and the first load so that UserId, SolrPath and the other extras
        // are already in preferences when doInBackground reads them.
        onNewIntent(getIntent());

        setContentView(R.layout.fullconnectionslist);
        AppGlobals.needsRefresh = false;

        // initializing list serializer
        serializer = new Gson();
        reachedEnd =false;

        if (!connections.isEmpty()){
            connections.clear();
        }

        // The loader creates this directory if needed and reads recommend.json from it when there
        // is no connection.
        cacheDir = new File(AppHelper.getConnectionsPath(getApplicationContext()));
        AppHelper.getStringPreference(getApplicationContext(),"user_city", "");
        // Must come before the layout manager and adapter lines below, since it looks up
        // recyclerView and builds the adapter.
        initViews();
        primeRefresh();

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerScrollListener());


        recommendFile = new File(cacheDir + "//recommend.json");
        // First page: a null cachedJson with mode 2 makes doInBackground build and run the query
        // at startOffset 0.
        RecommendLoader userRowLoader= new RecommendLoader(null,2);
        userRowLoader.execute();

    }

    private void primeRefresh() {
        swipeRefresh.post(
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
    }
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.app_colour);
        swipeRefresh.setOnRefreshListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("People you may like to connect");
        }


        // The adapter wraps the same connections list, so rows merged in onPostExecute appear
        // after notifyDataSetChanged.
        adapter = new ProfileAdapter(connections,this, "Recommend");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra("userID"))
            AppHelper.putStringPreference(getApplicationContext(), "UserId", (intent.getStringExtra("userID")));

        if (intent.hasExtra("InstId"))
            intent.getStringExtra("InstId");

        if (intent.hasExtra("InstId"))
            AppHelper.putStringPreference(getApplicationContext(), "InstId", (intent.getStringExtra("InstId")));

        if (intent.hasExtra("solrBasePath"))
            AppHelper.putStringPreference(getApplicationContext(), "SolrPath", (intent.getStringExtra("solrBasePath")));

        if (intent.hasExtra("type"))
            intent.getStringExtra("type");

        if (intent.hasExtra("type"))
            AppHelper.putStringPreference(getApplicationContext(), "type", (intent.getStringExtra("type")));

        if (intent.hasExtra("RoleId"))
            AppHelper.putStringPreference(getApplicationContext(), "RoleId", (intent.getStringExtra("RoleId")));

        if (intent.hasExtra("recomndBasePath"))
            AppHelper.putStringPreference(getApplicationContext(), "recomndBasePath", (intent.getStringExtra("recomndBasePath")));

        if (intent.hasExtra("viewed_count"))
            AppHelper.putStringPreference(getApplicationContext(), "viewed_count", (intent.getStringExtra("viewed_count")));

        if (intent.hasExtra("liked_count"))
            AppHelper.putStringPreference(getApplicationContext(), "liked_count", (intent.getStringExtra("liked_count")));

        if (intent.hasExtra("connected_count"))
            AppHelper.putStringPreference(getApplicationContext(), "connected_count", (intent.getStringExtra("connected_count")));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only hides the indicator; it does not reload the list.
        swipeRefresh.setRefreshing(false);
    }

    class RecyclerScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Dispatches the scroll event to the top, bottom, up or down handler.
         *
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx Amount of horizontal scroll.
         * @param dy Amount of vertical scroll.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {

                // The top check comes first, so a list too short to scroll in either direction
                // reports top and never triggers a page load.
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                } else if (dy < 0) {
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            }catch (Exception err){
                err.printStackTrace();
            }
        }
        /**
         * Clearing reachedEnd lets the next bottom event try another page even after an empty one.
         */
        public void onScrolledUp() {
            Log.d("onScrolledUp","onScrolledUp");
            reachedEnd = false;
        }

        public void onScrolledDown() {}

        public void onScrolledToTop() {}

        public void onScrolledToBottom() {
            // isOnline is recorded here, but the loader checks connectivity again itself before
            // choosing between fetching and reading the cache.
            if(AppGlobals.isInternetAvailable(getApplicationContext())){
                isOnline=true;
            }
            else{
                isOnline=false;
            }
            Log.d("onScrolledToBottom","onScrolledToBottom");

            clearOnLoad = false;

            // The offset is advanced before the load starts. For example, after the first page
            // startOffset goes from 0 to 400, so the next request asks for rows 400 to 799.
            if (!reachedEnd && !isLoadingMore) {
                startOffset = startOffset + pageSize;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                isLoadingMore=true;
                // Mode 3 with a null cachedJson takes the same query-building path as the first
                // load, only at the new offset.
                RecommendLoader userRowLoader= new RecommendLoader(null,3);
                userRowLoader.execute();
            }

        }
    }



    /**
     * Loads one page: it takes either a response that is already parsed or null, plus a mode, and
     * only null with a mode other than 1 triggers a fetch. Mapped profiles collect in loaded and
     * are merged into connections on the main thread.
     */
    public class RecommendLoader extends AsyncTask<Void, Void,Void> {

        JSONObject cachedJson;
        Integer pageMode=0;
        ArrayList<AlumniProfile> loaded = new ArrayList<AlumniProfile>();
        /**
         * Set when any step of doInBackground throws; onPostExecute then shows the sync toast.
         */
        boolean failed;
        public RecommendLoader(JSONObject cachedJson,Integer pageMode){

            this.cachedJson = cachedJson;
            this.pageMode = pageMode;

        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{

                try {

                    // mkdirs returns false both when creation fails and when the directory already
                    // exists, and the result is only logged.
                    boolean result =cacheDir.mkdirs();

                    if(result) {
                        System.out.println("Directory created");
                    }
                    else {
                        System.out.println("Directory is not created");
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }


                // Both shown callers pass null with mode 2 or 3, so this branch always builds and
                // runs a query.
                if ((cachedJson == null) & (pageMode!=1)) {
                    userId = String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "UserId", ""));
                    // Spaces become %20 so the values can be placed in the URL, for example "New
                    // Delhi" becomes "New%20Delhi".
                    city  = String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "user_city", "")).replaceAll(" ","%20");
                    specialization = AppHelper.getStringPreference(getApplicationContext(), "specialization", "").replaceAll(" ", "%20");
                    university = AppHelper.getStringPreference(getApplicationContext(), "university_school", "").replaceAll(" ", "%20");
                    company = AppHelper.getStringPreference(getApplicationContext(), "company_name", "").replaceAll(" ", "%20");
                    profileHeadline = AppHelper.getStringPreference(getApplicationContext(), "profile_headline", "").replaceAll(" ", "%20");

                    // With no profile preference set, the query matches any other profile that has
                    // a professional_title.
                    if(city.equalsIgnoreCase("") && specialization.equalsIgnoreCase("") && university.equalsIgnoreCase("") && company.equalsIgnoreCase("") && profileHeadline.equalsIgnoreCase("")){
                        String solrPath = AppHelper.getStringPreference(getApplicationContext(), "SolrPath", "");
                        solrUrl  = solrPath+"solr/collection5/select?q=!id:"+userId+"+AND+((professional_title%3A(**)))&start="+ startOffset +"&rows="+pageSize+"&wt=json&indent=true";
                    }else{
                        // Builds the search as !id:<userId>+AND+(( followed by wildcard field
                        // clauses. Each later clause checks for the trailing "((" to decide
                        // whether it needs a +OR+ separator first.
                        if(!userId.equalsIgnoreCase(""))
                            queryFilter = "!id:" + userId + "+AND+((";
                        // City is the first possible clause, so it never needs a separator.
                        if(!city.equalsIgnoreCase(""))
                            queryFilter = queryFilter.concat("city%3A(*" + city +"*)");
                        if(!specialization.equalsIgnoreCase("")) {
                            if(queryFilter.endsWith("(("))
                                queryFilter = queryFilter.concat("specialiation:(*" + specialization +"*)");
                            else
                                queryFilter = queryFilter.concat("+OR+specialiation:(*" + specialization +"*)");
                        }
                        if(!profileHeadline.equalsIgnoreCase("")){
                            if(queryFilter.endsWith("(("))
                                queryFilter = queryFilter.concat("professional_title%3A(*" + profileHeadline +"*)");
                            else
                                queryFilter = queryFilter.concat("+OR+professional_title%3A(*" + profileHeadline +"*)");
                        }
                        if(!company.equalsIgnoreCase("")){
                            if(queryFilter.endsWith("(("))
                                queryFilter = queryFilter.concat("company%3A(*" + company +"*)");
                            else
                                queryFilter = queryFilter.concat("+OR+company%3A(*" + company +"*)");
                        }
                        if(!university.equalsIgnoreCase("")) {
                            if(queryFilter.endsWith("(("))
                                queryFilter = queryFilter.concat("profileInstName%3A(*" + university +"*)");
                            else
                                queryFilter = queryFilter.concat("+OR+profileInstName%3A(*" + university +"*)");
                        }


                        String solrPath = AppHelper.getStringPreference(getApplicationContext(), "SolrPath", "");
                        // Closes the clause group and appends paging. For example, userId 42, city
                        // Pune, company Acme and startOffset 0 give
                        // q=!id:42+AND+((city%3A(*Pune*)+OR+company%3A(*Acme*)))&start=0&rows=400&wt=json&indent=true.
                        solrUrl = solrPath + "solr/collection5/select?q=" + queryFilter.concat("))&start=" + startOffset + "&rows=" + pageSize + "&wt=json&indent=true");
                    }
                    // A failed fetch or parse is only logged and leaves cachedJson null.
                    if(AppGlobals.isInternetAvailable(getApplicationContext())){
                        try {
                            String result = new HttpFetcher().fetchUrl(solrUrl);
                            cachedJson=new JSONObject(result);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    else{
                        // Offline, the last cached recommend.json in cacheDir is used when it
                        // exists.
                        recommendFile = new File(cacheDir+"//recommend.json");
                        if(!recommendFile.exists()){
                            cachedJson=new JSONObject((String) null);

                        }
                        else {

                            parentPath = recommendFile.getParent();
                            try {

                                String content = AppGlobals.readFileAsString(parentPath + "/recommend.json");
                                cachedJson = new JSONObject(content);
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }

                // If the fetch threw, cachedJson is still null here, so this line throws and the
                // outer catch marks the load failed.
                responseBody = cachedJson.getString("response");

                // The response object is parsed again from its string form to reach numFound and
                // the docs array.
                JSONObject data = new JSONObject(responseBody);
                numFound = data.getString("numFound");
                String userinfo = data.getString("docs");
                JSONArray userinfoarr = new JSONArray(userinfo);

                if (clearOnLoad){
                    if (!connections.isEmpty()){
                        connections.clear();
                    }
                }

                // An empty docs array marks the end of the results. A nonempty one is mapped only
                // while startOffset does not exceed numFound; with numFound 850, the offsets 0,
                // 400 and 800 are mapped.
                if (userinfoarr.length() != 0) {
                    if(startOffset <= Integer.parseInt(numFound)) {
                        String instName="",imageUri = null,InstId = "";
                        String privacySettings =null,settingProfile;
                        for (int i = 0; i < userinfoarr.length(); i++) {
                            JSONObject explrObject = userinfoarr.getJSONObject(i);
                            // Per-doc values are reset so that an optional field missing from one
                            // doc never carries over from the previous doc.
                            instName = ""; imageUri = null; InstId = ""; privacySettings = null;
                            rolePrefix = ""; roleText = "";
                            settingProfile=explrObject.getString("setting_profile");
                            JSONArray settingArray = new JSONArray(settingProfile);
                            // Only the last entry of the setting_profile array is kept as
                            // privacySettings.
                            for (int k = 0; k < settingArray.length(); k++){
                                privacySettings = settingArray.getString(k);

                            }
                            colorCode = explrObject.getString("color_code");
                            // Fields read with getString must be present. A doc missing one throws
                            // and ends the loop, but the docs added to loaded before it are still
                            // merged later.
                            String regNo = explrObject.getString("regNo");
                            summary = explrObject.getString("summary");
                            String profileUrl = explrObject.getString("profileUrl");
                            if(explrObject.has("img"))
                                imageUri = explrObject.getString("img");
                            String mobile = explrObject.getString("mobile");
                            String Role = explrObject.getString("Role");
                            // Only Student, Teacher and HOD produce a prefix and fallback text;
                            // any other role leaves both empty.
                            if (Role.length()>0){
                                if (Role.equals("Student")){
                                    rolePrefix = "Student at ";
                                    roleText = "Im a Student";
                                }else if(Role.equals("Teacher")){
                                    rolePrefix = "Faculty at ";
                                    roleText = "Im a Faculty";
                                }else if(Role.equals("HOD")){
                                    rolePrefix = "HOD at ";
                                    roleText = "Im a HOD";
                                }
                            }
                            if(explrObject.has("InstId"))
                                InstId = explrObject.getString("InstId");
                            String name = explrObject.getString("name");
                            String userCity = explrObject.getString("city");
                            String userId = explrObject.getString("id");
                            String status = "";
                            String created_date = explrObject.getString("created_date");
                            if (explrObject.has("instName")){
                                instName = explrObject.getString("instName");
                            }

                            if (instName.length()>0){
                               hasInstitute = true;
                            }else{
                                hasInstitute = false;
                            }

                            professionalTitle = explrObject.getString("professional_title");
                            String email = explrObject.getString("email");
                            if (explrObject.has("academic")){
                                academic = explrObject.getString("academic");
                            }else {
                                academic="";
                            }
                            if (explrObject.has("experience")){
                                experience = explrObject.getString("experience");
                            }else {
                                experience="";
                            }
                            // Picks the headline shown for the profile: professional_title, then
                            // role prefix plus institute, then academic, then experience, then
                            // roleText. For example, a Teacher with no title at institute ABC gets
                            // "Faculty at ABC ".
                            if (professionalTitle.length()>0){
                                currentItem = new AlumniProfile("", userCity, privacySettings, regNo, imageUri, InstId,
                                        mobile, name, status, userId, created_date,
                                        instName, email, false, professionalTitle, profileUrl, colorCode);
                            }else {
                                if (hasInstitute) {
                                    currentItem = new AlumniProfile("", userCity, privacySettings, regNo, imageUri, InstId,
                                            mobile, name, status, userId, created_date,
                                            instName, email, false, rolePrefix + instName + " ", profileUrl, colorCode);
                                }else {
                                    if(academic.length()>0) {
                                        currentItem = new AlumniProfile("", userCity, privacySettings, regNo, imageUri, InstId,
                                                mobile, name, status, userId, created_date,
                                                instName, email, false, academic, profileUrl, colorCode);
                                    }else{
                                        if(experience.length()>0) {
                                            currentItem = new AlumniProfile("", userCity, privacySettings, regNo, imageUri, InstId,
                                                    mobile, name, status, userId, created_date,
                                                    instName, email, false, experience, profileUrl, colorCode);
                                        }else {
                                            currentItem = new AlumniProfile("", userCity, privacySettings, regNo, imageUri, InstId,
                                                    mobile, name, status, userId, created_date,
                                                    instName, email, false, roleText, profileUrl, colorCode);
                                        }
                                    }
                                }
                            }

                            // Collected in loaded rather than connections, so the shared list is
                            // touched only on the main thread.
                            loaded.add(currentItem);

                        }

                    }
                }else {
                    // Reaching an empty page stops further bottom-of-list loads until the user
                    // scrolls up again.
                    Log.d("endofthepagereached","endofthepagereached");
                    reachedEnd=true;
                }


            }catch (Exception e) {
                // Any parse or mapping error ends up here and sets failed for onPostExecute.
                failed = true;
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return null;
        }


        /**
         * Hides the progress indicator, tells the user of a failed load and, unless the end was
         * reached, refreshes the list and stores it as JSON in the preferences.
         */
        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);

            // Runs on the main thread, so it can safely reset the indicators and the loading guard
            // before the list is updated.
            swipeRefresh.setRefreshing(false);
            isLoadingMore = false;
            // Merged even when the load failed, so docs mapped before an error still appear.
            connections.addAll(loaded);
            if (failed) {
                Toast.makeText(getApplicationContext(),
                        "Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
            }
                // When this load found no docs, loaded is empty, so skipping the adapter refresh
                // and the save loses no rows.
                if (reachedEnd) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setIndeterminate(false);

                } else {


                        progressBar.setVisibility(View.GONE);
                        progressBar.setIndeterminate(false);
                        adapter.notifyDataSetChanged();


                        // The whole accumulated list, not just this page, is serialized with Gson
                        // and stored under Full_Recommend_Array, replacing the previous value.
                        String userRows_jsonArray =  serializer.toJson(connections);
                        AppHelper.putStringPreference(getApplicationContext(),"Full_Recommend_Array", userRows_jsonArray);

                }


        }


        /**
         * Called when the task is cancelled; hides the refresh and progress indicators.
         */
        @Override
        public void onCancelled() {
            if (firstLoad){
                firstLoad = false;
            }
            // onPostExecute does not run for a cancelled task, so both indicators are hidden here
            // instead.
            swipeRefresh.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            super.onCancelled();
        }
    }
}
