/*
 * Shows a pull-to-refresh list of recommended users for the signed-in user and, alongside it,
 * copies the user's connection statistics into shared preferences. onCreate creates the static
 * recommendedUsers list, builds the adapter from it, and then starts ConnectionDetailTask followed
 * by RecommendationsTask. AsyncTask.execute runs tasks one after another on the default serial
 * executor, so the detail task writes the pendingUserId preference before the recommendations task
 * reads it to drop users with pending requests. The recommendations task fills a private list in
 * the background and changes recommendedUsers and the adapter only in onPostExecute, on the main
 * thread. Expanding the search view leaves this screen for a separate search screen.
 */
package com.valvora.campus.connect.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import com.google.gson.Gson;
import com.valvora.LMSSIET.R;
import com.valvora.campus.model.AlumniProfile;
import com.valvora.campus.model.ConnectionItem;
import com.valvora.campus.adapters.ConnectionsAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;
import com.valvora.campus.util.HttpFetcher;
import com.valvora.campus.webservice.WebServiceClient;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener so the swipe layout's pull gesture reaches onRefresh.
 */
public class FulluserList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener  {

    /**
     * Created in onCreate before the adapter is built from it; each load clears and refills this
     * same object rather than assigning a new list.
     */
    public static ArrayList<ConnectionItem> recommendedUsers;
    /**
     * Reassigned for every element parsed from the recommendations response, including elements
     * that are then skipped, so after a load it refers to the last element read.
     */
    public static ConnectionItem currentUser;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ConnectionsAdapter adapter;
    private SearchView searchView;
    /**
     * Rebuilt from the pendingUserId preference for each response element and holds only the
     * non-empty ids.
     */
    private ArrayList<String> pendingUserIdList;
    /**
     * Set in the background to the stored recommendations base path, then "userrecommendations/",
     * then the user id.
     */
    private String recommendUrl = "";
    private ArrayList<AlumniProfile> userItems = new ArrayList<>();
    /**
     * Never changed in this class, so the connection detail request always asks for page "0".
     */
    private int detailPage = 0;
    private boolean isFirstLoad = true;
    /**
     * Raw comma-separated value of the pendingUserId preference, copied while the recommendations
     * are parsed.
     */
    public static String pendingUserIds = "";
    File cacheDir;
    public  FulluserList() {
        File ConnctionDir = new File("");
    }
    private void warmUpRefresh() {

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    /**
     * Looks up the views, connects the swipe layout to this activity and installs the toolbar as
     * the action bar. It also builds the adapter from the list recommendedUsers holds at this
     * moment, so onCreate must assign that list first.
     */
    private void initViews() {

        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        // The up arrow and title are set only when an action bar is actually present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("People you may like to connect");
        }
        adapter = new ConnectionsAdapter(recommendedUsers, this);
    }


    @Override
    public void onBackPressed() {
       // Back closes the activity directly instead of going through the default handler.
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullconnectionslist);
        // A fresh list on each creation, so rows from an earlier instance are not shown; this has
        // to come before initViews gives the list to the adapter.
        recommendedUsers = new ArrayList<ConnectionItem>();
        AppGlobals.needsRefresh = false;


        Intent intent = getIntent();
        new Gson();
        String type = intent.getStringExtra("type");

        if (!userItems.isEmpty()){
            userItems.clear();
        }
        cacheDir = new File(AppHelper.getConnectionsPath(getApplicationContext()));
        AppHelper.getStringPreference(getApplicationContext(),"user_city","");

        String role = AppGlobals.instId;

