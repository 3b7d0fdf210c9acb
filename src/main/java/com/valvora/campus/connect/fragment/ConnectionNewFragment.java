/*
 * Builds a connections dashboard screen: a guest view with sign-in and sign-up buttons, or a
 * member view with count badges, three viewed and three liked avatar slots, a pending-invitations
 * list and a horizontal recommendations list. onCreate binds views, wires listeners and lists,
 * then stores the launch extras. Each onResume refreshes the badges and avatar slots from stored
 * values and starts two AsyncTasks. Each task fills its own private list in the background, then
 * on the UI thread copies it into the shared list field and attaches a fresh adapter. The shimmer
 * placeholder runs from onResume until recommendations arrive and stops in onPause.
 */
package com.valvora.campus.connect.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.FulluserList;
import com.valvora.campus.connect.activity.Search_recommend;
import com.valvora.campus.adapters.ConnectionAdapter;
import com.valvora.campus.adapters.InvitationAdapter;
import com.valvora.campus.customviews.CircleImageView;
import com.valvora.campus.customviews.ContactRoundView;
import com.valvora.campus.model.ConnectionItem;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;
import com.valvora.campus.util.HttpFetcher;
import com.valvora.campus.webservice.WebServiceClient;
import com.google.gson.Gson;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the dashboard views itself, so onClick dispatches on the clicked
 * view's id.
 */
public class ConnectionNewFragment extends AppCompatActivity implements View.OnClickListener {
    /**
     * Scratch item that both background tasks reassign for every JSON entry they parse; it holds
     * no lasting state.
     */
    public  ConnectionItem currentUser;
    /**
     * Directory from AppHelper.getConnectionsPath; InvitationsTask writes invitation.json here
     * when online and reads it back when offline.
     */
    public  File cacheDir;
    /**
     * Gson instance, created in bindViews, that InvitationsTask uses to turn the invitation list
     * into JSON before storing it under "invitation_Array".
     */
    public  Gson converter;
    public  boolean noRecommendations;
    /**
     * Reassigned only in the offline branch of InvitationsTask, where it points at the cached
     * invitation.json.
     */
    public  File invitationFile = new File("");
    /**
     * Set to false by the onCancelled handler of either task.
     */
    public  boolean retryEnabled = true;
    /**
     * Shown together with seeAll only when the invitation count is greater than one.
     */
    public  View divider;
    private ShimmerFrameLayout shimmerContainer;
    private RelativeLayout relativeGroup;
    private NestedScrollView guestScrollView;
    private NestedScrollView memberScrollView;
    private ProgressBar progressBar;
    private  FloatingActionButton floatingButton;
    private  Button findConnectButton;
    private  TextView moreText;
    private  TextView connectCount;
    private  TextView viewedCount;
    private  TextView likedCount;
    private  TextView noInvitationsText;
    private  TextView invitationCount;
    private  TextView seeAll;
    private  RecyclerView invitationsList;
    private  RecyclerView recommendationsList;
    private  RelativeLayout connectionsLayout;
    private  RelativeLayout shareLayout;
    private  RelativeLayout viewedLayout;
    private  RelativeLayout likedLayout;
    private  EditText searchEdit;
    private TextView viewedBadge;
    private TextView likedBadge;
    private TextView connectBadge;
    private TextView signInButton;
    private TextView signUpButton;
    private  CircleImageView viewedImage1;
    private  CircleImageView viewedImage2;
    private  CircleImageView viewedImage3;
    private  CircleImageView likedImage1;
    private  CircleImageView likedImage2;
    private  CircleImageView likedImage3;
    private  ContactRoundView likeCircle1;
    private  ContactRoundView likeCircle3;
    private  ContactRoundView likeCircle2;
    private  ContactRoundView viewedCircle1;
    private  ContactRoundView viewedCircle2;
    private  ContactRoundView viewedCircle3;
    /**
     * Both adapter fields are replaced with new instances each time their task finishes.
     */
    private InvitationAdapter invitationAdapter;
    private ConnectionAdapter recommendationAdapter;
    /**
     * Built in RecommendationsTask as the stored "recomndBasePath" value followed by
     * "userrecommendations/" and the user id.
     */
    private String recommendationsUrl = "";
    /**
     * Parent directory of the cached invitation file, set only in the offline branch before the
     * cache is read.
     */
    private String cacheDirPath = "";
    /**
     * Raw reply from getConnection; in the online branch it is both parsed and written unchanged
     * to the cache file.
     */
    private String invitationJson = "";
    /**
     * Copies of the stored connection, view, like and invitation counts that onResume reads;
     * invitationCountText is refreshed again by InvitationsTask.
     */
    private String connectionCountText = "";
    private String viewCountText = "";
    private String likeCountText = "";
    private String invitationCountText = "";
    /**
     * Image paths stored under like_profile_image0..2 and view_profile_image0..2; onResume adds a
     * fixed host prefix before loading them with Picasso.
     */
    private String likeImageUrl0 = "";
    private String likeImageUrl1 = "";
    private String likeImageUrl2 = "";
    private String viewImageUrl0 = "";
    private String viewImageUrl1 = "";
    private String viewImageUrl2 = "";
    /**
     * JSON text of the current invitation list, stored under "invitation_Array".
     */
    private String invitationArray = "";
    /**
     * Names under like_profile_name0..2 and view_profile_name0..2; only their first letter is
     * used, as the initial in the fallback circles.
     */
    private String likeName0 = "";
    private String likeName1 = "";
    private String likeName2 = "";
    private String viewName0 = "";
    private String viewName1 = "";
    private String viewName2 = "";
    /**
     * Both list objects are created once in bindViews and then only cleared and refilled, so each
     * adapter built later shares the same instance.
     */
    private ArrayList<ConnectionItem> invitations;
    private ArrayList<ConnectionItem> recommendations;
    /**
     * Comma-separated ids read from "pendingUserId"; RecommendationsTask splits it into
     * pendingUserIds to leave out users already in that list.
     */
    private String pendingUserIdsText = "";
    private ArrayList<String> pendingUserIds;
    /**
     * Page number passed to getConnection; it stays 1 in this class, so only the first page of
     * invitations is loaded.
     */
    private int invitationPage = 1;

