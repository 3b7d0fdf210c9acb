/*
 * Shows a paged list of profiles whose name matches the term passed in the "type" extra, fetched
 * from a Solr select endpoint. onCreate builds a wildcard query, resets the static paging state,
 * wires a RecyclerView to a ProfileAdapter over resultList and starts the first LoadRecommendTask.
 * RecommendScrollListener starts another task each time the list reaches its bottom, advancing
 * pageOffset first. Each task parses one page into AlumniProfile objects off the main thread, then
 * appends them in onPostExecute and stores the whole list as JSON in a preference. The search icon
 * leaves this screen for BookstoreUniversalSearch instead of filtering in place.
 */
package com.valvora.campus.connect.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.LMSSIET.R;
import com.valvora.campus.model.AlumniProfile;
import com.valvora.campus.adapters.ProfileAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;
import com.valvora.campus.util.HttpFetcher;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_recommend extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True from the moment a bottom-of-list fetch starts until its onPostExecute runs, so a second
     * bottom reach cannot start an overlapping page load.
     */
    private boolean loadingMore;
    Gson jsonConverter;
    private ProfileAdapter adapter;
    private String solrUrl, totalCount, response, summary, professionalTitle, experience, academic;
    /**
     * Static, so these outlive any one instance; onCreate overwrites searchType and searchQuery,
     * and wildcard is the "*" placed around the query.
     */
    public static String searchType = "", searchQuery = "", wildcard = "*";
    private boolean hasConnection, refreshing;
    /**
     * Paging state is static and shared by every instance, which is why onCreate resets all three
     * before the first fetch so a new screen starts again at offset 0.
     */
    private static int rowsPerPage = 10;
    private static int pageOffset = 0;
    private static boolean endReached = false;
    private AlumniProfile currentItem;
    /**
     * Overwritten on each task run: userId from the "UserId" preference, colorCode from every
     * parsed doc in turn.
     */
    private String userId = "", colorCode = "";
    private ArrayList<AlumniProfile> resultList = new ArrayList<>();
    private boolean firstLoad = true;
    private boolean hasInstitute = false;
    /**
     * Cleared for each doc and then set from its Role value; they feed the headline when no
     * professional title is present.
     */
    private String rolePrefix = "", roleDescription = "";
    private SearchView searchView;

    public Search_recommend() {
        new File("");
    }

    private void postEmptyRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Must run before onCreate touches recyclerView or adapter, since both stay null until
     * assigned here.
     */
    private void initViews() {
        progressBar =  findViewById(R.id.progressBar1);
        recyclerView =  findViewById(R.id.recycler_view);
        refreshLayout =  findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.app_colour);
        refreshLayout.setOnRefreshListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // showing action bar back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title and the adapter's list type are read from DialogText static fields at
            // creation time, so those must hold the wanted values before this activity starts.
            getSupportActionBar().setTitle(DialogText.screenTitle);
        }
        adapter = new ProfileAdapter(resultList, this, DialogText.listType);
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen when DialogText.returnScreen is empty; super is not called,
        // so otherwise the press does nothing.
        if (DialogText.returnScreen.equalsIgnoreCase("")) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullconnectionslist);
        Intent i = getIntent();
        jsonConverter = new Gson();
        // The "type" extra must be present, since a null here would throw on replaceAll below.
        searchType = i.getStringExtra("type");
        // Spaces become "*%20*" (an encoded space between wildcards) and the whole term is wrapped
        // in "*", so "john doe" becomes "*john*%20*doe*", matching names containing both parts in
        // order.
        searchQuery = wildcard.concat(searchType.replaceAll(" ", "*%20*")).concat(wildcard);
        // The first page uses start=0 and rows=10.
        endReached = false;
        rowsPerPage = 10;
        pageOffset = 0;

        if (!resultList.isEmpty()) {
            resultList.clear();
        }

        new File(AppHelper.getRecommendPath(getApplicationContext()));
        String user_city = AppHelper.getStringPreference(getApplicationContext(), "user_city", "");
        String userRole = AppGlobals.instId;

        // Assigns the views and the adapter used by the RecyclerView setup below.
        initViews();
        postEmptyRefresh();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecommendScrollListener());
        LoadRecommendTask fetchJob = new LoadRecommendTask();
        // The first page load; later pages come only from the scroll listener.
        fetchJob.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search widget is hidden and kept iconified, so it acts only as a launcher for the
        // universal search screen.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);

        searchView.setVisibility(View.GONE);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchText.setTextColor(Color.parseColor("#007ee2"));

        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }

        Log.d("isIconified", searchView.isIconified() + "");

        searchText.setHintTextColor(Color.parseColor("#007ee2"));
        searchText.setPadding(0, 0, 0, 0);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the universal search with "Recommended" and sets
                // DialogText.fromRecommended before finishing this screen, so back does not return
                // here.
                Intent intent = new Intent(Search_recommend.this, BookstoreUniversalSearch.class);
                intent.putExtra("value", "Recommended");
                DialogText.fromRecommended = true;
                startActivity(intent);
                finish();
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView apply its default close behavior.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        // A swipe only stops the spinner; it starts no new fetch and leaves the list as it is.
        refreshLayout.setRefreshing(false);
    }

    class RecommendScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
                // The top check comes first, so a list too short to scroll counts as being at the
                // top and does not reach the bottom branch.
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                } else if (dy < 0) {
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
            // Scrolling up clears endReached, so a later bottom reach may try another page even
            // after an empty one.
            endReached = false;
        }

        public void onScrolledDown() {

        }

        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                hasConnection = true;
            } else {
                hasConnection = false;
            }

            Log.d("onScrolledToBottom", "onScrolledToBottom");
            // Tells onPostExecute to append rather than replace the list.
            refreshing = false;

            // No new fetch while a page is still loading.
            if (!endReached && !loadingMore) {
                // The offset advances by a fixed 10, only when a fetch starts, to match the
                // rowsPerPage set in onCreate. If the page size changes, this step must change
                // with it.
                pageOffset = pageOffset + 10;
                // Example: after the first page (start=0), the first bottom reach fetches
                // start=10, the next start=20, each shown with an indeterminate progress bar.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                loadingMore = true;
                LoadRecommendTask fetchJob = new LoadRecommendTask();
                fetchJob.execute();
            }
        }
    }

    // asyntask in android-----------------------------
    public class LoadRecommendTask extends AsyncTask<Void, Void, Void> {
        /**
         * Whole parsed reply; only its "response" object is read.
         */
        JSONObject responseJson;
        // Filled in the background; onPostExecute moves it into the list the adapter shows.
        private final ArrayList<AlumniProfile> loaded = new ArrayList<>();

        /**
         * Runs off the main thread and collects one page of matching profiles, which
         * onPostExecute appends to resultList.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Read on every run, so a changed stored user id applies from the next page.
                userId = String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "UserId", ""));
                String solrHostPath = AppHelper.getStringPreference(getApplicationContext(), "SolrPath", "");
                // The query excludes the signed-in user's own doc (!id:userId) and requires the
                // name field (%3A is ':') to match searchQuery; start and rows select the page.
                solrUrl = solrHostPath + "solr/collection5/select?q=!id:" + userId +"+AND+(name%3A("+searchQuery+"))&start=" + pageOffset + "&rows=" + rowsPerPage + "&wt=json&indent=true";
                HttpFetcher httpFetcher = new HttpFetcher();
                String recom = httpFetcher.fetchUrl(solrUrl);
                responseJson = new JSONObject(recom);

                response = responseJson.getString("response");
                JSONObject responseData = new JSONObject(response);
                totalCount = responseData.getString("numFound");
                JSONArray docs = new JSONArray(responseData.getString("docs"));

                // An empty docs array marks the end of results; a failed request or parse leaves
                // endReached unchanged instead.
                if (docs.length() > 0) {
                    // Example: with numFound 25, offsets 0, 10 and 20 pass, and offset 30 returns
                    // no docs so the empty branch handles it.
                    if (pageOffset <= Integer.parseInt(totalCount)) {
                        String settingProfile = null, image = null, inst_name = "", inst_id = "", status = "";
                        for (int i = 0; i < docs.length(); i++) {
                            // Each doc becomes an AlumniProfile that is added to the result list.
                            JSONObject item = docs.getJSONObject(i);
                            // Each doc starts from the values these had when declared.
                            settingProfile = null;
                            image = null;
                            inst_name = "";
                            inst_id = "";
                            rolePrefix = "";
                            roleDescription = "";
                            JSONArray setting_profile = new JSONArray(item.getString("setting_profile"));
                            // Keeps only the last entry of setting_profile, or null when the array
                            // is empty.
                            for (int j = 0; j < setting_profile.length(); j++) {
                                settingProfile = setting_profile.getString(j);
                            }

                            // getString throws when a key is missing, so each of these keys is
                            // required; optional ones are guarded with has().
                            colorCode = item.getString("color_code");
                            String city = item.getString("city");
                            String regNo = item.getString("regNo");
                            summary = item.getString("summary");
                            String profileUrl = item.getString("profileUrl");

                            if (item.has("img")) {
                                image = item.getString("img");
                            }

                            String mobile = item.getString("mobile");
                            String role = item.getString("Role");

                            // Only "Student", "Teacher" and "HOD" give a prefix and description;
                            // any other role leaves both empty.
                            if (role.length() > 0) {
                                if (role.equals("Student")) {
                                    rolePrefix = "Student at ";
                                    roleDescription = "Im a Student";
                                } else if (role.equals("Teacher")) {
                                    rolePrefix = "Faculty at ";
                                    roleDescription = "Im a Faculty";
                                } else if (role.equals("HOD")) {
                                    rolePrefix = "HOD at ";
                                    roleDescription = "Im a HOD";
                                }
                            }

                            if (item.has("InstId")) {
                                inst_id = item.getString("InstId");
                            }

                            String name = item.getString("name");
                            String profile_id = item.getString("id");
                            String timeStamp = item.getString("created_date");
                            if (item.has("instName")) {
                                inst_name = item.getString("instName");
                            }

                            // Example: instName "ABC" with no professional title and Role
                            // "Student" yields the headline "Student at ABC " with its trailing
                            // space.
                            if (inst_name.length() > 0) {
                                hasInstitute = true;
                            } else {
                                hasInstitute = false;
                            }

                            professionalTitle = item.getString("professional_title");
                            String email = item.getString("email");

                            if (item.has("academic")) {
                                academic = item.getString("academic");
                            } else {
                                academic = "";
                            }

                            if (item.has("experience")) {
                                experience = item.getString("experience");
                            } else {
                                experience = "";
                            }

                            /**
                             * The headline is the professional title, else the
                             * institute, academic, experience or role text.
                             */
                            if (professionalTitle.length() > 0) {
                                currentItem = new AlumniProfile("", city, settingProfile, regNo, image,
                                        inst_id, mobile, name, status,
                                        profile_id, timeStamp, inst_name, email,
                                        false, professionalTitle, profileUrl,
                                        colorCode);

                            } else {
                                if (hasInstitute) {
                                    currentItem = new AlumniProfile("", city, settingProfile, regNo, image,
                                            inst_id, mobile, name, status,
                                            profile_id, timeStamp, inst_name, email,
                                            false, rolePrefix + inst_name + " ", profileUrl,
                                            colorCode);
                                } else {
                                    if (academic.length() > 0) {
                                        currentItem = new AlumniProfile("", city, settingProfile, regNo, image,
                                                inst_id, mobile, name, status,
                                                profile_id, timeStamp, inst_name, email,
                                                false, academic, profileUrl,
                                                colorCode);
                                    } else if (experience.length() > 0) {
                                        currentItem = new AlumniProfile("", city, settingProfile, regNo, image,
                                                inst_id, mobile, name, status,
                                                profile_id, timeStamp, inst_name, email,
                                                false, experience, profileUrl,
                                                colorCode);
                                    } else {
                                        // Last fallback; for a role outside the three known ones
                                        // this headline is an empty string. status is passed as ""
                                        // for every profile.
                                        currentItem = new AlumniProfile("", city, settingProfile, regNo, image,
                                                inst_id, mobile, name, status,
                                                profile_id, timeStamp, inst_name, email,
                                                false, roleDescription, profileUrl,
                                                colorCode);
                                    }
                                }
                            }

                            // Added per doc, so when a later doc throws, the docs already parsed
                            // still reach the list.
                            loaded.add(currentItem);
                        }
                    }
                } else {
                    Log.d("endofthepagereached", "endofthepagereached");
                    endReached = true;
                }
            } catch (Exception e) {
                // Any failure ends the page quietly; onPostExecute still runs and appends whatever
                // was loaded.
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void recentResult) {
            super.onPostExecute(recentResult);
            // Cleared before the list is touched, so the next bottom reach can start a fetch.
            loadingMore = false;
            /**
             * On a refresh, clear the list before
             * populating it with the new results.
             */
            if (refreshing) {
                if (!resultList.isEmpty()) {
                    resultList.clear();
                }
            }
            // Appending keeps earlier pages, giving one growing list in fetch order.
            resultList.addAll(loaded);
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
            if (endReached) {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                adapter.notifyDataSetChanged();
                // The whole accumulated list, not just this page, is serialized with Gson and
                // overwrites "Full_Recommend_Array" after each non-final page.
                String listJson = jsonConverter.toJson(resultList);
                AppHelper.putStringPreference(getApplicationContext(), "Full_Recommend_Array", listJson);
            }
        }

        @Override
        public void onCancelled() {
            // Cancelling stops the spinners but does not add results or change loadingMore.
            if (firstLoad) {
                firstLoad = false;
            }

            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);


            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {

            // Shows the progress bar on the main thread before the background fetch, including the
            // first load started by onCreate.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            super.onPreExecute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Home / back button
            case android.R.id.home:
                // Follows the same rule as back: the screen closes only when
                // DialogText.returnScreen is empty, and the event is consumed either way.
                if (DialogText.returnScreen.equalsIgnoreCase("")) {
                    finish();
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