        // The views must exist before the layout manager, animator and adapter are set on the
        // RecyclerView below.
        initViews();
        warmUpRefresh();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        File ConnctionsFile = new File(cacheDir + "//recommend.json");
        // Started before the recommendations task so that, under the serial executor, the
        // pendingUserId preference it writes is current when that task filters.
        new ConnectionDetailTask().execute();
        new RecommendationsTask().execute();
    }

    /**
     * Fetches the recommendation array for the stored user id, leaves out users whose id is
     * pending, and puts the rest into the adapter's list on the main thread. The lint suppression
     * is needed because this inner task holds a reference to the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class  RecommendationsTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        // Filled in the background; onPostExecute moves it into the list the adapter shows.
        private final ArrayList<ConnectionItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made visible for the load; onPostExecute or onCancelled hides it again.
            progressBar.setVisibility(View.VISIBLE);
            progressDialog =  new ProgressDialog(getApplicationContext());
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Please wait..");
            progressDialog.hide();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any exception, including a missing key in one element, stops the parse at that
            // element, but the users already added to loaded are still shown.
            try {

                String userId = String.valueOf(AppHelper.getStringPreference(getApplicationContext(),"UserId", ""));
                String recommendBasePath = AppHelper.getStringPreference(getApplicationContext(), "recomndBasePath", "");
                // With base path B and user id 42, the URL becomes B followed by
                // "userrecommendations/42".
                recommendUrl =  recommendBasePath+"userrecommendations/"+userId;
                HttpFetcher httpFetcher = new HttpFetcher();
                String result = httpFetcher.fetchUrl(recommendUrl);

                // A null result leaves loaded empty, so onPostExecute clears the visible list.
                if (result != null) {
                     JSONArray jsonArray = new JSONArray(result);

                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject userJson = jsonArray.getJSONObject(j);
                        currentUser = new ConnectionItem();


                        pendingUserIdList = new ArrayList<>();

                        // Users with a pending request are left out of the recommendations
                        pendingUserIds = AppHelper.getStringPreference(getApplicationContext(), "pendingUserId", "");
                        // For example "12,,34" splits into "12", "" and "34"; the empty piece is
                        // dropped, which leaves 12 and 34.
                        String[] pendingIds = pendingUserIds.split(",");

                        for (String pendingId : pendingIds) {
                            if (!pendingId.equalsIgnoreCase("")){
                                pendingUserIdList.add(pendingId);
                            }
                        }

                        // contains compares with equals, so against the list 12 and 34 an element
                        // with id "34" is skipped and one with id "340" is kept.
                        if (!pendingUserIdList.contains(userJson.getString("id"))) {
                            currentUser.setProfTitle(userJson.getString("prof_title"));
                            currentUser.setColorCode(userJson.getString("color_code"));
                            currentUser.setConnection(userJson.getString("connection"));
                            currentUser.setName(userJson.getString("name"));
                            currentUser.setSc(userJson.getString("sc"));
                            currentUser.setProfileImage(userJson.getString("profile_image"));
                            currentUser.setSettingProfile(userJson.getString("setting_profile"));
                            currentUser.setType(userJson.getString("type"));
                            currentUser.setId(userJson.getString("id"));
                            currentUser.setProfileUrl(userJson.getString("profile_url"));
                            currentUser.setLocation(userJson.getString("location"));

                            loaded.add(currentUser);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread; it replaces the list contents with this load's results in
            // one step and then notifies the adapter.
            try {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                progressDialog.hide();
                if (recommendedUsers != null) {
                    if (!recommendedUsers.isEmpty()) {
                        recommendedUsers.clear();
                    }
                    recommendedUsers.addAll(loaded);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled; it clears isFirstLoad and
            // hides the progress bar but leaves recommendedUsers as it was.
            if (isFirstLoad) {
                isFirstLoad = false;
            }
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            super.onCancelled();
        }
    }
    /**
     * Raw body of the connection detail response, kept after it has been parsed.
     */
    public String connectionDetailJson="";

    /**
     * Filled by ConnectionDetailTask from the nested Result object and also written to preferences
     * under the keys below.
     */
    public String likeCount = "", viewCount = "", ucash = "", todayUcash= "",
            connectionCount = "", connectedUserId = "", pendingCount = "", pendingUserId= "";
    public String likedUserId = "";

    /**
     * Requests the connection statistics for detailPage, copies them into the fields above and
     * into shared preferences, and changes no views.
     */
    @SuppressLint("StaticFieldLeak")
    private class ConnectionDetailTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                WebServiceClient client = new WebServiceClient(FulluserList.this);
                // The response nests JSON inside strings: the top object's "output" string is
                // parsed again, and its "Result" string a third time, before the counts can be
                // read.
                connectionDetailJson = client.getConnection(String.valueOf(detailPage), "connectionDetail");
                JSONObject object = new JSONObject(connectionDetailJson);

                String output = object.getString("output");
                JSONObject outputObject = new JSONObject(output);
                String resultText = outputObject.getString("Result");
                JSONObject result = new JSONObject(resultText);

                // Each getString throws JSONException when its key is absent, which skips the rest
                // of this block, so any preference not yet written keeps its earlier value.
                likeCount = result.getString("likeCount");
                viewCount = result.getString("viewCount");
                connectionCount = result.getString("connectionCount");
                connectedUserId = result.getString("connectedUserId");
                pendingCount = result.getString("pendingCount");
                pendingUserId = result.getString("pendingUserId");
                likedUserId = result.getString("likedUserId");

                JSONArray likeDashBoardImg = new JSONArray(result.getString("likeDashBoardImg"));
                // Writes one key pair per entry, numbered from 0. A list of three fills
                // like_profile_image0 to like_profile_image2, and keys with higher numbers from an
                // earlier, longer list stay in place.
                for (int i = 0; i < likeDashBoardImg.length(); i++) {
                    JSONObject imageJson = likeDashBoardImg.getJSONObject(i);
                    AppHelper.putStringPreference(getApplicationContext(), "like_profile_image" + i, imageJson.getString("profile_image"));
                    AppHelper.putStringPreference(getApplicationContext(), "like_profile_name" + i, imageJson.getString("first_name"));
                }

                // Same numbered key scheme as above, with the view_ prefix.
                JSONArray viewDashBoardImg = new JSONArray(result.getString("viewDashBoardImg"));
                for (int i = 0; i < viewDashBoardImg.length(); i++) {
                    JSONObject imageJson = viewDashBoardImg.getJSONObject(i);
                    AppHelper.putStringPreference(getApplicationContext(), "view_profile_image" + i, imageJson.getString("profile_image"));
                    AppHelper.putStringPreference(getApplicationContext(), "view_profile_name" + i, imageJson.getString("first_name"));
                }

                ucash = result.getString("ucash");
                todayUcash = result.getString("todayUcash");
                AppHelper.putStringPreference(FulluserList.this, "likecount", likeCount);
                AppHelper.putStringPreference(getApplicationContext(), "viewcount", viewCount);
                AppHelper.putStringPreference(getApplicationContext(), "connectioncount", connectionCount);
                AppHelper.putStringPreference(getApplicationContext(), "connectedUserId", connectedUserId);
                AppHelper.putStringPreference(getApplicationContext(), "pendingCount", pendingCount);
                // RecommendationsTask reads this key to leave out users with pending requests.
                AppHelper.putStringPreference(getApplicationContext(), "pendingUserId", pendingUserId);
                AppHelper.putStringPreference(getApplicationContext(), "ucash", ucash);
                AppHelper.putStringPreference(getApplicationContext(), "todayUcash", todayUcash);
                AppHelper.putStringPreference(getApplicationContext(), "likedUserId", likedUserId);
            }catch (JSONException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchText.setTextColor(Color.parseColor("#007ee2"));
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        Log.d("isIconified",""+searchView.isIconified());
        searchText.setHintTextColor(Color.parseColor("#007ee2"));
        searchText.setPadding(0, 0, 0, 0);
        // Clicking the search icon starts no search here; it opens BookstoreUniversalSearch with
        // the value "Recommended", sets the static DialogText flag and message, and finishes this
        // activity so that back does not return to it.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FulluserList.this, BookstoreUniversalSearch.class);
                intent.putExtra("value","Recommended");
                DialogText.showDialog = true;
                DialogText.dialogMessage = "People you may like to connect";
                startActivity(intent);
                finish();
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView apply its default close behaviour.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; any other
        // item goes to the default handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This method is called when swipe refresh is pulled down
     */
    @Override
    public void onRefresh() {
        // Only stops the refresh indicator; no reload is started, so the list stays as it was last
        // loaded.
        swipeRefreshLayout.setRefreshing(false);
    }

}