    /**
     * Must run after bindViews, which assigns both RecyclerViews. The adapter fields are still
     * unset here; the tasks attach real adapters when they finish.
     */
    private void setupRecyclerViews() {
        invitationsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        invitationsList.setItemAnimator(new DefaultItemAnimator());
        invitationsList.setAdapter(invitationAdapter);
        // The invitations list is laid out vertically, so canScrollHorizontally is false in both
        // directions and the listener's first branch matches on every scroll.
        invitationsList.addOnScrollListener(new HorizontalScrollListener("Invitations"));

        // The recommendations list scrolls sideways, so its listener can tell the left edge, the
        // right edge and the middle apart.
        recommendationsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendationsList.addOnScrollListener(new HorizontalScrollListener("Recommended"));
        recommendationsList.setItemAnimator(new DefaultItemAnimator());
        recommendationsList.setAdapter(recommendationAdapter);
    }

    /**
     * Handles both the keyboard search action and the button clicks; the search logic here is
     * repeated in onClick for find_connect, so the two copies must change together.
     */
    private void setupListeners() {
        relativeGroup.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Compares the editor action id with the view id of the search field or with
                // IME_NULL, the id reported for a hardware Enter key. Returning true consumes the
                // action, so the keyboard's default handling is skipped.
                if (actionId == R.id.tvedit_text
                        || actionId == EditorInfo.IME_NULL) {
                    // An empty field only shows a toast; the check is exact, so a query of spaces
                    // passes and is sent as is.
                    if (searchEdit.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Please enter something to search", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                        // DialogText fields are static state for the search screen. searchQuery
                        // ends up holding the typed text, because the later assignment replaces
                        // "yes".
                        DialogText.searchQuery = "yes";
                        DialogText.searchHint = "Search people by name, title, institution..";
                        DialogText.listType = "Overall";
                        DialogText.searchQuery = searchEdit.getText().toString();
                        // The same query is also passed as the "type" extra, so Search_recommend
                        // can read it from the intent as well as from DialogText.
                        Intent searchIntent = new Intent(getApplicationContext(), Search_recommend.class);
                        searchIntent.putExtra("type", searchEdit.getText().toString());
                        startActivity(searchIntent);
                    }

                    else {
                        Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                    }
                    // Consumed whether or not the search started, so the offline toast is the only
                    // feedback.
                    return true;
                }
                return false;
            }
        });

        // relativeGroup and searchEdit are also sent to onClick but have no case there, so
        // clicking them does nothing.
        findConnectButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
        seeAll.setOnClickListener(this);
        connectionsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        viewedLayout.setOnClickListener(this);
        likedLayout.setOnClickListener(this);
        floatingButton.setOnClickListener(this);
    }

    /**
     * Runs first in onCreate because every other step uses the fields it assigns. It also creates
     * the Gson converter and both lists, creates the cache directory and picks the guest or member
     * view.
     */
    private void bindViews() {
        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        guestScrollView = (NestedScrollView) findViewById(R.id.main_scroll_view1);
        memberScrollView = (NestedScrollView) findViewById(R.id.main_scroll_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        floatingButton = (FloatingActionButton) findViewById(R.id.fab);

        relativeGroup = (RelativeLayout) findViewById(R.id.relativegroup);
        moreText = (TextView) findViewById(R.id.more_text);
        connectCount = (TextView) findViewById(R.id.connect_count);
        viewedCount = (TextView) findViewById(R.id.viewed_count);
        likedCount = (TextView) findViewById(R.id.liked_count);
        noInvitationsText = (TextView) findViewById(R.id.pending_invitation);
        invitationCount = (TextView) findViewById(R.id.invitation_count);
        seeAll = (TextView) findViewById(R.id.see_all);

        invitationsList = (RecyclerView) findViewById(R.id.horizontal_recycler_view1);
        recommendationsList = (RecyclerView) findViewById(R.id.horizontal_recycler_view2);
        recommendationsList.setVisibility(View.VISIBLE);
        divider = findViewById(R.id.view);
        connectionsLayout = (RelativeLayout) findViewById(R.id.layout1);
        shareLayout = (RelativeLayout) findViewById(R.id.layout2);
        viewedLayout = (RelativeLayout) findViewById(R.id.layout3);
        likedLayout = (RelativeLayout) findViewById(R.id.layout4);
        viewedImage1 = (CircleImageView) findViewById(R.id.viewed_img1);
        viewedImage2 = (CircleImageView) findViewById(R.id.viewed_img2);
        viewedImage3 = (CircleImageView) findViewById(R.id.viewed_img3);
        likedImage1 = (CircleImageView) findViewById(R.id.liked_img1);
        likedImage2 = (CircleImageView) findViewById(R.id.liked_img2);
        likedImage3 = (CircleImageView) findViewById(R.id.liked_img3);
        findConnectButton = (Button) findViewById(R.id.find_connect);
        searchEdit = (EditText) findViewById(R.id.tvedit_text);
        likeCircle1 = (ContactRoundView) findViewById(R.id.like_circle_img1);
        likeCircle3 = (ContactRoundView) findViewById(R.id.like_circle_img3);
        likeCircle2 = (ContactRoundView) findViewById(R.id.like_circle_img2);
        viewedCircle1 = (ContactRoundView) findViewById(R.id.viewed_circle_img1);
        viewedCircle2 = (ContactRoundView) findViewById(R.id.viewed_circle_img2);
        viewedCircle3 = (ContactRoundView) findViewById(R.id.viewed_circle_img3);

        TextView groupName = (TextView) findViewById(R.id.group_name);
        TextView groupMember = (TextView) findViewById(R.id.group_member);
        viewedBadge = (TextView) findViewById(R.id.notifications_view);
        likedBadge = (TextView) findViewById(R.id.notifications_like);
        connectBadge = (TextView) findViewById(R.id.notifications_connect);

        TextView titleBold = (TextView) findViewById(R.id.tvTitle_bold);
        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        signInButton = (TextView) findViewById(R.id.btSignIn);
        TextView orText = (TextView) findViewById(R.id.tvOr);
        signUpButton = (TextView) findViewById(R.id.btSignUp);

        // Must exist before InvitationsTask.onPostExecute serializes the invitation list.
        converter = new Gson();
        // Called only after the three badge views above are bound, because updateCounts writes to
        // them.
        updateCounts();
        AppHelper.getStringPreference(getApplicationContext(), "openfirsttimeconnectons", "False");
        AppHelper.getStringPreference(getApplicationContext(), "user_city", "");
        AppHelper.getStringPreference(getApplicationContext(), "InstId", "");
        // The path comes from AppHelper; mkdirs below creates any missing directories before
        // InvitationsTask writes invitation.json.
        cacheDir = new File(AppHelper.getConnectionsPath(getApplicationContext()));
        recommendations = new ArrayList<>();
        invitations = new ArrayList<>();

        cacheDir.mkdirs();

        // At this point "UserId" still holds the value from an earlier launch, since onCreate
        // stores the new extra only after bindViews; onResume repeats this check with the new
        // value.
        if (AppHelper.getStringPreference(getApplicationContext(), "UserId", "").equalsIgnoreCase("")) {
            guestScrollView.setVisibility(View.VISIBLE);
            memberScrollView.setVisibility(View.GONE);
            // The guest buttons only react when offline, by showing a toast; online they do
            // nothing in this class.
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppGlobals.isInternetAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                    }
                }

            });
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppGlobals.isInternetAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } else {
            guestScrollView.setVisibility(View.GONE);
            memberScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the three stored counts into static AppGlobals fields, shows them on the badges and
     * shows each badge only when its count is positive. It runs from bindViews and again on every
     * onResume.
     */
    private void updateCounts() {

        try {
            AppGlobals.viewedCount = AppHelper.getStringPreference(getApplicationContext(), "viewed_count", "");
           // An empty stored value becomes "0" so the parseInt calls below receive a number; a
           // missing count then hides its badge.
           if(AppGlobals.viewedCount.equalsIgnoreCase("")){
                AppGlobals.viewedCount = "0";
            }

            AppGlobals.likedCount = AppHelper.getStringPreference(getApplicationContext(), "liked_count", "");


            if(AppGlobals.likedCount.equalsIgnoreCase("")){
                AppGlobals.likedCount = "0";
            }
            AppGlobals.connectedCount = AppHelper.getStringPreference(getApplicationContext(), "connected_count", "");
            if(AppGlobals.connectedCount.equalsIgnoreCase("")){
                AppGlobals.connectedCount = "0";
            }

            // The text is set before the visibility checks. If a later parse fails, the badges
            // keep the new text and their earlier visibility.
            viewedBadge.setText(AppGlobals.viewedCount);
            likedBadge.setText(AppGlobals.likedCount);
            connectBadge.setText(AppGlobals.connectedCount);


            // INVISIBLE rather than GONE keeps the badge's space in the layout. For example "3"
            // shows a badge reading 3, and "0" hides it.
            if (Integer.parseInt(AppGlobals.viewedCount) > 0){
                viewedBadge.setVisibility(View.VISIBLE);
            }

            else{
                viewedBadge.setVisibility(View.INVISIBLE);
            }

            if (Integer.parseInt(AppGlobals.likedCount) > 0){
                likedBadge.setVisibility(View.VISIBLE);
            }

            else{
                likedBadge.setVisibility(View.INVISIBLE);
            }

            if (Integer.parseInt(AppGlobals.connectedCount) > 0){
                connectBadge.setVisibility(View.VISIBLE);
            }

            else{
                connectBadge.setVisibility(View.INVISIBLE);
            }



        } catch (Exception e) {
            // A non-numeric stored count makes Integer.parseInt throw; the catch leaves the
            // remaining badges unchanged.
            e.printStackTrace();;
        }

    }



    /**
     * The fab and layout1 both open ConnectFullView with type "connections". layout3 and layout4
     * open it with "viewed" and "liked", and see_all with "invitations".
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case (R.id.fab):
                intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "connections");
                startActivity(intent);
                break;
            case (R.id.find_connect):
                // Same rules as the keyboard action: an empty field shows a toast, and the search
                // runs only when AppGlobals reports internet access.
                if (searchEdit.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter something to search", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                        DialogText.searchQuery = "yes";
                        DialogText.searchHint = "Search people by name, title, institution..";
                        DialogText.listType = "Overall";
                        DialogText.searchQuery = searchEdit.getText().toString();
                        intent = new Intent(getApplicationContext(), Search_recommend.class);
                        intent.putExtra("type", searchEdit.getText().toString());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case (R.id.layout1):
                intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "connections");
                startActivity(intent);
                break;
            case (R.id.layout2):
                // Sends a plain-text invitation through the system chooser; EXTRA_TITLE and
                // EXTRA_TEXT are passed to whatever app the user picks.
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                intent.putExtra(Intent.EXTRA_TEXT, "Hi, I'm using CampusApp. It is exclusively for students and educators of higher education. I find it very interesting and useful. Download & check it out. Android URL: https://www.campusapp.example/android" + " and iOS URL: https://www.campusapp.example/ios");
                Intent chooser = Intent.createChooser(intent, "");
                startActivity(chooser);
                break;
            case (R.id.layout3):
                intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "viewed");
                startActivity(intent);
                break;
            case (R.id.layout4):
                intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "liked");
                startActivity(intent);
                break;
            // The full recommendation list opens in FulluserList, a different screen from the one
            // the other tiles use.
            case (R.id.more_text):
                intent = new Intent(getApplicationContext(), FulluserList.class);
                intent.putExtra("type", "Recommended");
                startActivity(intent);
                break;
            case (R.id.see_all):
                intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "invitations");
                startActivity(intent);
                break;
        }
    }

    /**
     * The layout must be set before bindViews, because findViewById resolves ids against it. Views
     * are bound before listeners and lists are set up, and both come before the extras are stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectlistview);
        bindViews();
        setupListeners();
        setupRecyclerViews();
        Intent intent = getIntent();

        // The five extras are copied into storage under the keys that the tasks and later screens
        // read, such as "UserId" and "recomndBasePath".
        String userId = intent.getStringExtra("userID");
        String solrPath = intent.getStringExtra("solrBasePath");
        String instId = intent.getStringExtra("InstId");
        String recommPath = intent.getStringExtra("recomndBasePath");

        AppHelper.putStringPreference(getApplicationContext(), "UserId", userId);
        AppHelper.putStringPreference(getApplicationContext(), "InstId", instId);
        AppHelper.putStringPreference(getApplicationContext(), "SolrPath", solrPath);
        AppHelper.putStringPreference(getApplicationContext(), "recomndBasePath", recommPath);
        AppHelper.putStringPreference(getApplicationContext(), "RoleId", intent.getStringExtra("RoleId"));
    }

    /**
     * Stops the shimmer animation while the screen is not in the foreground; onResume starts it
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        shimmerContainer.stopShimmer();
    }

    /**
     * Runs each time the screen returns. It refreshes the badges, restarts both network tasks and
     * rebuilds the six avatar slots and the count texts from stored values. Every step sits in one
     * try, so an exception skips the rest of the block.
     */
    @Override
    public void onResume() {
        // The shimmer stays on until RecommendationsTask.onPostExecute stops and hides it.
        shimmerContainer.startShimmer();
        try{
            updateCounts();
            // Both tasks run again on every resume, and each replaces its adapter when it
            // finishes. The invitation header set below uses the count stored by the previous run
            // until this run's onPostExecute rewrites it.
            new InvitationsTask().execute();
            new RecommendationsTask().execute();

            likeName0 = AppHelper.getStringPreference(getApplicationContext(), "like_profile_name0", "");
            likeName1 = AppHelper.getStringPreference(getApplicationContext(), "like_profile_name1", "");
            likeName2 = AppHelper.getStringPreference(getApplicationContext(), "like_profile_name2", "");
            viewName0 = AppHelper.getStringPreference(getApplicationContext(), "view_profile_name0", "");
            viewName1 = AppHelper.getStringPreference(getApplicationContext(), "view_profile_name1", "");
            viewName2 = AppHelper.getStringPreference(getApplicationContext(), "view_profile_name2", "");

            // Image paths are read fresh each time, so a change stored by another screen shows on
            // the next resume.
            likeImageUrl0 = AppHelper.getStringPreference(getApplicationContext(), "like_profile_image0", "");
            likeImageUrl1 = AppHelper.getStringPreference(getApplicationContext(), "like_profile_image1", "");
            likeImageUrl2 = AppHelper.getStringPreference(getApplicationContext(), "like_profile_image2", "");
            viewImageUrl0 = AppHelper.getStringPreference(getApplicationContext(), "view_profile_image0", "");
            viewImageUrl1 = AppHelper.getStringPreference(getApplicationContext(), "view_profile_image1", "");
            viewImageUrl2 = AppHelper.getStringPreference(getApplicationContext(), "view_profile_image2", "");

            // These texts decide the count labels and whether the middle avatar slots show an
            // initial or the empty-state picture.
            connectionCountText = AppHelper.getStringPreference(getApplicationContext(), "connectioncount", "");
            viewCountText = AppHelper.getStringPreference(getApplicationContext(), "viewcount", "");
            likeCountText = AppHelper.getStringPreference(getApplicationContext(), "likecount", "");
            invitationCountText = AppHelper.getStringPreference(getApplicationContext(), "invitation_count", "");

            // The first liked slot shows stored entry 1, the middle slot entry 0 and the last slot
            // entry 2. With no path, the slot's image is hidden and a coloured circle shows the
            // name's initial.
            if (!likeImageUrl1.equalsIgnoreCase("") && likeImageUrl1 != null) {
                RequestCreator likeImageRequest = Picasso.with(getApplicationContext()).load("https://www.campusapp.example/" + likeImageUrl1);
                likeImageRequest.placeholder(R.drawable.studentuser);
                likeImageRequest.error(R.drawable.studentuser);
                likeImageRequest.into(likedImage1);
            } else {
                // Fallback circle: for example a stored name "kim" shows "K", and an empty name
                // shows a blank circle. Each slot uses its own fill colour.
                likedImage1.setVisibility(View.INVISIBLE);
                likeCircle1.setVisibility(View.VISIBLE);
                if (!likeName1.equalsIgnoreCase("")) {
                    likeCircle1.setText(likeName1.substring(0, 1).toUpperCase());
                } else {
                    likeCircle1.setText("");
                }
                likeCircle1.setStrokeWidth(1);
                likeCircle1.setTextColor(Color.parseColor("#FFFFFF"));
                likeCircle1.setStrokeColor("#FFFFFF");
                likeCircle1.setSolidColor(Color.parseColor("#67d3c0"));
            }

            // The middle slot has a third case: when there is no image and the like count is empty
            // or "0", it loads the dash_no_likes drawable into the image instead of showing a
            // circle.
            if (!likeImageUrl0.equalsIgnoreCase("") && likeImageUrl0 != null) {
                RequestCreator likeImageRequest = Picasso.with(getApplicationContext()).load("https://www.campusapp.example/" + likeImageUrl0);
                likeImageRequest.placeholder(R.drawable.studentuser);
                likeImageRequest.error(R.drawable.studentuser);
                likeImageRequest.into(likedImage2);
            } else {
                // The count is compared as text, so "00" counts as non-zero and shows the circle.
                if (!likeCountText.equalsIgnoreCase("") && !likeCountText.equalsIgnoreCase("0")) {
                    likedImage2.setVisibility(View.INVISIBLE);
                    likeCircle2.setVisibility(View.VISIBLE);
                    if (!likeName0.equalsIgnoreCase("")) {
                        likeCircle2.setText(likeName0.substring(0, 1).toUpperCase());
                    } else {
                        likeCircle2.setText("");
                    }
                    likeCircle2.setStrokeWidth(1);
                    likeCircle2.setTextColor(Color.parseColor("#FFFFFF"));
                    likeCircle2.setStrokeColor("#FFFFFF");
                    likeCircle2.setSolidColor(Color.parseColor("#f4c27a"));
                } else {
                    RequestCreator likeImageRequest = Picasso.with(getApplicationContext()).load(R.drawable.dash_no_likes);
                    likeImageRequest.placeholder(R.drawable.dash_no_likes);
                    likeImageRequest.error(R.drawable.dash_no_likes);
                    likeImageRequest.into(likedImage2);
                }
            }

            // Same fallback as the first slot, using stored entry 2 and its own fill colour.
            if (!likeImageUrl2.equalsIgnoreCase("") && likeImageUrl2 != null) {
                RequestCreator likeImageRequest = Picasso.with(getApplicationContext()).load("https://www.campusapp.example/" + likeImageUrl2);
                likeImageRequest.placeholder(R.drawable.studentuser);
                likeImageRequest.error(R.drawable.studentuser);
                likeImageRequest.into(likedImage3);
            } else {
                likedImage3.setVisibility(View.INVISIBLE);
                likeCircle3.setVisibility(View.VISIBLE);
                if (!likeName2.equalsIgnoreCase("")) {
                    likeCircle3.setText(likeName2.substring(0, 1).toUpperCase());
                } else {
                    likeCircle3.setText("");
                }
                likeCircle3.setStrokeWidth(1);
                likeCircle3.setTextColor(Color.parseColor("#FFFFFF"));
                likeCircle3.setStrokeColor("#FFFFFF");
                likeCircle3.setSolidColor(Color.parseColor("#6a828e"));
            }

            // The viewed row repeats the liked row's rules: entry 1 in the first slot, entry 0 in
            // the middle and entry 2 in the last, using the view count and the dash_no_views
            // picture.
            if (!viewImageUrl1.equalsIgnoreCase("") && viewImageUrl1 != null) {
                RequestCreator viewImageRequest = Picasso.with(getApplicationContext()).load("https://www.campusapp.example/" + viewImageUrl1);
                viewImageRequest.placeholder(R.drawable.studentuser);
                viewImageRequest.error(R.drawable.studentuser);
                viewImageRequest.into(viewedImage1);
            } else {
                viewedImage1.setVisibility(View.INVISIBLE);
                viewedCircle1.setVisibility(View.VISIBLE);
                if (!viewName1.equalsIgnoreCase("")) {
                    viewedCircle1.setText(viewName1.substring(0, 1).toUpperCase());
                } else {
                    viewedCircle1.setText("");
                }
                viewedCircle1.setStrokeWidth(1);
                viewedCircle1.setTextColor(Color.parseColor("#FFFFFF"));
                viewedCircle1.setStrokeColor("#FFFFFF");
                viewedCircle1.setSolidColor(Color.parseColor("#7db5f5"));
            }

            // The middle viewed slot shows an initial only when the view count is neither empty
            // nor "0"; otherwise it loads the dash_no_views drawable.
            if (!viewImageUrl0.equalsIgnoreCase("") && viewImageUrl0 != null) {
                RequestCreator viewImageRequest = Picasso.with(getApplicationContext()).load("https://www.campusapp.example/" + viewImageUrl0);
                viewImageRequest.placeholder(R.drawable.studentuser);
                viewImageRequest.error(R.drawable.studentuser);
                viewImageRequest.into(viewedImage2);
            } else {
                if (!viewCountText.equalsIgnoreCase("") && !viewCountText.equalsIgnoreCase("0")) {
                    viewedImage2.setVisibility(View.INVISIBLE);
                    viewedCircle2.setVisibility(View.VISIBLE);
                    if (!viewName0.equalsIgnoreCase("")) {
                        viewedCircle2.setText(viewName0.substring(0, 1).toUpperCase());
                    } else {
                        viewedCircle2.setText("");
                    }
                    viewedCircle2.setStrokeWidth(1);
                    viewedCircle2.setTextColor(Color.parseColor("#FFFFFF"));
                    viewedCircle2.setStrokeColor("#FFFFFF");
                    viewedCircle2.setSolidColor(Color.parseColor("#a1d5a1"));
                } else {
                    RequestCreator viewImageRequest = Picasso.with(getApplicationContext()).load(R.drawable.dash_no_views);
                    viewImageRequest.placeholder(R.drawable.dash_no_views);
                    viewImageRequest.error(R.drawable.dash_no_views);
                    viewImageRequest.into(viewedImage2);
                }
            }

            if (!viewImageUrl2.equalsIgnoreCase("") && viewImageUrl2 != null) {
                RequestCreator viewImageRequest = Picasso.with(getApplicationContext()).load("https://www.campusapp.example/" + viewImageUrl2);
                viewImageRequest.placeholder(R.drawable.studentuser);
                viewImageRequest.error(R.drawable.studentuser);
                viewImageRequest.into(viewedImage3);
            } else {
                viewedImage3.setVisibility(View.INVISIBLE);
                viewedCircle3.setVisibility(View.VISIBLE);
                if (!viewName2.equalsIgnoreCase("")) {
                    viewedCircle3.setText(viewName2.substring(0, 1).toUpperCase());
                } else {
                    viewedCircle3.setText("");
                }
                viewedCircle3.setStrokeWidth(1);
                viewedCircle3.setTextColor(Color.parseColor("#FFFFFF"));
                viewedCircle3.setStrokeColor("#FFFFFF");
                viewedCircle3.setSolidColor(Color.parseColor("#f88080"));
            }

            // An empty stored count shows "0"; otherwise the label reads the same key again and
            // shows that text unchanged.
            if (connectionCountText.equalsIgnoreCase("")) {
                connectCount.setText("0");
            } else {
                connectCount.setText(AppHelper.getStringPreference(getApplicationContext(), "connectioncount", ""));
            }

            if (viewCountText.equalsIgnoreCase("")) {
                viewedCount.setText("0");
            } else {
                viewedCount.setText(AppHelper.getStringPreference(getApplicationContext(), "viewcount", ""));
            }

            // When no like count is stored, the first liked slot loads the no_likes drawable. This
            // runs after the avatar code above, so it replaces whatever that code put in
            // likedImage1.
            if (likeCountText.equalsIgnoreCase("")) {
                likedCount.setText("0");
                RequestCreator likeImageRequest = Picasso.with(getApplicationContext()).load(R.drawable.no_likes);
                likeImageRequest.placeholder(R.drawable.no_likes);
                likeImageRequest.error(R.drawable.no_likes);
                likeImageRequest.into(likedImage1);
            } else {
                likedCount.setText(AppHelper.getStringPreference(getApplicationContext(), "likecount", ""));
            }

            // Header ladder: "" or "0" gives "Invitations (0)", "1" gives "(1)", and for example
            // "5" gives "(5)" with the divider and see-all shown. Numbers below zero fall to
            // "(0)". A non-numeric value makes Integer.valueOf throw, and the catch then skips the
            // guest or member check below.
            if (invitationCountText.equalsIgnoreCase("") || invitationCountText.equalsIgnoreCase("0")) {
                invitationCount.setText("Invitations (0)");
                divider.setVisibility(View.GONE);
                seeAll.setVisibility(View.GONE);
            } else if (invitationCountText.equalsIgnoreCase("1")) {
                invitationCount.setText("Invitations (1)");
                divider.setVisibility(View.GONE);
                seeAll.setVisibility(View.GONE);
            } else if (Integer.valueOf(invitationCountText).intValue() > 1) {
                invitationCount.setText(new StringBuilder().append("Invitations (").append(AppHelper.getStringPreference(getApplicationContext(), "invitation_count", "")).append(")").toString());
                divider.setVisibility(View.VISIBLE);
                seeAll.setVisibility(View.VISIBLE);
            } else {
                invitationCount.setText("Invitations (0)");
                divider.setVisibility(View.GONE);
                seeAll.setVisibility(View.GONE);
            }

            // Repeats the bindViews check using the "UserId" that onCreate has just stored, so a
            // launch with a user id now shows the member view.
            if (AppHelper.getStringPreference(getApplicationContext(), "UserId", "").equalsIgnoreCase("")) {
                guestScrollView.setVisibility(View.VISIBLE);
                memberScrollView.setVisibility(View.GONE);
                signUpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppGlobals.isInternetAvailable(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppGlobals.isInternetAvailable(getApplicationContext())) {
                            Toast.makeText(getApplicationContext(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            } else {
                guestScrollView.setVisibility(View.GONE);
                memberScrollView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // Any exception above is only logged, and the screen stays as far as it got.
            e.printStackTrace();
        }

        // Kept outside the try, so the superclass call runs even when a step above throws.
        super.onResume();
    }

    /**
     * Sorts each scroll event into one of four hooks: reached start, reached end, scrolled up or
     * scrolled down. Only the up and down hooks do anything, writing a debug log line.
     */
    public class HorizontalScrollListener extends RecyclerView.OnScrollListener {
        public HorizontalScrollListener(String str) {
        }

        /**
         * The checks run in order and the first match wins. A list already at its left edge
         * reports the start even when it is also at the right edge.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
                // canScrollHorizontally(-1) is false at the left edge, and
                // canScrollHorizontally(1) is false at the right edge.
                if (!recyclerView.canScrollHorizontally(-1)) {
                    onReachedStart();
                } else if (!recyclerView.canScrollHorizontally(1)) {
                    onReachedEnd();
                } else if (dy < 0) {
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        public void onReachedStart() {
        }

        public void onReachedEnd() {
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {
            Log.d("onScrolledDown", "onScrolledDown");
        }
    }


    /**
     * Loads the user's recommendations from the stored recommendation base path. It drops anyone
     * listed in "pendingUserId", then shows the rest in the horizontal list and ends the shimmer.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class RecommendationsTask extends AsyncTask<Void, Void, Void> {
        // Filled in the background; onPostExecute moves it into the list the adapter shows.
        private final ArrayList<ConnectionItem> loaded = new ArrayList<>();

        // Runs off the UI thread and only writes to loaded and to the plain fields. The UI list
        // and adapter are updated in onPostExecute.
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                String userId = String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "UserId", ""));
                // With an empty stored user id the URL ends in "userrecommendations/" with nothing
                // after it.
                recommendationsUrl = AppHelper.getStringPreference(getApplicationContext(), "recomndBasePath", "") + "userrecommendations/" + userId;
                String response = new HttpFetcher().fetchUrl(recommendationsUrl);
                // A null reply leaves loaded empty, so onPostExecute clears the list and shows no
                // recommendations.
                if (response != null) {
                    JSONArray userArray = new JSONArray(response);
                    // The reply must be a JSON array. Any other text throws JSONException in the
                    // constructor above, and the catch ends the task with nothing loaded.
                    if (userArray.length() > 0) {
                        for (int i = 0; i < userArray.length(); i++) {

                            JSONObject userJson = userArray.getJSONObject(i);
                            currentUser = new ConnectionItem();
                            pendingUserIds = new ArrayList<>();
                            // The pending-id list is rebuilt from storage for every entry, so ids
                            // stored while the loop runs are still checked.
                            pendingUserIdsText = AppHelper.getStringPreference(getApplicationContext(), "pendingUserId", "");
                            // Skip users who already have a pending request
                            for (String pendingId : pendingUserIdsText.split(",")) {
                                // Empty pieces are dropped. For example "12,,40" gives
                                // ["12","40"], so entries with id "40" are skipped.
                                if (!pendingId.equalsIgnoreCase("")) {
                                    pendingUserIds.add(pendingId);
                                }
                            }
                            // The match is exact and case-sensitive, because List.contains uses
                            // String.equals.
                            if (!pendingUserIds.contains(userJson.getString("id"))) {
                                // getString throws when a key is missing. The catch then stops the
                                // loop, but entries already in loaded are still shown.
                                currentUser.setProfTitle(userJson.getString("prof_title"));
                                currentUser.setColorCode(userJson.getString("color_code"));
                                currentUser.setConnection(userJson.getString("connection"));
                                currentUser.setName(userJson.getString("name"));
                                currentUser.setSc(userJson.getString("sc"));
                                currentUser.setProfileImage(userJson.getString("profile_image"));
                                currentUser.setType(userJson.getString("type"));
                                currentUser.setId(userJson.getString("id"));
                                currentUser.setProfileUrl(userJson.getString("profile_url"));
                                currentUser.setLocation(userJson.getString("location"));
                                loaded.add(currentUser);
                            }
                        }
                    } else {
                        noRecommendations = true;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Try again...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Catches every exception, so a network or parse failure only shortens or empties
                // the list instead of ending the app.
                e.printStackTrace();
            }
            return null;
        }

        // On cancel only the shared flag changes; the shimmer keeps running because onPostExecute
        // never runs.
        @Override
        public void onCancelled() {
            if (retryEnabled) {
                retryEnabled = false;
            }
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Runs on the UI thread after doInBackground, so it may touch the views and the shared
        // list.
        @Override
        protected void onPostExecute(Void voidR) {

            super.onPostExecute(voidR);
            try {

                // The list is cleared and refilled in place rather than replaced, because the old
                // adapter still holds this same object.
                if (recommendations != null) {
                    recommendations.clear();
                    recommendations.addAll(loaded);
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    // A new adapter is created on every load. It holds the same list object that
                    // was just cleared and refilled.
                    recommendationAdapter = new ConnectionAdapter(recommendations, ConnectionNewFragment.this);
                    // Setting a new adapter makes the list rebuild all its rows from the refilled
                    // data.
                    recommendationsList.setAdapter(recommendationAdapter);
                    recommendationsList.invalidateItemDecorations();

                }
            }
            catch(Exception e){
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads the first page of pending invitations. Online it uses WebServiceClient and caches the
     * reply; offline it reads the cached file. It then fills the invitation list, stores the list
     * and its size, and updates the header.
     */
    @SuppressLint({"StaticFieldLeak"})
    private class InvitationsTask extends AsyncTask<Void, Void, Void> {
        // Parsed top-level reply. Later steps expect an "output" key inside it.
        JSONObject invitationObject;
        // Filled in the background; onPostExecute moves it into the list the adapter shows.
        private final ArrayList<ConnectionItem> loaded = new ArrayList<>();

        // On cancel the progress bar is hidden, as onPostExecute would have done.
        @Override
        public void onCancelled() {

            if (retryEnabled) {

                retryEnabled = false;
            }
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        // Only JSONException is caught here, and a parse failure at any level leaves loaded empty
        // or partly filled.
        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // Load from the server when online and cache the result; otherwise read the cached copy
                if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                    // The page number is sent as text, for example "1", with the request type
                    // "pendingRqst".
                    invitationJson = new WebServiceClient(getApplicationContext()).getConnection(String.valueOf(invitationPage), "pendingRqst");
                    // The reply is parsed before the cache is written. A reply that is not JSON
                    // throws here, so the earlier cached copy is kept.
                    invitationObject = new JSONObject(invitationJson);
                    try {
                        // The old file is deleted and the whole reply written fresh. java.io.File
                        // collapses the doubled slash, so this is the same file the offline branch
                        // reads.
                        new File(cacheDir + "//invitation.json").delete();
                        FileOutputStream fileOutputStream = new FileOutputStream(cacheDir + "//invitation.json");
                        fileOutputStream.write(invitationJson.getBytes());
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    invitationFile = new File(cacheDir + "//invitation.json");
                    if (invitationFile.exists()) {
                        // Builds the read path from the file's parent directory, which is
                        // cacheDir, so it names the same invitation.json.
                        cacheDirPath = invitationFile.getParent();
                        try {
                            invitationObject = new JSONObject(AppGlobals.readFileAsString(cacheDirPath + "/invitation.json"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            // An unreadable or malformed cache reads as an empty reply.
                            invitationObject = new JSONObject();
                        }
                    } else {
                        // Parsing an empty string throws JSONException, so with no cache and no
                        // connection the list ends empty.
                        invitationJson = "";
                        invitationObject = new JSONObject(invitationJson);
                    }
                }

                // The reply is nested: "output" holds a JSON object with "Result", which holds one
                // with "User", which holds the array. getString returns nested values as text, so
                // each level parses whether it arrives as a string or an object.
                String output = invitationObject.getString("output");
                String result = new JSONObject(output).getString("Result");
                JSONArray userArray = new JSONArray(new JSONObject(result).getString("User"));
                // For example a "User" value of [] adds nothing and gives a count of "0".
                for (int i = 0; i < userArray.length(); i++) {
                    // Every listed key is required. A missing one throws, and the catch stops the
                    // loop, keeping the entries read before it.
                    JSONObject userJson = userArray.getJSONObject(i);
                    currentUser = new ConnectionItem();
                    currentUser.setId(userJson.getString("id"));
                    currentUser.setSettingProfile(userJson.getString("setting_profile_s"));
                    currentUser.setRegNo(userJson.getString("regNo"));
                    currentUser.setSummary(userJson.getString("summary_s"));
                    currentUser.setProfileUrl(userJson.getString("profileUrl_s"));
                    currentUser.setImg(userJson.getString("img"));
                    currentUser.setCity(userJson.getString("city_s"));
                    currentUser.setColorCodeS(userJson.getString("color_code_s"));
                    currentUser.setMobile(userJson.getString("mobile"));
                    currentUser.setRole(userJson.getString("Role"));
                    currentUser.setSpecialization(userJson.getString("specialiation_s"));
                    currentUser.setInstId(userJson.getString("InstId"));
                    currentUser.setProfilePercent(userJson.getString("profile_percent_s"));
                    currentUser.setName(userJson.getString("name"));
                    currentUser.setCreatedDate(userJson.getString("created_date"));
                    currentUser.setInstName(userJson.getString("instName"));
                    currentUser.setProfessionalTitle(userJson.getString("professional_title_s"));
                    currentUser.setEmail(userJson.getString("email"));
                    currentUser.setAcademic(userJson.getString("academic_s"));
                    currentUser.setExperience(userJson.getString("experience_s"));
                    loaded.add(currentUser);
                }

            } catch (JSONException e) {

                // Only logged; onPostExecute still runs and shows whatever made it into loaded.
                e.printStackTrace();
            }
            return null;

        }

        // Runs on the UI thread. It swaps in the loaded invitations, stores them and their size,
        // replaces the adapter and redraws the header from the stored count.
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                // The list is refilled in place because the adapter built on the previous resume
                // holds this same object.
                invitations.clear();
                invitations.addAll(loaded);

                // Saves the whole list as JSON under "invitation_Array", where other code can read
                // it back.
                invitationArray = converter.toJson(invitations);
                AppHelper.putStringPreference(getApplicationContext(), "invitation_Array", invitationArray);

                // Stores the number of invitations on this first page, for example "3", under the
                // key that onResume reads for the header.
                int j = invitations.size();
                AppHelper.putStringPreference(getApplicationContext(), "invitation_count", String.valueOf(j));
                // A new InvitationAdapter is built on every load, with the "dash_invite" mode
                // string.
                invitationAdapter = new InvitationAdapter(invitations, ConnectionNewFragment.this, "dash_invite");
                invitationsList.setAdapter(invitationAdapter);
                // The empty-state text shows only when nothing was loaded, including after a
                // failed fetch or parse.
                if (invitations.size() == 0) {
                    noInvitationsText.setVisibility(View.VISIBLE);
                } else {
                    noInvitationsText.setVisibility(View.GONE);
                }
                // Reads back the count just stored, so the header follows the same rules as in
                // onResume. For example 3 invitations give "Invitations (3)" with the divider and
                // see-all shown, and 1 gives "(1)" with both hidden.
                invitationCountText = AppHelper.getStringPreference(getApplicationContext(), "invitation_count", "");
                if (invitationCountText.equalsIgnoreCase("") || invitationCountText.equalsIgnoreCase("0")) {
                    invitationCount.setText("Invitations (0)");
                    divider.setVisibility(View.GONE);
                    seeAll.setVisibility(View.GONE);
                } else if (invitationCountText.equalsIgnoreCase("1")) {
                    invitationCount.setText("Invitations (1)");
                    divider.setVisibility(View.GONE);
                    seeAll.setVisibility(View.GONE);
                } else {
                    if (Integer.valueOf(invitationCountText).intValue() > 1) {
                        invitationCount.setText(new StringBuilder().append("Invitations (").append(AppHelper.getStringPreference(getApplicationContext(), "invitation_count", "")).append(")").toString());
                        divider.setVisibility(View.VISIBLE);
                        seeAll.setVisibility(View.VISIBLE);
                    } else {
                        invitationCount.setText("Invitations (0)");
                        divider.setVisibility(View.GONE);
                        seeAll.setVisibility(View.GONE);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
