/*
 * Shows one of four paged people lists, chosen by the "type" extra ("invitations", "connections",
 * "viewed" or "liked"). Each page is fetched from the web service, and the raw reply is cached per
 * type on disk so the last fetched page can be shown offline. onNewIntent copies the intent extras
 * into fields and shared preferences before the views are bound, so listType is already set when
 * the title, adapter and cache key are chosen. A ConnectionsLoadTask parses one page into
 * ConnectionItem objects off the main thread and appends them to the users list that the
 * InvitationAdapter shows. Pull-to-refresh restarts at page 1, and reaching the bottom of the list
 * requests the next page. After each load a NotificationCountTask refreshes the counters kept in
 * preferences.
 */
package com.valvora.campus.connect.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvora.LMSSIET.R;
import com.valvora.campus.model.ConnectionItem;
import com.valvora.campus.adapters.InvitationAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the swipe layout's refresh listener in bindViews, so a pull
 * gesture calls onRefresh.
 */
public class ConnectFullView extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter holds this same list instance, so rows only change when the list is changed and
     * notifyDataSetChanged follows. The list is created in bindViews, which must therefore run
     * before setupRecyclerView.
     */
    public ArrayList<ConnectionItem> users;
    /**
     * A 1-based page number, sent to the server as text. onRefresh resets it to 1, and
     * onScrolledToBottom raises it before starting the task that reads it.
     */
    public int page = 1;
    /**
     * Raw text of the last server reply. doInBackground writes it to the cache file for the
     * current type.
     */
    private String responseJson = "";
    /**
     * Created in bindViews from AppHelper.getConnectionsPath. It holds one JSON file per list
     * type: invitation.json, connected.json, viewed.json or liked.json.
     */
    File cacheDirectory;
    File cachedJsonFile = new File("");
    private String cachedArrayJson = "";
    private String cachedArrayKey = "";
    ProgressBar progressBar;
    ConnectionItem currentUser;
    private String cacheDirPath = "";

    private Handler handler;
    /**
     * Comes from the "type" extra and selects the endpoint, cache file, toolbar title, empty
     * message and preference key. If no extra is given it stays "", no load branch matches, and no
     * rows are added.
     */
    private String listType = "";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    LinearLayout emptyLayout;
    InvitationAdapter adapter;
    private Gson gson;
    ImageView emptyImage;
    TextView emptyText;
    /**
     * Stays true from the start of a bottom-scroll page load until its onPostExecute, so repeated
     * scroll events in between start no second load.
     */
    private boolean loadingMore;
    /**
     * noMoreData is set when a page comes back with an empty User array and blocks further bottom
     * loads. Scrolling up clears it again.
     */
    private boolean noMoreData, connectionAvailable;
    private String connectedCount = "";
    private String likedCount = "";
    private String notificationJson = "";
    private String viewedCount = "";
    private String inviteCount = "";
    private String connectCount = "";
    private String campusCount = "";
    /**
     * Set when the 15-second timer finds the task still running. onCancelled clears it.
     */
    private boolean timedOut = true;
    Toolbar toolbar;
    /**
     * Only the task started by startLoading is kept here for the timer to check. Page loads
     * started by scrolling are separate instances.
     */
    private ConnectionsLoadTask loadTask = null;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called first so the launching intent's extras set listType and the preferences before
        // bindViews and setupRecyclerView read them. Swapping the order would build the title and
        // the "<type>_Array" key from an empty listType.
        onNewIntent(getIntent());
        // The check follows onNewIntent, so a userID extra in this same intent counts as a stored
        // UserId.
        if (AppHelper.getStringPreference(getApplicationContext(), "UserId", "").equalsIgnoreCase("")) {
            finish();
        }
        setContentView(R.layout.fullconnectionslist);
        // Order matters: bindViews creates swipeRefresh, gson and users, which setupRecyclerView
        // and startLoading then use.
        bindViews();
        setupRecyclerView();
        startLoading();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // The "type" extra is read here and again below; the second read also stores it in
        // preferences.
        if (!(extras == null || extras.getString("type") == null)) {
            this.listType = extras.getString("type");
        }
        // Each extra that is present is written under its preference key. Extras that are absent
        // leave the earlier stored value unchanged.
        if (intent.hasExtra("userID")) {
            AppHelper.putStringPreference(getApplicationContext(), "UserId", intent.getStringExtra("userID"));
        }
        if (intent.hasExtra("InstId")) {
            intent.getStringExtra("InstId");
            AppHelper.putStringPreference(getApplicationContext(), "InstId", intent.getStringExtra("InstId"));
        }
        if (intent.hasExtra("solrBasePath")) {
            AppHelper.putStringPreference(getApplicationContext(), "SolrPath", intent.getStringExtra("solrBasePath"));
        }
        if (intent.hasExtra("type")) {
            this.listType = intent.getStringExtra("type");
            AppHelper.putStringPreference(getApplicationContext(), "type", intent.getStringExtra("type"));
        }
        if (intent.hasExtra("RoleId")) {
            AppHelper.putStringPreference(getApplicationContext(), "RoleId", intent.getStringExtra("RoleId"));
        }
        if (intent.hasExtra("recomndBasePath")) {
            AppHelper.putStringPreference(getApplicationContext(), "recomndBasePath", intent.getStringExtra("recomndBasePath"));
        }
        // These stored counts are later parsed as integers in onPostExecute to pick the
        // notification category.
        if (intent.hasExtra("viewed_count")) {
            AppHelper.putStringPreference(getApplicationContext(), "viewed_count", intent.getStringExtra("viewed_count"));
        }
        if (intent.hasExtra("liked_count")) {
            AppHelper.putStringPreference(getApplicationContext(), "liked_count", intent.getStringExtra("liked_count"));
        }
        if (intent.hasExtra("connected_count")) {
            AppHelper.putStringPreference(getApplicationContext(), "connected_count", intent.getStringExtra("connected_count"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar Up item is handled here, and it closes the screen the same way as back.
        // Any other item goes to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        // The old rows are cleared and the adapter notified before page goes back to 1, so the
        // fresh first page is not appended below stale rows.
        this.users.clear();
        this.adapter.notifyDataSetChanged();
        this.page = 1;
        this.swipeRefresh.setRefreshing(true);
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void startLoading() {
        // Posting to the view defers the work until after the current call returns, on the main
        // thread, so the spinner and timer start from the message queue.
        this.swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                ConnectFullView.this.swipeRefresh.setRefreshing(true);
                ConnectFullView.this.loadTask = new ConnectionsLoadTask();
                // Created inside the posted runnable on the main thread, so the delayed timeout
                // also runs on the main thread.
                ConnectFullView.this.handler = new Handler();
                // After 15 seconds the loading indicators are reset
                ConnectFullView.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: if the request is still running when 15000 ms have passed,
                        // timedOut is set. onCancelled is then invoked directly either way, which
                        // hides the progress bar and the spinner.
                        if (ConnectFullView.this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            ConnectFullView.this.timedOut = true;
                        }
                        ConnectFullView.this.loadTask.onCancelled();
                    }
                }, 15000);
                // An AsyncTask instance can be executed only once, which is why each call to
                // startLoading builds a new one.
                ConnectFullView.this.loadTask.execute();
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter receives the users list itself together with listType, so it sees every
        // later addAll and clear.
        this.adapter = new InvitationAdapter(this.users, this, this.listType);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new PaginationScrollListener());
        // Example: listType "liked" gives the key "liked_Array", the same key onPostExecute writes
        // the full list to.
        this.cachedArrayKey = this.listType.concat("_Array");
        // Returns "" when nothing has been saved yet for this type.
        this.cachedArrayJson = AppHelper.getStringPreference(getApplicationContext(), this.cachedArrayKey, "");
        ArrayList arrayList = this.gson.fromJson(this.cachedArrayJson, new TypeToken<ArrayList<ConnectionItem>>() {
        }.getType());
        if (!this.cachedArrayJson.equalsIgnoreCase("")) {
            this.cachedArrayJson.equalsIgnoreCase("null");
        }
    }

    /**
     * Must run after setContentView, since it looks up views from that layout. Besides the views,
     * it creates the gson, users and cacheDirectory state that the tasks use.
     */
    private void bindViews() {
        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.linearlayoutnodata);
        emptyText = findViewById(R.id.no_text_found);
        emptyImage = findViewById(R.id.empty_image);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.app_colour);
        swipeRefresh.setOnRefreshListener(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Only the four known types get a title. Any other value keeps the toolbar's default
            // title.
            if (listType.equalsIgnoreCase("invitations")) {
                getSupportActionBar().setTitle("Invitations");
            } else if (listType.equalsIgnoreCase("connections")) {
                getSupportActionBar().setTitle("My Connections");
            } else if (listType.equalsIgnoreCase("viewed")) {
                getSupportActionBar().setTitle("Views");
            } else if (listType.equalsIgnoreCase("liked")) {
                getSupportActionBar().setTitle("Likes");
            }
        }
        AppGlobals.needsRefresh = false;
        new File(AppHelper.getEtestPath(getApplicationContext()));

        gson = new Gson();
        // A new screen starts able to page, and the first load begins with an empty list.
        noMoreData = false;
        users = new ArrayList<>();
        cacheDirectory = new File(AppHelper.getConnectionsPath(getApplicationContext()));
        // mkdirs creates any missing parents. Its result is ignored, and a failed cache write
        // later surfaces as the IOException caught in doInBackground.
        cacheDirectory.mkdirs();
        AppHelper.getStringPreference(getApplicationContext(), "user_city", "");
    }

    class PaginationScrollListener extends RecyclerView.OnScrollListener {

        PaginationScrollListener() {
        }

        /**
         * Dispatches to the top, bottom, up and down handlers depending on the scroll position and direction.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
            try {
                // Top is tested first, so a list too short to scroll fails both directions, counts
                // as top, and never triggers a page load. canScrollVertically(1) being false means
                // the last row is fully shown.
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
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
            // Clearing the flag lets a later bottom scroll ask the server for another page even
            // after an empty page was returned.
            noMoreData = false;
        }


        public void onScrolledDown() {

        }

        public void onScrolledToTop() {

        }

        public void onScrolledToBottom() {
            connectionAvailable = AppGlobals.isInternetAvailable(getApplicationContext());
            Log.d("onScrolledToBottom", "onScrolledToBottom");
            // Example: page 1 is shown and the user reaches the bottom, so page becomes 2 and
            // loadingMore stays true until that task's onPostExecute. When offline, page is not
            // raised and only the toast appears.
            if (!noMoreData && !loadingMore) {
                if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                    // Incremented before the task starts because doInBackground reads the page
                    // field, not a parameter.
                    page++;
                    loadingMore = true;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                    // This instance is not stored in loadTask, so the 15-second timer does not
                    // watch it.
                    new ConnectionsLoadTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A non-static inner task: it reads and writes the activity's fields (page, listType, users,
     * noMoreData) directly.
     */
    @SuppressLint({"StaticFieldLeak"})
    private class ConnectionsLoadTask extends AsyncTask<Void, Void, Void> {
        // Stays empty when no copy is read, so the parse below ends in its JSONException catch.
        JSONObject response = new JSONObject();
        // Items from this page only. They are added to users in onPostExecute on the main thread,
        // so the adapter's list is never changed from the background thread.
        ArrayList<ConnectionItem> loaded = new ArrayList<>();

        private ConnectionsLoadTask() {
        }

        // Loads the list from the server and caches it, or reads the cached copy when offline
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // The four branches differ only in server type and cache file: invitations uses
                // "pendingRqst" and invitation.json, connections uses "connected" and
                // connected.json, and viewed and liked use their own names.
                if (listType.equalsIgnoreCase("invitations")) {
                    if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                        responseJson = new WebServiceClient(getApplicationContext()).getConnection(String.valueOf(page), "pendingRqst");

                        // The reply is parsed before the cache is written, so a reply that is not
                        // a JSON object throws here and the previous cache file is kept.
                        response = new JSONObject(responseJson);
                        try {
                            // Delete-then-write replaces the file, so it holds only the last page
                            // fetched. After loading page 3 online, an offline open shows page 3's
                            // rows.
                            new File(cacheDirectory + "//invitation.json").delete();
                            FileOutputStream fileOutputStream = new FileOutputStream(cacheDirectory + "//invitation.json");
                            fileOutputStream.write(responseJson.getBytes());
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cachedJsonFile = new File(cacheDirectory + "//invitation.json");
                        if (cachedJsonFile.exists()) {
                            cacheDirPath = cachedJsonFile.getParent();
                            try {
                                // A read or parse failure is caught here and leaves response
                                // empty, so no rows are added.
                                response = new JSONObject(AppGlobals.readFileAsString(cacheDirPath + "/invitation.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            responseJson = "";
                            response = new JSONObject(responseJson);
                        }
                    }
                } else if (listType.equalsIgnoreCase("connections")) {
                    if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                        responseJson = new WebServiceClient(getApplicationContext()).getConnection(String.valueOf(page), "connected");
                        response = new JSONObject(responseJson);
                        try {
                            new File(cacheDirectory + "//connected.json").delete();
                            FileOutputStream fileOutputStream = new FileOutputStream(cacheDirectory + "//connected.json");
                            fileOutputStream.write(responseJson.getBytes());
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cachedJsonFile = new File(cacheDirectory + "//connected.json");
                        if (cachedJsonFile.exists()) {
                            cacheDirPath = cachedJsonFile.getParent();
                            try {
                                response = new JSONObject(AppGlobals.readFileAsString(cacheDirPath + "/connected.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            responseJson = "";
                            response = new JSONObject(responseJson);
                        }
                    }
                } else if (listType.equalsIgnoreCase("viewed")) {
                    if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                        responseJson = new WebServiceClient(getApplicationContext()).getConnection(String.valueOf(page), "viewed");
                        response = new JSONObject(responseJson);
                        try {
                            new File(cacheDirectory + "//viewed.json").delete();
                            FileOutputStream fileOutputStream = new FileOutputStream(cacheDirectory + "//viewed.json");
                            fileOutputStream.write(responseJson.getBytes());
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cachedJsonFile = new File(cacheDirectory + "//viewed.json");
                        if (cachedJsonFile.exists()) {
                            cacheDirPath = cachedJsonFile.getParent();
                            try {
                                response = new JSONObject(AppGlobals.readFileAsString(cacheDirPath + "/viewed.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            responseJson = "";
                            response = new JSONObject(responseJson);
                        }
                    }
                } else if (listType.equalsIgnoreCase("liked")) {
                    if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                        responseJson = new WebServiceClient(getApplicationContext()).getConnection(String.valueOf(page), "liked");
                        response = new JSONObject(responseJson);
                        try {
                            new File(cacheDirectory + "//liked.json").delete();
                            FileOutputStream fileOutputStream = new FileOutputStream(cacheDirectory + "//liked.json");
                            fileOutputStream.write(responseJson.getBytes());
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cachedJsonFile = new File(cacheDirectory + "//liked.json");
                        if (cachedJsonFile.exists()) {
                            cacheDirPath = cachedJsonFile.getParent();
                            try {
                                response = new JSONObject(AppGlobals.readFileAsString(cacheDirPath + "/liked.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            responseJson = "";
                            response = new JSONObject(responseJson);
                        }
                    }
                }
                // Expected shape: output holds an object whose Result holds an object whose User
                // holds the array. Each level is re-parsed from the string getString returns, and
                // a missing key at any level throws JSONException.
                String result = new JSONObject(response.getString("output")).getString("Result");
                JSONObject resultJson = new JSONObject(result);
                JSONArray userArray = new JSONArray(resultJson.getString("User"));
                // An empty User array marks the end of the data. loaded stays empty and noMoreData
                // blocks further bottom loads.
                if (userArray.length() > 0) {
                    for (int i = 0; i < userArray.length(); i++) {
                        // Every field is read with getString, which throws when a key is absent.
                        // Example: if the third user lacks "email", the loop stops there and only
                        // the first two users reach loaded and then the screen.
                        JSONObject userJson = userArray.getJSONObject(i);
                        currentUser = new ConnectionItem();
                        currentUser.setId(userJson.getString("id"));
                        currentUser.setSettingProfile(userJson.getString("setting_profile_s"));
                        currentUser.setRegNo(userJson.getString("regNo"));
                        currentUser.setSummary(userJson.getString("summary_s"));
                        currentUser.setProfileUrl(userJson.getString("profileUrl_s"));
                        currentUser.setColorCode(userJson.getString("color_code_s"));
                        currentUser.setImg(userJson.getString("img"));
                        currentUser.setCity(userJson.getString("city_s"));
                        currentUser.setMobile(userJson.getString("mobile"));
                        currentUser.setRole(userJson.getString("Role"));
                        currentUser.setSpecialisation(userJson.getString("specialiation_s"));
                        currentUser.setInstId(userJson.getString("InstId"));
                        currentUser.setProfilePercent(userJson.getString("profile_percent_s"));
                        currentUser.setName(userJson.getString("name"));
                        currentUser.setCreatedDate(userJson.getString("created_date"));
                        currentUser.setInstName(userJson.getString("instName"));
                        currentUser.setProfessionalTitle(userJson.getString("professional_title_s"));
                        currentUser.setEmail(userJson.getString("email"));
                        currentUser.setAcademic(userJson.getString("academic_s"));
                        currentUser.setExperience(userJson.getString("experience_s"));
                        currentUser.setActionDate(userJson.getString("action_date"));
                        loaded.add(currentUser);
                    }
                } else {
                    noMoreData = true;
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void voidR) {
            try {
                super.onPostExecute(voidR);
                // Runs on the main thread. Rows are appended because paging adds to earlier pages;
                // onRefresh clears the list first when a fresh start is wanted.
                users.addAll(loaded);
                loadingMore = false;
                swipeRefresh.setRefreshing(false);
                // The whole accumulated list, not just this page, is saved under the same
                // "<type>_Array" key that setupRecyclerView reads.
                String usersJson = gson.toJson(users);
                String arrayKey = listType.concat("_Array");
                AppHelper.putStringPreference(getApplicationContext(), arrayKey, usersJson);
                // The empty view is chosen per type. Any other type gets a message built from
                // listType, for example "No foo Found".
                if (users.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (listType.equalsIgnoreCase("viewed")) {
                        emptyText.setText("Currently, there are no views for your profile");
                        emptyImage.setBackgroundResource(R.drawable.empty_no_views);
                    } else if (listType.equalsIgnoreCase("liked")) {
                        emptyText.setText("Currently, there are no likes for your profile");
                        emptyImage.setBackgroundResource(R.drawable.empty_like);
                    } else if (listType.equalsIgnoreCase("connections")) {
                        emptyText.setText("Currently, you are not connected to anyone");
                        emptyImage.setBackgroundResource(R.drawable.empty_my_connections);
                    } else if (listType.equalsIgnoreCase("invitations")) {
                        emptyText.setText("Currently, no invitations found");
                        emptyImage.setBackgroundResource(R.drawable.empty_my_connections);
                    } else {
                        emptyText.setText("No " + listType + " Found");
                        emptyImage.setBackgroundResource(R.drawable.empty_my_connections);
                    }
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // Both branches hide the progress bar and refresh the adapter.
                if (noMoreData) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setIndeterminate(false);
                    adapter.notifyDataSetChanged();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setIndeterminate(false);
                    adapter.notifyDataSetChanged();
                }
                // These counts come from the intent extras or from a previous
                // NotificationCountTask.
                String viewedCountText = AppHelper.getStringPreference(getApplicationContext(), "viewed_count", "");
                String likedCountText = AppHelper.getStringPreference(getApplicationContext(), "liked_count", "");
                String connectedCountText = AppHelper.getStringPreference(getApplicationContext(), "connected_count", "");

                // Example: with listType "connections", a count of "3" requests the "connection"
                // category and "0" falls through to "all". A count never stored is "", which makes
                // Integer.parseInt throw, so the catch below is reached and no count task starts.
                if (listType.equalsIgnoreCase("connections") && Integer.parseInt(connectedCountText) > 0) {
                    new NotificationCountTask("connection").execute();
                } else if (listType.equalsIgnoreCase("viewed") && Integer.parseInt(viewedCountText) > 0) {
                    new NotificationCountTask("view").execute();
                } else if (listType.equalsIgnoreCase("liked") && Integer.parseInt(likedCountText) > 0) {
                    new NotificationCountTask("like").execute();
                } else {
                    new NotificationCountTask("all").execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            super.onPreExecute();
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
        }

        @Override
        public void onCancelled() {
            // Reached from the 15-second timer in startLoading. It clears the flag and resets the
            // progress bar and the refresh spinner.
            if (timedOut) {
                timedOut = false;
            }
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            swipeRefresh.setRefreshing(false);
            super.onCancelled();
        }
    }

    /**
     * Public inner task that refreshes the notification counters stored in preferences.
     */
    public class NotificationCountTask extends AsyncTask<String, Void, String> {
        /**
         * "connection", "view", "like" or "all", as chosen in ConnectionsLoadTask.onPostExecute.
         */
        String category = "";

        public NotificationCountTask(String strCategory) {
            category = strCategory;
        }

        // Fetches the notification counters and stores them in the preferences
        @Override
        protected String doInBackground(String... strArr) {
            try {
                // Any network, parse or missing-key failure lands in the catch below. All six
                // values are read before any is stored, so a reply missing one of them changes no
                // preference.
                notificationJson = new WebServiceClient(ConnectFullView.this).getNotifications(category);
                JSONObject reply = new JSONObject(notificationJson);
                String output = reply.getString("output");

                reply = new JSONObject(output);
                JSONObject counts = reply.getJSONObject("Result").getJSONObject("notificationArr");
                connectedCount = counts.getString("connected_count");
                likedCount = counts.getString("liked_count");
                viewedCount = counts.getString("viewed_count");
                // The reply key and the preference key are both spelled "invite_cound" as they
                // stand here.
                inviteCount = counts.getString("invite_cound");
                connectCount = counts.getString("connect");
                campusCount = counts.getString("campus");
                AppHelper.putStringPreference(ConnectFullView.this, "connected_count", connectedCount);
                AppHelper.putStringPreference(ConnectFullView.this, "liked_count", likedCount);
                AppHelper.putStringPreference(ConnectFullView.this, "viewed_count", viewedCount);
                AppHelper.putStringPreference(ConnectFullView.this, "invite_cound", inviteCount);
                // The reply keys "connect" and "campus" are stored as "connect_count" and
                // "campus_count".
                AppHelper.putStringPreference(ConnectFullView.this, "connect_count", connectCount);
                AppHelper.putStringPreference(ConnectFullView.this, "campus_count", campusCount);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            // Nothing is done with the result here. The stored counts are read back by the next
            // ConnectionsLoadTask.onPostExecute.
            super.onPostExecute(str);
        }
    }
}
