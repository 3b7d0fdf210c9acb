/*
 * Shows another user's profile and lets the viewer connect with, message or like that user.
 * onCreate reads the target id from the "userid" extra and the viewer's own role from preferences,
 * then builds the views and starts ProfileLoadTask. That task fetches the profile JSON on a
 * background thread into activity fields and four item lists. Its onPostExecute calls
 * showProfileDetails and binds a DetailListAdapter to each list. The viewer's connected, pending
 * and liked ids come from comma-separated preference strings. showProfileDetails combines them
 * with the target's setting_profile JSON to choose button states and which cards appear. Button
 * clicks start request tasks and then ConnectionDetailTask, which writes refreshed ids back to
 * those preferences.
 */
package com.valvora.campus.connect.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.valvora.LMSSIET.R;
import com.valvora.campus.customviews.CustomFullLengthListView;
import com.valvora.campus.customviews.RoundedImageView;
import com.valvora.campus.model.ProfileDetailItem;
import com.valvora.campus.ui.adapter.SpinnerItemAdapter;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;
import com.valvora.campus.webservice.WebServiceClient;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tasks and the adapter are inner classes, so they read and write this activity's fields
 * directly. Fields written in a task's doInBackground are read by UI-thread code in onPostExecute,
 * which runs only after doInBackground has returned.
 */
public class PublicProfile extends AppCompatActivity {

    /**
     * Set only by the role switch in showProfileDetails and read by the role popup, so the popup
     * shows them only after a profile has loaded.
     */
    String roleLabel, reg_role;
    /**
     * These start as "" so the many equals("") checks in showProfileDetails treat a profile that
     * has not loaded as empty rather than throwing. ProfileLoadTask overwrites them with the
     * server's strings. A JSON null arrives as the text "null", which is why specialization is
     * also compared with "null".
     */
    private String summary = "", roleId = "", username = "",
            profileImage = "", pendingUserIdsText = "", connectedUserIdsText = "",
            userId = "", professionalTitle = "", profileViewCount = "", profileLikeCount = "",
            profileConnectionCount = "", aptitudeScore = "", languageScore = "",
            specialization = "", profileCompletion = "", firstName = "", city = "", dob = "",
            gender = "", fatherName = "", fatherProfession = "",
            permanentAddress = "";
    private String language;
    private TextView nameTv, cityText, strengthText, scoreL1Text,
            scoreL2Text,
            likesText, viewsText, connectionsText, dobText, genderText,
            fatherNameText, fatherOccupationText, addressText;
    private CardView personalDetailsCard, contactDetailsCard,
            fatherDetailsCard;
    private EditText aadharField, religionField, residenceStatusField,
            fatherEmailField,
            fatherMobileField,
            fatherAddressField,
            primaryEmailField, secondaryEmailField, primaryMobileField,
            secondaryMobileField,
            summaryEdit, specialisationsEdit ,spinText;
    private ImageView profileImageView;
    private TextInputLayout primaryEmailLayout, secondaryEmailLayout,
            primaryMobileLayout, secondaryMobileLayout,
            dobLayout, genderLayout, aadharLayout,
            religionLayout, relationLayout, addressLayout,
            fatherNameLayout, fatherOccupationLayout, fatherEmailLayout, fatherMobileLayout, fatherAddressLayout;
    private ProgressBar strengthBar;
    private Toolbar toolbar;
    private CustomFullLengthListView educationList, achievementsList, skillList, experienceList;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Created empty in initViews and filled by ProfileLoadTask. Each DetailListAdapter keeps a
     * reference to one of these lists, not a copy, so items appended later would show after a
     * notifyDataSetChanged.
     */
    ArrayList<ProfileDetailItem> academicList, skillsList, awardsList, experienceItems;
    LinearLayout scoreLayout;
    /**
     * Filled in onCreate from the viewer's "connectedUserId" preference. contains(userId) is an
     * exact string match, so an id with stray spaces would not count as connected.
     */
    private ArrayList<String> connectedUserIdList;
    private ArrayList<String> pendingUserIdList;
    private ArrayList<String> likedUserIdList;
    /**
     * Sent to getConnection as its decimal string by ConnectionDetailTask. Being static, it is
     * shared by every instance of the activity.
     */
    private static int defaultConnectionId = 1;
    /**
     * Holds the raw connection-detail response. The fields below receive its parsed values and are
     * copied into preferences by ConnectionDetailTask.
     */
    private String connectionDetailResponse = "";
    private String likeCount;
    private String viewCount;
    private String connectionCount;
    private String connectedUserIds;
    private String pendingCount;
    private String pendingUserIds;
    private String likedUserIds = "";
    private String likedUserIdsText;
    private String ucash = "";
    private String todayUcash = "";
    private EditText roleEdit;
    private Spinner moreSpinner;
    SpinnerItemAdapter moreOptionsAdapter;
    private Button connectButton, likeButton;
    /**
     * Drives what the connect button's click does: "m" opens chat, "c" sends a connect request,
     * and "p" or the initial " " makes the click do nothing. The state setters are the only code
     * that changes it.
     */
    String connectMode = " ";
    /**
     * profileJson is the parsed "Result" object of the profile response, and settingProfile is
     * parsed from its "setting_profile" string. settingProfile stays null until a load succeeds,
     * and showProfileDetails reads it for every visibility decision.
     */
    JSONObject profileJson, settingProfile;
    /**
     * Unlike the fields above these start null and are only assigned when ProfileLoadTask gets a
     * response whose status is "success".
     */
    private String email, secondaryEmail, mobileNo,
            secondaryMobileNo, fatherEmail, fatherMobile,
            fatherAddress, religion, relationship, aadharNo;
    /**
     * The first entry is a single space so the spinner's default selection shows nothing before
     * the user picks an action.
     */
    ArrayList<String> moreOptions = new ArrayList<>();

    /**
     * A field, not a local, and showProfileDetails never clears it, so each call appends to
     * whatever text earlier calls left.
     */
    StringBuilder specialisationsBuilder = new StringBuilder();

    LinearLayout connectLikeLayout;
    /**
     * The viewer's own role id from the "RoleId" preference, defaulting to "". showProfileDetails
     * compares it both through Integer.parseInt and as the string "4", and parseInt throws on "".
     */
    String registerRoleId;
    private TextView headlineText;
    private String profileUrl;
    private String hobbies;

    /**
     * Must run after initViews, because every listener is attached to a view that initViews looks
     * up. onCreate calls the two in that order.
     */
    public void initListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        roleEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, so nothing from a previous popup is kept.
                final Dialog popup = new Dialog(PublicProfile.this);
                popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popup.setContentView(R.layout.profile_popup);
                popup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView roleView = (TextView) popup.findViewById(R.id.popup_role);
                TextView contentView = (TextView) popup.findViewById(R.id.popup_content);
                TextView closeView = (TextView) popup.findViewById(R.id.role_change);
                roleView.setText(" Role: " + roleLabel);
                // roleLabel and reg_role come from the last showProfileDetails run. For role id 4
                // this reads " Registered as a Student (S)".
                contentView.setText(" Registered as a" + reg_role);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.cancel();
                    }
                });
                popup.show();
            }
        });


        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "m" and "c" do anything here. In pending mode the button is also disabled
                // by setPendingState, so a second request cannot be sent from this screen.
                if (connectMode.equals("m")) openChat();
                else if (connectMode.equals("c")) {
                    // The toast and the pending state appear at once, before the server answers.
                    // ConnectRequestTask's result never changes the button afterwards.
                    Toast.makeText(getApplicationContext(), "Connect request sent successfully", Toast.LENGTH_SHORT).show();

                    // The request starts first and the button switches to pending right after, so
                    // the button cannot be tapped again while the request is in flight.
                    sendConnectRequest();
                    setPendingState();
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with connect, the like is shown as done before the server replies.
                // setUnlikeState then disables the button so the same like is not sent twice.
                Toast.makeText(getApplicationContext(), "Liked Successfully", Toast.LENGTH_SHORT).show();

                sendLikeRequest();
                setUnlikeState();
            }
        });

    }


    /**
     * Sends the connect request and then refreshes the viewer's cached connection data.
     * AsyncTask.execute uses a single serial executor on modern Android, so the detail refresh
     * runs only after the request's background work has finished. That lets the refreshed pending
     * list include this user.
     */
    public void sendConnectRequest () {
        try {

            new ConnectRequestTask(userId).execute();
            new ConnectionDetailTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the button in connect mode: white text on the rounded button, which the click listener
     * turns into a connect request. getDrawable and getColor are the resource calls without a
     * theme argument, and any failure is only logged.
     */
    public void setConnectState () {
        try {
            connectMode = "c";
            connectButton.setText("Connect");
            connectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.connect_white, 0, 0, 0);
            connectButton.setBackground(getResources().getDrawable(R.drawable.round_corner_button));
            connectButton.setTextColor(getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each contact value, it hides both the TextInputLayout and the field inside it when the
     * value is empty, and otherwise shows and fills them. Callers decide whether the viewer may
     * see contact details at all. This method only deals with empty values.
     */
    public void showContactDetails () {
        try {
            // A null email, meaning the profile never loaded, throws here and the catch at the end
            // skips the remaining contact fields.
            if (email.equalsIgnoreCase("")) {
                primaryEmailLayout.setVisibility(View.GONE);
                primaryEmailField.setVisibility(View.GONE);
            } else {
                primaryEmailLayout.setVisibility(View.VISIBLE);
                primaryEmailField.setVisibility(View.VISIBLE);
                primaryEmailField.setText(email);
            }

            if (secondaryEmail.equalsIgnoreCase("")) {
                secondaryEmailLayout.setVisibility(View.GONE);
                secondaryEmailField.setVisibility(View.GONE);
            } else {
                secondaryEmailLayout.setVisibility(View.VISIBLE);
                secondaryEmailField.setVisibility(View.VISIBLE);
                secondaryEmailField.setText(secondaryEmail);
            }

            if (mobileNo.equalsIgnoreCase("")) {
                primaryMobileLayout.setVisibility(View.GONE);
                primaryMobileField.setVisibility(View.GONE);
            } else {
                primaryMobileLayout.setVisibility(View.VISIBLE);
                primaryMobileField.setVisibility(View.VISIBLE);
                primaryMobileField.setText(mobileNo);
            }

            if (secondaryMobileNo.equalsIgnoreCase("")) {
                secondaryMobileLayout.setVisibility(View.GONE);
                secondaryMobileField.setVisibility(View.GONE);
            } else {
                secondaryMobileLayout.setVisibility(View.VISIBLE);
                secondaryMobileField.setVisibility(View.VISIBLE);
                secondaryMobileField.setText(secondaryMobileNo);
            }

            // The address uses the same addressLayout and addressText that showPersonalDetails
            // fills, so either method can reveal the address.
            if (permanentAddress.equalsIgnoreCase("")) {
                addressLayout.setVisibility(View.GONE);
                addressText.setVisibility(View.GONE);
            } else {
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(permanentAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the bundled students_user drawable in the round profile image view. showProfileDetails
     * calls it when the target's photo setting does not admit this viewer.
     */
    public void loadProfileImage () {
        try {
            // Decoding happens on the calling thread. Only setting the bitmap is posted through
            // runOnUiThread, which runs the Runnable straight away when called on the UI thread,
            // as it is from onPostExecute.
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.students_user);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    profileImageView.setImageBitmap(bitmap);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every header and card from the fields ProfileLoadTask set, and must run on the UI
     * thread after that task finishes. It goes in stages: the role label, then the connect/like
     * buttons from the relationship lists and settingProfile, then the header texts and scores,
     * then the contact and personal cards (connected viewers only), then the father card and score
     * layout for role id 4, and last the photo rule. Each stage's exceptions are caught, so a bad
     * value stops only part of the screen.
     */
    public void showProfileDetails () {
        try {
            try {

            // The role chip is hidden, yet its text and colour are still set below, so the popup
            // and the chip stay in step if the chip is shown again.
            roleEdit.setVisibility(View.INVISIBLE);
            // roleId "" (profile not loaded) or any non-numeric text throws NumberFormatException.
            // The catch right after this switch then returns, so nothing else on the screen is
            // filled.
            switch (Integer.parseInt(roleId)) {
                case 14: {
                    roleLabel = "P ";
                    reg_role = " Industry Professional (P)";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_P));
                    break;
                }
                case 3: {
                    roleLabel = "T ";
                    reg_role = "  Teacher (T) ";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                }
                case 4: {
                    roleLabel = "S ";
                    reg_role = " Student (S)";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_S));
                    break;
                }
                // Ids 3 and 6 both show Teacher. Ids 10 and 13 share the role_M colour but show
                // different labels.
                case 6: {
                    roleLabel = "T ";
                    reg_role = "  Teacher (T) ";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                }
                case 10: {
                    roleLabel = "E ";
                    reg_role = " Educators (E)";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_M));
                    break;
                }
                case 13: {
                    roleLabel = "M ";
                    reg_role = " Management (M)";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_M));
                    break;
                }
                case 15: {
                    roleLabel = "O ";
                    reg_role = " Other Educators (O)";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_O));
                    break;
                }
                // Any id not listed, numeric but unknown, falls here and is shown as Alumni.
                default: {
                    roleLabel = "A ";
                    reg_role = " Alumni (A)";
                    roleEdit.setText(" Role : " + roleLabel);
                    roleEdit.setBackgroundColor(getResources().getColor(R.color.role_A));
                    break;
                }

            }
            } catch (Exception e) {
                e.printStackTrace();
                // This return leaves the whole screen unfilled when the role id cannot be parsed,
                // including the name and buttons.
                return;
            }
            // Connect/message and like buttons depend on the relation to this user and on the user's privacy settings
                try {
            // Three relationship states are tested in order: connected, pending, then neither. For
            // connected users the connect button becomes Message; for pending users it becomes
            // Pending; otherwise it becomes Connect. Each privacy key is read as: "all" shows the
            // button, "no" hides it, and a group name hides it from viewers outside that group.
            // Any other value shows it. A null settingProfile or a missing key throws, and the
            // catch after this block skips only the button setup.
            if (connectedUserIdList.contains(userId))  {
                // A user the viewer has not liked gets the active Like button (setLikeState). A
                // liked one gets the disabled UnLike state, as in the else branch.
                if (!likedUserIdList.contains(userId)) {

                    // A viewer whose stored role id is 4 (the id the role switch labels Student)
                    // is hidden by the value "academician". Every other viewer is hidden by
                    // "Student". Example: message_request "academician" and viewer RoleId "4"
                    // means the connect button is removed and the like button centred.
                    if (Integer.parseInt(registerRoleId) == 4) {
                        if (!settingProfile.getString("message_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("message_request").equalsIgnoreCase("academician")) {
                                // Centring the row keeps the like button in the middle once the
                                // connect button is gone.
                                connectLikeLayout.setGravity(Gravity.CENTER);
                                connectButton.setVisibility(View.GONE);
                            } else {
                                // Reached for values other than "all" and the blocked group, such
                                // as the viewer's own group. Only the literal "no" still hides the
                                // button here.
                                if(!settingProfile.getString("message_request").equalsIgnoreCase("no")){
                                    setMessageState();
                                }
                                else {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setMessageState();
                        }

                        if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("like_request").equalsIgnoreCase("academician")) {
                                likeButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                    setLikeState();
                                }
                                else {
                                    likeButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setLikeState();
                        }



                    }
                    else {
                        // Mirror of the branch above for viewers whose role id is not 4. Here
                        // "Student" is the value that excludes them, and "academician" falls
                        // through and shows the button.
                        if (!settingProfile.getString("message_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("message_request").equalsIgnoreCase("Student")) {
                                connectLikeLayout.setGravity(Gravity.CENTER);
                                connectButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("message_request").equalsIgnoreCase("no")){
                                    setMessageState();
                                }
                                else {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setMessageState();
                        }


                        if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("like_request").equalsIgnoreCase("Student")) {
                                likeButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                    setLikeState();
                                }
                                else {
                                    likeButton.setVisibility(View.GONE);
                                }


                            }
                        }
                        else {
                            setLikeState();
                        }


                    }

                }
                else {
                    // Same message_request rules as the not-liked case. The like button differs:
                    // when it is shown it goes straight to the disabled UnLike state, because this
                    // viewer already liked the user.
                    if (Integer.parseInt(registerRoleId) == 4) {
                        if (!settingProfile.getString("message_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("message_request").equalsIgnoreCase("academician")) {
                                connectLikeLayout.setGravity(Gravity.CENTER);
                                connectButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("message_request").equalsIgnoreCase("no")){
                                    setMessageState();
                                }
                                else {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setMessageState();
                        }
                        if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("like_request").equalsIgnoreCase("academician")) {
                                likeButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                    setUnlikeState();
                                }
                                else {
                                    likeButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setUnlikeState();
                        }
                    }
                    else {
                        if (!settingProfile.getString("message_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("message_request").equalsIgnoreCase("Student")) {
                                connectLikeLayout.setGravity(Gravity.CENTER);
                                connectButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("message_request").equalsIgnoreCase("no")){
                                    setMessageState();
                                }
                                else {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setMessageState();
                        }
                        if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                            if (settingProfile.getString("like_request").equalsIgnoreCase("Student")) {
                                likeButton.setVisibility(View.GONE);
                            } else {
                                if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                    setUnlikeState();
                                }
                                else {
                                    likeButton.setVisibility(View.GONE);
                                }

                            }
                        }
                        else {
                            setUnlikeState();
                        }
                    }

                }

            }
            else {
                // A pending request ignores every privacy setting. The button shows Pending and
                // stays disabled, and the like button follows only whether the viewer already
                // liked this user.
                if (pendingUserIdList.contains(userId))  {
                    if (!likedUserIdList.contains(userId)) {
                        setPendingState();
                        setLikeState();
                    }

                    else {
                        setPendingState();
                        setUnlikeState();
                    }
                }
                else {
                    // Neither connected nor pending: connection_request, not message_request, now
                    // decides whether a Connect button is offered. like_request decides the like
                    // button as before.
                    if (likedUserIdList.contains(userId))  {
                        if (Integer.parseInt(registerRoleId) == 4) {
                            // Example: connection_request "no" for any viewer gives the literal
                            // "no" check, so the connect button is hidden and the row centred.
                            // "all" calls setConnectState, so the next click sends a connect
                            // request.
                            if (!settingProfile.getString("connection_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("connection_request").equalsIgnoreCase("academician")) {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("connection_request").equalsIgnoreCase("no")){
                                        setConnectState();
                                    }
                                    else {
                                        connectLikeLayout.setGravity(Gravity.CENTER);
                                        connectButton.setVisibility(View.GONE);
                                    }

                                }
                            }
                            else {
                                setConnectState();
                            }

                            if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("like_request").equalsIgnoreCase("academician")) {
                                    likeButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                        setUnlikeState();
                                    }
                                    else {
                                        likeButton.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                setUnlikeState();
                            }
                        }
                        else {
                            if (!settingProfile.getString("connection_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("connection_request").equalsIgnoreCase("Student")) {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("connection_request").equalsIgnoreCase("no")){
                                        setConnectState();
                                    }
                                    else {
                                        connectLikeLayout.setGravity(Gravity.CENTER);
                                        connectButton.setVisibility(View.GONE);
                                    }

                                }
                            }
                            else {
                                setConnectState();
                            }

                            if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("like_request").equalsIgnoreCase("Student")) {
                                    likeButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                        setUnlikeState();
                                    }
                                    else {
                                        likeButton.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                setUnlikeState();
                            }
                        }
                    }
                    else {
                        // Same checks as the liked branch above, but a visible like button gets
                        // the active Like state because this viewer has not liked the user yet.
                        if (Integer.parseInt(registerRoleId) == 4) {
                            if (!settingProfile.getString("connection_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("connection_request").equalsIgnoreCase("academician")) {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("connection_request").equalsIgnoreCase("no")){
                                        setConnectState();
                                    }
                                    else {
                                        connectLikeLayout.setGravity(Gravity.CENTER);
                                        connectButton.setVisibility(View.GONE);
                                    }

                                }
                            }
                            else {
                                setConnectState();
                            }

                            if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("like_request").equalsIgnoreCase("academician")) {
                                    likeButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                        setLikeState();
                                    }
                                    else {
                                        likeButton.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                setLikeState();
                            }
                        }
                        else {
                            if (!settingProfile.getString("connection_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("connection_request").equalsIgnoreCase("Student")) {
                                    connectLikeLayout.setGravity(Gravity.CENTER);
                                    connectButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("connection_request").equalsIgnoreCase("no")){
                                        setConnectState();
                                    }
                                    else {
                                        connectLikeLayout.setGravity(Gravity.CENTER);
                                        connectButton.setVisibility(View.GONE);
                                    }

                                }
                            }
                            else {
                                setConnectState();
                            }

                            if (!settingProfile.getString("like_request").equalsIgnoreCase("all")) {
                                if (settingProfile.getString("like_request").equalsIgnoreCase("Student")) {
                                    likeButton.setVisibility(View.GONE);
                                } else {
                                    if(!settingProfile.getString("like_request").equalsIgnoreCase("no")){
                                        setLikeState();
                                    }
                                    else {
                                        likeButton.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                setLikeState();
                            }
                        }
                    }

                }
            }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches set the text, so an empty first name leaves the name line blank
            // instead of showing the username.
            if (firstName.equals(""))
                nameTv.setText("");
            else

                nameTv.setText(firstName);

            try {
            // With no professional title, the headline falls back on the target's role: "Student"
            // for role id 4, "Educator" for every other id. A non-empty title is shown as sent.
            if (professionalTitle.equals(""))
                if (Integer.parseInt(roleId) == 4) {
                    headlineText.setText("Student");
                } else
                headlineText.setText("Educator");

            else
                headlineText.setText(professionalTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (city.equals(""))
                cityText.setText("");
            else
                cityText.setText(city);


            // profileCompletion must be a whole number. "65" shows "Profile Completion - 65%" and
            // a bar at 65, while text such as "65.5" throws and the outer catch skips everything
            // below.
            if (profileCompletion.equals("")) {
                strengthText.setText("Profile Completion - 0%");
                strengthBar.setProgress(0);
            } else {
                strengthText.setText("Profile Completion - " + profileCompletion + "%");
                strengthBar.setProgress(Integer.parseInt(profileCompletion));
            }
            // The counters come from the profile response, not from ConnectionDetailTask, so they
            // reflect the moment of loading and do not change after a like.
            if (profileViewCount.equals(""))
                viewsText.setText("0");
            else
                viewsText.setText(profileViewCount);

            if (profileLikeCount.equals(""))
                likesText.setText("0");
            else
                likesText.setText(profileLikeCount);

            if (profileConnectionCount.equals(""))
                connectionsText.setText("0");
            else
                connectionsText.setText(profileConnectionCount);

            // An empty score still shows the percent sign on its own, so the score card never has
            // a blank value.
            if (aptitudeScore.equals(""))
                scoreL1Text.setText("%");
            else
                scoreL1Text.setText(aptitudeScore + "%");

            if (languageScore.equals(""))
                scoreL2Text.setText("%");
            else
                scoreL2Text.setText(languageScore + "%");

            // Summary and specialisations are editable fields used for display; they are hidden
            // rather than left empty when the value is blank.
            if (summary.equals("")) {
                summaryEdit.setVisibility(View.GONE);
            }

            else {
                summaryEdit.setVisibility(View.VISIBLE);
                summaryEdit.setText(summary);
            }

            if (specialization.equals("")) {
                specialisationsEdit.setVisibility(View.GONE);
            }
            else if (specialization.equalsIgnoreCase("null")) {
                specialisationsEdit.setVisibility(View.GONE);
            }

            else {
                try {
                    specialisationsEdit.setVisibility(View.VISIBLE);

                    // Each comma-separated part is followed by " , ". Example: "Java,Python" gives
                    // "Java , Python , ", with the separator also after the last word. Spaces
                    // around the commas in the input are kept.
                    String[] words = specialization.split(",");

                    for (int i = 0; i < words.length; i++) {
                        specialisationsBuilder.append(words[i] + " , ");
                    }
                    specialisationsEdit.setText(specialisationsBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Contact and personal cards are only considered for connected viewers. Everyone else
            // gets both cards hidden further below, whatever the settings say.
            if (connectedUserIdList.contains(userId)) {
                // Here "all" is matched case-sensitively, while the other values ignore case. A
                // value that is none of "all", "no", "academician" or "Student" changes nothing,
                // so the card keeps its layout visibility with unfilled fields.
                if (!settingProfile.getString("contact_details").equals("all")) {
                    if (settingProfile.getString("contact_details").equalsIgnoreCase("no")) {
                        contactDetailsCard.setVisibility(View.GONE);
                    } else if (settingProfile.getString("contact_details").equalsIgnoreCase("academician")) {
                        if (Integer.parseInt(registerRoleId) != 4) {
                            showContactDetails();
                        } else {
                            contactDetailsCard.setVisibility(View.GONE);
                        }
                    } else if (settingProfile.getString("contact_details").equalsIgnoreCase("Student")) {
                        if (Integer.parseInt(registerRoleId) == 4) {
                            showContactDetails();
                        } else {
                            contactDetailsCard.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showContactDetails();
                }

                // Same rule for personal details, with the two group values tested in the opposite
                // order. The outcome per value is the same as for contact details.
                if (!settingProfile.getString("personal_details").equals("all")) {
                    if (settingProfile.getString("personal_details").equalsIgnoreCase("no")) {
                        personalDetailsCard.setVisibility(View.GONE);
                    } else if (settingProfile.getString("personal_details").equalsIgnoreCase("Student")) {
                        if (Integer.parseInt(registerRoleId) == 4) {
                            showPersonalDetails();
                        } else {
                            personalDetailsCard.setVisibility(View.GONE);
                        }
                    } else if (settingProfile.getString("personal_details").equalsIgnoreCase("academician")) {
                        if (Integer.parseInt(registerRoleId) == 4) {
                            personalDetailsCard.setVisibility(View.GONE);
                        } else {
                            showPersonalDetails();
                        }
                    }
                } else {
                    showPersonalDetails();

                }
            }
            else {
                personalDetailsCard.setVisibility(View.GONE);
                contactDetailsCard.setVisibility(View.GONE);
            }



            // The father fields are filled for every viewer and every role. Whether anyone sees
            // them is decided by the fatherDetailsCard visibility below, which depends only on the
            // target's role.
            if (fatherName.equalsIgnoreCase("")) {
                fatherNameLayout.setVisibility(View.GONE);
                fatherNameText.setVisibility(View.GONE);
            } else {
                fatherNameLayout.setVisibility(View.VISIBLE);
                fatherNameText.setVisibility(View.VISIBLE);
                fatherNameText.setText(fatherName);
            }

            if (fatherProfession.equalsIgnoreCase("")) {
                fatherOccupationLayout.setVisibility(View.GONE);
                fatherOccupationText.setVisibility(View.GONE);
            } else {
                fatherOccupationLayout.setVisibility(View.VISIBLE);
                fatherOccupationText.setVisibility(View.VISIBLE);
                fatherOccupationText.setText(fatherProfession);
            }

            if (fatherMobile.equalsIgnoreCase("")) {
                fatherMobileLayout.setVisibility(View.GONE);
                fatherMobileField.setVisibility(View.GONE);
            } else {
                fatherMobileLayout.setVisibility(View.VISIBLE);
                fatherMobileField.setVisibility(View.VISIBLE);
                fatherMobileField.setText(fatherMobile);
            }

            if (fatherEmail.equalsIgnoreCase("")) {
                fatherEmailLayout.setVisibility(View.GONE);
                fatherEmailField.setVisibility(View.GONE);
            } else {
                fatherEmailLayout.setVisibility(View.VISIBLE);
                fatherEmailField.setVisibility(View.VISIBLE);
                fatherEmailField.setText(fatherEmail);
            }

            if (fatherAddress.equalsIgnoreCase("")) {
                fatherAddressLayout.setVisibility(View.GONE);
                fatherAddressField.setVisibility(View.GONE);
            } else {
                fatherAddressLayout.setVisibility(View.VISIBLE);
                fatherAddressField.setVisibility(View.VISIBLE);
                fatherAddressField.setText(fatherAddress);
            }


            // Scores and the father card belong to role id 4 profiles only. They are shown or
            // hidden on every call, so the result never depends on earlier visibility.
            if (Integer.parseInt(roleId) == 4) {
                scoreLayout.setVisibility(View.VISIBLE);
                fatherDetailsCard.setVisibility(View.VISIBLE);
            }
            else {
                scoreLayout.setVisibility(View.GONE);
                fatherDetailsCard.setVisibility(View.GONE);
            }

            // The placeholder image is loaded unless the photo setting allows this viewer
            if (settingProfile.getString("photo").equalsIgnoreCase("all")) {
                return;
            }
            // The role checks here compare the string "4" directly, not a parsed number, so a
            // stored role id such as "04" would count as not being a student.
            if (settingProfile.getString("photo").equalsIgnoreCase("student") && registerRoleId.equals("4")) {
                return;
            }
            if (settingProfile.getString("photo").equalsIgnoreCase("academician") && !registerRoleId.equals("4")) {
                return;
            }
            loadProfileImage();

            } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Looks up every view from the public_profile layout, so it must run after setContentView. It
     * also creates the four item lists, and must do so before ProfileLoadTask starts, because that
     * task appends to them. onCreate calls it first for that reason.
     */
    public void initViews () {
        try {

        toolbar = (Toolbar) findViewById(R.id.public_toolbar);
        // Making the toolbar the action bar gives it the up arrow; its click is handled by the
        // navigation listener in initListeners, which finishes the activity.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Profile");

        }

        primaryEmailLayout = (TextInputLayout) findViewById(R.id.pro_primaryemail_lo);
        secondaryEmailLayout = (TextInputLayout) findViewById(R.id.pro_secondaryemail_lo);
        primaryMobileLayout = (TextInputLayout) findViewById(R.id.pro_primarymobile_lo);
        secondaryMobileLayout = (TextInputLayout) findViewById(R.id.pro_secondarymobile_lo);
        TextInputLayout contactAddressLayout = (TextInputLayout) findViewById(R.id.pro_percontact_lo);
        dobLayout = (TextInputLayout) findViewById(R.id.pro_dob_lo);
        genderLayout = (TextInputLayout) findViewById(R.id.pro_gender_lo);
        aadharLayout = (TextInputLayout) findViewById(R.id.pro_aadhar_lo);
        religionLayout = (TextInputLayout) findViewById(R.id.pro_religion_lo);
        relationLayout = (TextInputLayout) findViewById(R.id.pro_relation_lo);
        addressLayout = (TextInputLayout) findViewById(R.id.pro_conaddress_lo);
        fatherNameLayout = (TextInputLayout) findViewById(R.id.pro_fathername_lo);
        fatherOccupationLayout = (TextInputLayout) findViewById(R.id.pro_fatherocc_lo);
        fatherEmailLayout = (TextInputLayout) findViewById(R.id.pro_fatheremail_lo);
        fatherMobileLayout = (TextInputLayout) findViewById(R.id.pro_fathermob_lo);
        fatherAddressLayout = (TextInputLayout) findViewById(R.id.pro_fatheradd_lo);

        // The role chip is an EditText used only as a clickable label. Its click opens the role
        // popup.
        roleEdit = (EditText) findViewById(R.id.role_popup);



        personalDetailsCard = (CardView) findViewById(R.id.public_pro_personal_layout);
        contactDetailsCard = (CardView) findViewById(R.id.public_pro_contactdetails_layout);
        fatherDetailsCard = (CardView) findViewById(R.id.pro_fatherdetails_layout);

        nameTv = (TextView) findViewById(R.id.public_pro_name);
        headlineText = (TextView) findViewById(R.id.public_pro_headline);
        cityText = (TextView) findViewById(R.id.public_pro_city);
        strengthText = (TextView) findViewById(R.id.public_pro_header_strength);
        likesText = (TextView) findViewById(R.id.public_tvLikes);
        viewsText = (TextView) findViewById(R.id.public_tvViews);
        connectionsText = (TextView) findViewById(R.id.public_tvConnections);

        scoreL1Text = (TextView) findViewById(R.id.public_card_score_l1_value);
        scoreL2Text = (TextView) findViewById(R.id.public_card_score_l2_value);

        dobText = (TextView) findViewById(R.id.public_pro_dob);
        genderText = (TextView) findViewById(R.id.public_pro_gender);
        aadharField = (EditText) findViewById(R.id.public_pro_aadhar);
        religionField = (EditText) findViewById(R.id.public_pro_religion);
        residenceStatusField = (EditText) findViewById(R.id.public_pro_rstatus);
        addressText = (TextView) findViewById(R.id.public_pro_address);

        fatherNameText = (TextView) findViewById(R.id.public_pro_fathername);
        fatherOccupationText = (TextView) findViewById(R.id.public_pro_fatheroccu);
        fatherEmailField = (EditText) findViewById(R.id.public_pro_fatheremail);
        fatherMobileField = (EditText) findViewById(R.id.public_pro_fathermob);
        fatherAddressField = (EditText) findViewById(R.id.public_pro_fatheraddress);

        primaryEmailField = (EditText) findViewById(R.id.public_pro_primaryemail);
        secondaryEmailField = (EditText) findViewById(R.id.public_pro_secondaryemail);
        primaryMobileField = (EditText) findViewById(R.id.public_pro_primarymobile);
        secondaryMobileField = (EditText) findViewById(R.id.public_pro_secondarymobile);

        EditText contactAddrEdit = (EditText) findViewById(R.id.public_pro_contactaddr);
        moreSpinner = (Spinner) findViewById(R.id.connect_more);
        connectLikeLayout = (LinearLayout) findViewById(R.id.pro_connect_like);
        connectButton = (Button) findViewById(R.id.pro_bConnect);
        likeButton = (Button) findViewById(R.id.connect_like);

        summaryEdit = (EditText) findViewById(R.id.public_pro_summary_edit);

        specialisationsEdit = (EditText) findViewById(R.id.public_etaddspecialisations);

        // These lists are created once per activity. Every ProfileLoadTask run appends to them
        // rather than replacing them.
        awardsList = new ArrayList<>();
        skillsList = new ArrayList<ProfileDetailItem>();
        academicList = new ArrayList<ProfileDetailItem>();
        experienceItems = new ArrayList<ProfileDetailItem>();


        // The image view is cast to RoundedImageView, so the layout must declare that view type or
        // this cast throws.
        profileImageView = (RoundedImageView) findViewById(R.id.public_pro_main);

        spinText = (EditText)findViewById(R.id.spin_text);

        strengthBar = (ProgressBar) findViewById(R.id.public_pro_strength_pgrBar);


        educationList = (CustomFullLengthListView) findViewById(R.id.public_pro_edu_listview);
        achievementsList = (CustomFullLengthListView) findViewById(R.id.public_pro_achievements_listview);
        skillList = (CustomFullLengthListView) findViewById(R.id.public_pro_skill_listview);
        experienceList = (CustomFullLengthListView) findViewById(R.id.public_pro_exp_listview);

            // The spinner shows a "More.." label field next to it. The first option is a blank so
            // nothing is chosen at first.
            spinText.setText("More..");
        moreOptions.add(" ");
        moreOptions.add("Report or Block");
        moreOptions.add("Remove Connection");
        moreOptions.add("Share");
        moreOptionsAdapter = new SpinnerItemAdapter(getApplicationContext(), moreOptions);
        moreSpinner.setAdapter(moreOptionsAdapter);

    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: views are found before any task can touch them, ProfileLoadTask starts
     * before the id lists are parsed, and listeners are attached in between. The lists are still
     * filled in time, because the task's onPostExecute is posted to the main thread and cannot run
     * until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_profile);

        try {
             // scoreLayout is looked up here instead of in initViews, before anything else that
             // might throw inside this try.
             scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
            Intent intent = this.getIntent();
            // userId is the profile being viewed. It is passed to every request task and tested
            // against the relationship lists, and a missing extra leaves it null.
            userId = intent.getStringExtra("userid");
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = conMgr.getActiveNetworkInfo();
            boolean networkStatus = ni != null && ni.isConnectedOrConnecting();
            // Only a missing active network shows the warning dialog. Its "Turn ON" button just
            // closes the dialog and opens no settings screen.
            if (ni == null && !networkStatus) {
                final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText("Oops...");
                pDialog.setContentText("You are not connected to internet!");
                pDialog.setConfirmText("Turn ON");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                pDialog.show();
            }
            String profile_id = String.valueOf(AppHelper.getStringPreference(getApplicationContext(), "UserId", ""));
            // The viewer's own role id, used for every "academician" or "Student" privacy check in
            // showProfileDetails.
            registerRoleId = AppHelper.getStringPreference(getApplicationContext(), "RoleId", "");

            initViews();
            // Without internet the profile task is never started, so showProfileDetails never runs
            // and the screen keeps its layout defaults.
            if (AppGlobals.isInternetAvailable(getApplicationContext())) {
                new ProfileLoadTask().execute();
            }
            initListeners();
            // A "view" action is recorded on every open, whether or not the profile loads, and its
            // result is not shown.
            new ProfileActionTask(userId, "view").execute();

            // Example: the preference "12,15," splits into "12" and "15" (String.split drops
            // trailing empty parts). An empty preference splits to one "" entry, which the empty
            // check skips, leaving the list empty.
            connectedUserIdList = new ArrayList<>();
            pendingUserIdList = new ArrayList<>();
            likedUserIdList = new ArrayList<>();
            connectedUserIdsText = AppHelper.getStringPreference(PublicProfile.this, "connectedUserId", "");
            pendingUserIdsText = AppHelper.getStringPreference(PublicProfile.this, "pendingUserId", "");
            likedUserIdsText = AppHelper.getStringPreference(PublicProfile.this, "likedUserId", "");


            String[] bits_C = connectedUserIdsText.split(",");
            for (String value : bits_C) {
                if (!value.equalsIgnoreCase("")) connectedUserIdList.add(value);
            }

            String[] bits_L = likedUserIdsText.split(",");
            for (String value : bits_L) {
                if (!value.equalsIgnoreCase("")) likedUserIdList.add(value);
            }
            String[] bits_P = pendingUserIdsText.split(",");
            for (String value : bits_P) {
                if (!value.equalsIgnoreCase("")) pendingUserIdList.add(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared static DialogText.isShown flag each time this screen returns to the
     * foreground, before the framework's onResume.
     */
    @Override
    protected void onResume() {
        try {
            DialogText.isShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The like goes through ProfileActionTask with action "like". The following detail refresh, on
     * the same serial executor, then picks up the updated liked ids for the next time a profile
     * screen opens.
     */
    public void sendLikeRequest () {
        try {
            new ProfileActionTask(userId, "like").execute();
            new ConnectionDetailTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The not-yet-liked look: gray "Like" text and icon on the bordered button. It does not
     * re-enable the button, so a button disabled by setUnlikeState stays disabled.
     */
    public void setLikeState () {
        try {
            likeButton.setText("Like");
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray, 0, 0, 0);
            likeButton.setBackground(getResources().getDrawable(R.drawable.round_button_app_color_border));
            likeButton.setTextColor(getResources().getColor(R.color.gray));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ChatActivity for the viewed user. It is reached only from the connect button in
     * message mode, which showProfileDetails sets for connected users.
     */
    public void openChat () {
        try {

            Intent intent = new Intent(PublicProfile.this, ChatActivity.class);
            // An empty first name falls back on the username. An empty image becomes a single
            // space so the extra is never an empty string.
            intent.putExtra("profileName", firstName.equals("") ? username : firstName);
            intent.putExtra("profileImg", profileImage.equals("") ? " " : profileImage);
            intent.putExtra("profileId", userId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
  }

    /**
     * Message mode: the same white-on-rounded look as connect mode, but the click opens chat
     * instead of sending a request.
     */
    public void setMessageState () {
        try {
            connectMode = "m";
            connectButton.setText("Message");
            connectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_white, 0, 0, 0);
            connectButton.setBackground(getResources().getDrawable(R.drawable.round_corner_button));
            connectButton.setTextColor(getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending mode uses the bordered style with app-colour text and disables the button. It is set
     * both from the stored pending list and right after a connect click.
     */
    public void setPendingState () {
        try {
            connectMode = "p";
            connectButton.setText("Pending");
            connectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pending_blue, 0, 0, 0);
            connectButton.setBackground(getResources().getDrawable(R.drawable.round_button_app_color_border));
            connectButton.setEnabled(false);
            connectButton.setTextColor(getResources().getColor(R.color.app_colour));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showContactDetails: each personal value hides its layout and field when empty,
     * and shows and fills them otherwise. Null values from a failed load throw, and the catch ends
     * the pass at that field.
     */
    public void showPersonalDetails () {
        try {
            if (dob.equalsIgnoreCase("")) {
                dobLayout.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
            } else {
                dobLayout.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobText.setText(dob);
            }
            if (gender.isEmpty()) {
                genderLayout.setVisibility(View.GONE);
                genderText.setVisibility(View.GONE);
            } else {
                genderLayout.setVisibility(View.VISIBLE);
                genderText.setVisibility(View.VISIBLE);
                genderText.setText(gender);
            }
            if (aadharNo.isEmpty()) {
                aadharLayout.setVisibility(View.GONE);
                aadharField.setVisibility(View.GONE);
            }
            else {
                aadharLayout.setVisibility(View.VISIBLE);
                aadharField.setVisibility(View.VISIBLE);
                aadharField.setText(aadharNo);
            }
            // The relationship value is shown in the field named residenceStatusField, under
            // relationLayout.
            if (relationship.equalsIgnoreCase("")) {
                relationLayout.setVisibility(View.GONE);
                residenceStatusField.setVisibility(View.GONE);
            }
            else {
                relationLayout.setVisibility(View.VISIBLE);
                residenceStatusField.setVisibility(View.VISIBLE);
                residenceStatusField.setText(relationship);
            }

            if (religion.equalsIgnoreCase("")) {
                religionLayout.setVisibility(View.GONE);
                religionField.setVisibility(View.GONE);
            } else {
                religionLayout.setVisibility(View.VISIBLE);
                religionField.setVisibility(View.VISIBLE);
                religionField.setText(religion);
            }

            // Uses the same address views as showContactDetails, so the address appears if either
            // card's rules admit the viewer.
            if (permanentAddress.equalsIgnoreCase("")) {
                addressLayout.setVisibility(View.GONE);
                addressText.setVisibility(View.GONE);
            }
            else {
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(permanentAddress);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the user as liked and disables the button, so there is no way to undo a like from this
     * screen.
     */
    public void setUnlikeState () {
        try {
            likeButton.setText("UnLike");
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_blue, 0, 0, 0);
            likeButton.setBackground(getResources().getDrawable(R.drawable.round_button_app_color_border));
            likeButton.setTextColor(getResources().getColor(R.color.app_colour));
            likeButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Sends a connect request for the given user on a background thread. Its parsed status is kept in
 * the task and is not used to update the screen.
 */
public class ConnectRequestTask extends AsyncTask<Void, Void, String> {
    String userId, responseText = "", status = "";

    private ConnectRequestTask (String userId) {
        this.userId = userId;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // The response nests JSON inside strings: the top object's "output" holds a JSON
            // string whose "Result" holds another JSON string, which has "status" and
            // "ErrorMessage". Each level is parsed again from its string.
            responseText = new WebServiceClient(PublicProfile.this).sendConnectRequest(userId);
            JSONObject json = new JSONObject(responseText);
            String output = json.getString("output");
            JSONObject data = new JSONObject(output);
            String resp = data.getString("Result");
            JSONObject jData = new JSONObject(resp);
            // status stays "" if any step throws, for example when the response is not JSON or a
            // key is missing.
            status = jData.getString("status");
            String msg = jData.getString("ErrorMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        status.equals("success");
    }
}

/**
 * Downloads the viewed profile on a background thread into activity fields and the four item
 * lists. Its onPostExecute then displays everything on the UI thread. Nothing here touches views,
 * which is why display waits for onPostExecute.
 */
public class ProfileLoadTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground (Void... voids) {
        try {
            // userId is read from the activity field at run time, so it is the id from the
            // launching intent.
            String responseText = new WebServiceClient(PublicProfile.this).getProfileDetails(userId);
            JSONObject json = new JSONObject(responseText);
            String output = json.getString("output");
            JSONObject data = new JSONObject(output);
            String resp = data.getString("Result");
            // profileJson is kept as a field, though only this method reads keys from it.
            profileJson = new JSONObject(resp);
            String status = profileJson.getString("status");
            // A non-success status leaves every profile field at its default: "" for most, null
            // for the contact fields, and null for settingProfile. The section checks below still
            // run on the same object.
            if (status.equals("success")) {
                roleId = profileJson.getString("role_id");
                username = profileJson.getString("username");
                firstName = profileJson.getString("first_name");
                profileImage = profileJson.getString("profile_image");
                professionalTitle = profileJson.getString("professional_title");
                city = profileJson.getString("city");
                profileUrl = profileJson.getString("profile_url");
                hobbies = profileJson.getString("hobbies");
                profileViewCount = profileJson.getString("ViewCount");
                profileLikeCount = profileJson.getString("LikeCount");
                profileConnectionCount = profileJson.getString("ConnectionCount");
                profileCompletion = profileJson.getString("profile_completion");
                aptitudeScore = profileJson.getString("aptitude_score");
                languageScore = profileJson.getString("language_score");
                specialization = profileJson.getString("specialization");

                dob = profileJson.getString("dob");
                fatherName = profileJson.getString("father_name");
                gender = profileJson.getString("gender");
                fatherProfession = profileJson.getString("father_profession");
                language = profileJson.getString("language");
                permanentAddress = profileJson.getString("permanent_address");

                aadharNo =  profileJson.getString("aadhar_no");
                religion = profileJson.getString("religion");
                relationship = profileJson.getString("relationship");
                email = profileJson.getString("email");
                secondaryEmail = profileJson.getString("secondary_email");
                fatherEmail = profileJson.getString("father_email");
                fatherMobile = profileJson.getString("father_mobile");
                fatherAddress = profileJson.getString("father_communication_address");

            mobileNo = profileJson.getString("mobile_no");
            secondaryMobileNo = profileJson.getString("secondary_mobile_no");
            summary = profileJson.getString("summary");
                // setting_profile is itself a JSON string and is parsed a second time. Its keys
                // (message_request, like_request, connection_request, contact_details,
                // personal_details, photo) drive all visibility rules in showProfileDetails.
                settingProfile = new JSONObject(profileJson.getString("setting_profile"));
            }
            // Each section has its own status key and is parsed only when that status is
            // "success". A missing status or field key throws JSONException, which ends parsing,
            // so later sections stay empty while earlier ones keep their items.
            if (profileJson.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                JSONArray educationInfo = new JSONArray(profileJson.getString("Academic"));
                for (int i = 0; i < educationInfo.length(); i++) {
                    JSONObject itemJson = educationInfo.getJSONObject(i);
                    ProfileDetailItem item = new ProfileDetailItem();
                    item.setAcademicType(itemJson.getString("type"));
                    item.setAcademicFromDate(itemJson.getString("from_date"));
                    item.setAcademicToDate(itemJson.getString("to_date"));
                    item.setAcademicPercentage(itemJson.getString("precentage"));
                    item.setAcademicStream(itemJson.getString("stream"));
                    item.setAcademicUniversity(itemJson.getString("university"));
                    item.setAcademicPercentageType(itemJson.getString("percentage_type"));
                    item.setAcademicDescription(itemJson.getString("description"));
                    item.setAcademicId(itemJson.getString("id"));
                    item.setAcademicLocation(itemJson.getString("location"));
                    // Items are appended to lists created in initViews, in the server's order,
                    // which is the order the adapter shows.
                    academicList.add(item);
                }
            }   if (profileJson.getString("CertificateStatus").equalsIgnoreCase("success")) {
                JSONArray skillInfo = new JSONArray(profileJson.getString("Skill"));
                for (int i = 0; i < skillInfo.length(); i++) {
                    JSONObject itemJson = skillInfo.getJSONObject(i);
                    ProfileDetailItem item = new ProfileDetailItem();
                    item.setSkillCourseName(itemJson.getString("course_name"));
                    item.setSkillFromYear(itemJson.getString("from_year"));
                    item.setSkillToYear(itemJson.getString("to_year"));
                    item.setSkillInstitution(itemJson.getString("inst_org_name"));
                    item.setSkillDescription(itemJson.getString("description"));
                    item.setSkillId(itemJson.getString("id"));
                    item.setSkillGrade(itemJson.getString("grade"));
                    item.setSkillLocation(itemJson.getString("location"));
                    skillsList.add(item);
                }
            }

            // Awards are filled from their own keys. Note that "percentage" here differs from the
            // academic key above.
            if (profileJson.getString("AwardStatus").equalsIgnoreCase("success")) {
                JSONArray AwardInfo = new JSONArray(profileJson.getString("Award"));
                for (int i = 0; i < AwardInfo.length(); i++) {
                    JSONObject itemJson = AwardInfo.getJSONObject(i);
                    ProfileDetailItem item = new ProfileDetailItem();

                    item.setAwardName(itemJson.getString("award_name"));
                    item.setAwardFromYear(itemJson.getString("from_year"));
                    item.setAwardInstitution(itemJson.getString("inst_org_name"));
                    item.setAwardPercentage(itemJson.getString("percentage"));
                    item.setAwardDescription(itemJson.getString("description"));
                    item.setAwardGrade(itemJson.getString("grade"));
                    item.setAwardId(itemJson.getString("id"));
                    item.setAwardLocation(itemJson.getString("location"));

                    awardsList.add(item);
                }
            }
            // Experience items carry both years and month names. The adapter turns these into the
            // date range and the computed duration.
            if (profileJson.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                JSONArray experienceInfo = new JSONArray(profileJson.getString("Experience"));
                for (int i = 0; i < experienceInfo.length(); i++) {
                    JSONObject itemJson = experienceInfo.getJSONObject(i);
                    ProfileDetailItem item = new ProfileDetailItem();

                    item.setExperienceTitle(itemJson.getString("title"));
                    item.setExperienceFromYear(itemJson.getString("from_year"));
                    item.setExperienceToYear(itemJson.getString("to_year"));
                    item.setExperienceCompany(itemJson.getString("company"));
                    item.setExperienceCurrentlyWorking(itemJson.getString("currently_working"));
                    item.setExperienceDescription(itemJson.getString("description"));
                    item.setExperienceLocation(itemJson.getString("location"));
                    item.setExperienceId(itemJson.getString("id"));
                    item.setExperienceFromMonth(itemJson.getString("from_month"));
                    item.setExperienceToMonth(itemJson.getString("to_month"));

                    experienceItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread once parsing is finished, whether or not it succeeded, so
     * showProfileDetails also runs with default values after a failure.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        showProfileDetails();

        try {
            // Each list gets a new adapter over its own item list. The section string chosen here
            // selects the branch in DetailListAdapter.getView that formats the rows.
            DetailListAdapter adapter = new DetailListAdapter(PublicProfile.this, academicList, "ACADEMIC");
            educationList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            adapter = new DetailListAdapter(PublicProfile.this, skillsList, "SKILL");
            skillList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            adapter = new DetailListAdapter(PublicProfile.this, experienceItems, "EXPERIENCE");
            experienceList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            adapter = new DetailListAdapter(PublicProfile.this, awardsList, "AWARDS");
            achievementsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        swipeRefresh.setRefreshing(false);
        super.onCancelled();
    }
}

/**
 * Sends a profile action ("view" from onCreate, "like" from the like button) for the given user.
 * The status and message are parsed but nothing on screen depends on them.
 */
public class ProfileActionTask extends AsyncTask<Void, Void, String> {
    String userId = "", responseText = "", actionType = "";

    private ProfileActionTask (String userId, String actionType) {
        this.userId = userId;
        this.actionType = actionType;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Uses the application context rather than the activity.
            responseText = new WebServiceClient(getApplicationContext()).updateProfileLike(userId, actionType);
            JSONObject json = new JSONObject(responseText);
            String output = json.getString("output");
            JSONObject data = new JSONObject(output);
                String resp = data.getString("Result");

            JSONObject jData = new JSONObject(resp);
            String status = jData.getString("status");
            String msg = jData.getString("ErrorMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

}


/**
 * Builds the rows for one profile section. sectionType picks how each ProfileDetailItem's fields
 * map onto a shared row layout: title, subtitle, date line, score line, description, and a bottom
 * rule hidden on the last row. Matching is case-insensitive, and an unknown section type returns
 * the inflated row with its layout defaults.
 */
public class DetailListAdapter extends BaseAdapter {
    ArrayList<ProfileDetailItem> items;
    String sectionType = "";
    Activity activity;

    public DetailListAdapter (Activity activity, ArrayList<ProfileDetailItem> items, String sectionType) {
        this.items = items;
        this.activity = activity;
        this.sectionType = sectionType;
    }

    @Override
    public int getCount() {
        // The count follows the shared list's current size, so items added after binding appear
        // after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ProfileDetailItem, so getItem callers get an index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is never reused. Visibility changes made
     * for one item can therefore never leak into another item's row.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.public_profile_adapter, null);
        try {
            TextView instituteText = (TextView) view.findViewById(R.id.pro_title);

            TextView companyNameText = (TextView) view.findViewById(R.id.pro_sub_title);
            TextView trainingLabel = (TextView) view.findViewById(R.id.test);
            TextView dividerLine = (TextView) view.findViewById(R.id.divider_line);
            TextView customInstituteText = (TextView) view.findViewById(R.id.pro_4_line);
            TextView customStartDateText = (TextView) view.findViewById(R.id.pro_5_line);
            TextView percentageText = (TextView) view.findViewById(R.id.pro_6_line);
            View viewLine = view.findViewById(R.id.pro_view_line);
            final TextView descripTv = (TextView) view.findViewById((R.id.pro_7_line));


            // Every section branch returns its row from inside its own try. If a branch throws,
            // its catch logs it and the row falls through to the final return, partly filled.
            if (sectionType.equalsIgnoreCase("ACADEMIC")) {


               try {
                    // education_Level and stream both read the academic stream. The title is
                    // "type, stream" when the stream is set, and the type alone (or hidden) when
                    // it is empty.
                    String education_Level = items.get(position).getAcademicStream();
                    String stream = items.get(position).getAcademicStream();
                    String percent_type = items.get(position).getAcademicPercentageType();

                    if (education_Level.equals("")) {
                        if (items.get(position).getAcademicType().equalsIgnoreCase("")) {
                            instituteText.setVisibility(View.GONE);
                        } else {
                            instituteText.setText(items.get(position).getAcademicType());
                        }
                    } else
                        instituteText.setText(items.get(position).getAcademicType() + ", " + items.get(position).getAcademicStream());

                    // The score suffix follows the percentage type. Example: percentage "8.2" with
                    // type "CGPA" shows "Score: 8.2 CGPA", while "78" with any other type shows
                    // "Score: 78 %".
                    String percentText_ = "";
                    if (percent_type.equalsIgnoreCase("CGPA"))
                        percentText_ = " CGPA"; else
                        percentText_ = " %";
                    if (stream.equalsIgnoreCase("")) {

                    } else
                        stream = "-" + stream;


                    customInstituteText.setVisibility(View.GONE);

                    // An empty start date hides the year line and the divider between the year and
                    // score lines. The end date is not checked, so "2018 - " can appear when only
                    // the end is missing.
                    if (items.get(position).getAcademicFromDate().equalsIgnoreCase("")) {

                       customStartDateText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);


                    } else {
                        // Html.fromHtml turns the font tag into a gray span for the label only.
                        // BufferType.SPANNABLE keeps that styling in the view.
                        customStartDateText.setText(Html.fromHtml("<font color='Gray'>Year: </font>" + items.get(position).getAcademicFromDate() + " - " + items.get(position).getAcademicToDate()), TextView.BufferType.SPANNABLE);
                    }

                    // An empty percentage hides the score line and also the divider, so one empty
                    // side is enough to drop the divider.
                    if (items.get(position).getAcademicPercentage().equalsIgnoreCase("")) {

                        percentageText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);

                    } else {

                        percentageText.setText(Html.fromHtml("<font color='Gray'>Score: </font>" + items.get(position).getAcademicPercentage() + percentText_), TextView.BufferType.SPANNABLE);
                    }



                    // The subtitle joins university and location with ", " when both exist.
                    // Example: "Anna University" and "Chennai" give "Anna University, Chennai";
                    // with both empty the subtitle is hidden.
                    if (items.get(position).getAcademicLocation().equalsIgnoreCase("")) {
                        if (items.get(position).getAcademicUniversity().equalsIgnoreCase("")) {
                            companyNameText.setVisibility(View.GONE);
                        } else {
                            companyNameText.setText(items.get(position).getAcademicUniversity());
                        }
                    } else if (items.get(position).getAcademicUniversity().equalsIgnoreCase(""))
                        companyNameText.setText(items.get(position).getAcademicLocation());
                    else
                        companyNameText.setText(items.get(position).getAcademicUniversity() + ", " + items.get(position).getAcademicLocation());


                    if (items.get(position).getAcademicDescription().isEmpty()) {
                        descripTv.setVisibility(View.GONE);
                    } else {
                        descripTv.setVisibility(View.VISIBLE);
                        descripTv.setText(items.get(position).getAcademicDescription());

                    }


                    // The separator rule under a row is hidden only on the last item, so the list
                    // has no trailing line.
                    if (position == items.size() - 1) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }

                    return view;


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (sectionType.equalsIgnoreCase("SKILL")) {
                try {
                    // Skills put the course name in the title. Unlike the academic section, the
                    // date and grade lines are set back to VISIBLE explicitly when they have
                    // content.
                    if (items.get(position).getSkillCourseName().equalsIgnoreCase("")) {

                       instituteText.setVisibility(View.GONE);

                    } else {

                        instituteText.setText(items.get(position).getSkillCourseName());
                    }


                    // The subtitle is institution, then location, joined by ", " when both are
                    // present.
                    if (items.get(position).getSkillLocation().equalsIgnoreCase("")) {
                        if(items.get(position).getSkillInstitution().equalsIgnoreCase("")) {
                            companyNameText.setVisibility(View.GONE);
                        }
                        else
                            companyNameText.setText(items.get(position).getSkillInstitution());
                    } else if (items.get(position).getSkillInstitution().equalsIgnoreCase(""))
                        companyNameText.setText(items.get(position).getSkillLocation());
                    else
                        companyNameText.setText(items.get(position).getSkillInstitution() + ", " + items.get(position).getSkillLocation());



                    customInstituteText.setVisibility(View.GONE);


                    // The year line is hidden only when both years are empty. With only a start
                    // year it reads "Year: 2019 - ".
                    if (items.get(position).getSkillFromYear().equalsIgnoreCase("") && items.get(position).getSkillToYear().equalsIgnoreCase("")) {

                        customStartDateText.setVisibility(View.GONE);

                    } else {

                        customStartDateText.setText(Html.fromHtml("<font color='Gray'>Year: </font>" + items.get(position).getSkillFromYear() + " - " + items.get(position).getSkillToYear()), TextView.BufferType.SPANNABLE);
                        customStartDateText.setVisibility(View.VISIBLE);
                    }




                    // An empty grade hides both the grade line and the divider.
                    if (items.get(position).getSkillGrade().equalsIgnoreCase("")) {

                        percentageText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);


                    } else {
                        percentageText.setText(Html.fromHtml("<font color='Gray'>Grade/Level: </font>" + items.get(position).getSkillGrade()), TextView.BufferType.SPANNABLE);
                        percentageText.setVisibility(View.VISIBLE);
                    }



                    if (items.get(position).getSkillDescription().equalsIgnoreCase("")) {
                       descripTv.setVisibility(View.GONE);
                    } else {
                        descripTv.setText(items.get(position).getSkillDescription());
                        descripTv.setVisibility(View.VISIBLE);

                    }


                    if (position == items.size() - 1) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }

                    return view;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sectionType.equalsIgnoreCase("AWARDS")) {
                try {
                    // Awards have a single year rather than a range, and the subtitle puts the
                    // institution before the location, like skills.
                    if (items.get(position).getAwardName().equalsIgnoreCase("")) {

                       instituteText.setVisibility(View.GONE);

                    } else {

                        instituteText.setText(items.get(position).getAwardName());
                    }


                    if (items.get(position).getAwardInstitution().equalsIgnoreCase("")) {
                        if(items.get(position).getAwardLocation().equalsIgnoreCase("")) {
                            companyNameText.setVisibility(View.GONE);
                        }
                        else
                            companyNameText.setText(items.get(position).getAwardLocation());
                    } else if (items.get(position).getAwardLocation().equalsIgnoreCase(""))
                        companyNameText.setText(items.get(position).getAwardInstitution());
                    else
                        companyNameText.setText(items.get(position).getAwardInstitution() + ", " + items.get(position).getAwardLocation());



                    customInstituteText.setVisibility(View.GONE);


                    // A missing award year hides the year line and the divider, so the grade line,
                    // if present, stands alone.
                    if (items.get(position).getAwardFromYear().equalsIgnoreCase("")) {
                        dividerLine.setVisibility(View.GONE);
                       customStartDateText.setVisibility(View.GONE);


                    } else {

                        customStartDateText.setText(Html.fromHtml("<font color='Gray'>Year:  </font>" + items.get(position).getAwardFromYear()), TextView.BufferType.SPANNABLE);
                        customStartDateText.setVisibility(View.VISIBLE);
                    }




                    // An empty grade also hides the divider. Either empty line therefore removes
                    // it.
                    if (items.get(position).getAwardGrade().equalsIgnoreCase("")) {
                        dividerLine.setVisibility(View.GONE);
                        percentageText.setVisibility(View.GONE);

                    } else {
                        percentageText.setText(Html.fromHtml("<font color='Gray'>Grade / Level:  </font>" + items.get(position).getAwardGrade()), TextView.BufferType.SPANNABLE);
                        percentageText.setVisibility(View.VISIBLE);
                    }



                    if (items.get(position).getAwardDescription().equalsIgnoreCase("")) {
                       descripTv.setVisibility(View.GONE);
                    } else {
                        descripTv.setText(items.get(position).getAwardDescription());
                        descripTv.setVisibility(View.VISIBLE);

                    }


                    if (position == items.size() - 1) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    return view;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sectionType.equalsIgnoreCase("EXPERIENCE")) {
                try {
                    // Read once into a local, unlike the other branches, which call
                    // items.get(position) for every field.
                    ProfileDetailItem item = items.get(position);
                    if (item.getExperienceTitle().equalsIgnoreCase("")) {
                        instituteText.setVisibility(View.GONE);
                    } else
                        instituteText.setText(item.getExperienceTitle());

                    // The subtitle is company, then location, joined by ", " when both exist, and
                    // hidden when both are empty.
                    if (item.getExperienceLocation().equalsIgnoreCase("")) {
                        if (item.getExperienceCompany().equalsIgnoreCase(""))
                            companyNameText.setVisibility(View.GONE);
                         else
                            companyNameText.setText(item.getExperienceCompany());
                    } else if (item.getExperienceCompany().equalsIgnoreCase(""))
                        companyNameText.setText(item.getExperienceLocation());
                    else
                        companyNameText.setText(item.getExperienceCompany() + ", " + item.getExperienceLocation());


                    customInstituteText.setVisibility(View.GONE);

                    // No start year means no date line and no divider. The duration below is still
                    // worked out separately from the currently-working flag.
                    if (item.getExperienceFromYear().equalsIgnoreCase("")) {
                        customStartDateText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    } else {
                        try {
                            // Month names are cut to their first three letters and uppercased.
                            // Example: from month "August", year "2019", currently working "yes"
                            // gives "AUG 2019 - present". A month shorter than three letters
                            // throws here, and the inner catch leaves the line with the layout's
                            // text.
                            if (item.getExperienceCurrentlyWorking().equalsIgnoreCase("yes")) {
                                if (item.getExperienceFromMonth().equalsIgnoreCase("")) {
                                    customStartDateText.setText(item.getExperienceFromYear()+ " - "+ "present");
                                    customStartDateText.setVisibility(View.VISIBLE);
                                }
                                else {

                                    customStartDateText.setText(item.getExperienceFromMonth().substring(0, 3).toUpperCase() + " " + item.getExperienceFromYear()+ " - "+ "present");
                                    customStartDateText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // For finished jobs, each side shows its month only when that side
                                // has one. Example: from "March" 2017 to "" 2019 gives "MAR 2017 -
                                // 2019".
                                if (item.getExperienceFromMonth().equalsIgnoreCase("") && item.getExperienceToMonth().equalsIgnoreCase("")) {
                                    customStartDateText.setText(item.getExperienceFromYear() + " - " + item.getExperienceToYear());
                                } else if (item.getExperienceToMonth().equalsIgnoreCase("")) {
                                    customStartDateText.setText(item.getExperienceFromMonth().substring(0, 3).toUpperCase() + " " + item.getExperienceFromYear() + " - " + item.getExperienceToYear());
                                } else if (item.getExperienceFromMonth().equalsIgnoreCase(""))
                                    customStartDateText.setText(item.getExperienceFromYear() + " - " + item.getExperienceToMonth().substring(0, 3).toUpperCase() + " " + item.getExperienceToYear());
                                else
                                    customStartDateText.setText(item.getExperienceFromMonth().substring(0, 3).toUpperCase() + " " + item.getExperienceFromYear() + " - " + item.getExperienceToMonth().substring(0, 3).toUpperCase() + " " + item.getExperienceToYear());
                                customStartDateText.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Duration of the experience, counted in 30-day months
                    if (item.getExperienceCurrentlyWorking().equalsIgnoreCase("")) {
                        // An empty currently-working flag hides the duration line and the divider.
                        // Any value other than "yes" is treated as a finished job.
                        percentageText.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    } else {

                        percentageText.setVisibility(View.VISIBLE);
                        // "MMM yyyy" parses with the default locale, the same locale
                        // DateFormatSymbols uses for the current-month name below. The parsed
                        // start and end therefore agree as long as stored month names match that
                        // locale's short names.
                        SimpleDateFormat parser_ = new SimpleDateFormat("MMM yyyy");
                        Calendar c = Calendar.getInstance();
                        if (item.getExperienceCurrentlyWorking().equalsIgnoreCase("yes")) {
                            if (item.getExperienceFromYear().equals("")) {
                                percentageText.setText("-");
                            } else {
                                // Both parts start at 0. If parsing throws, the row reads "0 year
                                // 0 month" rather than staying blank.
                                long extend_monts = 0, extend_year = 0;
                                try {
                                    int getYear = c.get(Calendar.YEAR);
                                    int currentMonth = c.get(Calendar.MONTH) + 1;
                                    DateFormatSymbols dfs = new DateFormatSymbols();
                                    String[] months = dfs.getShortMonths();
                                    // The calendar month is 1-based after the +1, so subtracting 1
                                    // indexes the 0-based short-month array.
                                    String getMonth = months[currentMonth - 1];
                                    // A start with no month counts from January, as a finished job's does.
                                    Date d1 = parser_.parse((item.getExperienceFromMonth().equals("") ? "Jan" : item.getExperienceFromMonth().substring(0, 3)) + " " + item.getExperienceFromYear());
                                    // The end is the first day of the current month, so days
                                    // already spent in this month are not counted.
                                    Date d2 = parser_.parse(getMonth + " " + getYear);
                                    long diff = d2.getTime() - d1.getTime();
                                    // Example: Jan 2020 to Jan 2022 is 731 days; 731 / 30 = 24
                                    // months, which splits into 2 years and 0 months. Integer
                                    // division drops any remainder of days.
                                    long diffDays = TimeUnit.MILLISECONDS.toDays(diff) / 30;

                                    extend_year = diffDays / 12;
                                    extend_monts = diffDays % 12;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Plural "years" or "months" is used only when a part is above 1.
                                // Both 0 and 1 keep the singular, so "0 year 5 months" and "2
                                // years 1 month" are both possible.
                                if (extend_year <= 1 && extend_monts <= 1)
                                    percentageText.setText(extend_year + " year " + extend_monts + " month");
                                else if (extend_year > 1 && extend_monts <= 1)
                                    percentageText.setText(extend_year + " years " + extend_monts + " month");
                                else if (extend_year <= 1 && extend_monts > 1)
                                    percentageText.setText(extend_year + " year " + extend_monts + " months");
                                else if (extend_year > 1 && extend_monts > 1)
                                    percentageText.setText(extend_year + " years " + extend_monts + " months");
                            }
                        } else {
                            try {
                                // A finished job needs both years. Without either one the line
                                // shows "-" instead of a duration.
                                if (item.getExperienceFromYear().equals("") || item.getExperienceToYear().equals("")) {
                                   percentageText.setText("-");
                                } else {
                                    long extend_monts = 0, extend_year = 0;
                                    try {
                                        String sDate = "";
                                        // A missing month on either end counts from January of
                                        // that year, matching the currently-working case.
                                        if (item.getExperienceFromMonth().equals(""))
                                            sDate = "Jan" + " " + item.getExperienceFromYear();
                                        else
                                            sDate =  item.getExperienceFromMonth().substring(0, 3) + " " + item.getExperienceFromYear();
                                        Date d1 = parser_.parse(sDate);
                                        String eDate = "";
                                        if (item.getExperienceToMonth().equals(""))
                                            eDate = "Jan" + " " + item.getExperienceToYear();
                                        else
                                            eDate = item.getExperienceToMonth().substring(0, 3) + " " + item.getExperienceToYear();
                                        Date d2 = parser_.parse(eDate);
                                        // Same 30-day month count as above. Example: "Jun 2015" to
                                        // "Jun 2018" is 1096 days, 36 months, so "3 years 0
                                        // month".
                                        long diff = d2.getTime() - d1.getTime();
                                        long diffDays = TimeUnit.MILLISECONDS.toDays(diff) / 30;

                                        extend_year = diffDays / 12;
                                        extend_monts = diffDays % 12;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (extend_year <= 1 && extend_monts <= 1)
                                        percentageText.setText(extend_year + " year " + extend_monts + " month");
                                    else if (extend_year > 1 && extend_monts <= 1)
                                        percentageText.setText(extend_year + " years " + extend_monts + " month");
                                    else if (extend_year <= 1 && extend_monts > 1)
                                        percentageText.setText(extend_year + " year " + extend_monts + " months");
                                    else if (extend_year > 1 && extend_monts > 1)
                                        percentageText.setText(extend_year + " years " + extend_monts + " months");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // isEmpty and equalsIgnoreCase("") behave the same here. Both hide the
                    // description when it is blank.
                    if (item.getExperienceDescription().isEmpty()) {
                        descripTv.setVisibility(View.GONE);
                    } else {
                        descripTv.setText(item.getExperienceDescription());
                        descripTv.setVisibility(View.VISIBLE);

                    }


                    if (position == items.size() - 1) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    return view;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
         catch (Exception e) {
        e.printStackTrace();
    }
        // Reached only when a section branch threw, or when the section type matched none of the
        // four names.
        return view;
    }
}

    /**
     * Fetches the viewer's connection summary and stores it in shared preferences. It changes
     * nothing on this screen, since onPostExecute is empty. The stored ids feed onCreate the next
     * time a profile screen opens.
     */
    private class ConnectionDetailTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The same nested output, Result, JSON-string layout as the other requests. Any
                // missing key throws and stops the method before the preferences are written.
                connectionDetailResponse = new WebServiceClient(PublicProfile.this).getConnection(String.valueOf(defaultConnectionId), "connectionDetail");
                JSONObject json = new JSONObject(connectionDetailResponse);
                String output = json.getString("output");
                JSONObject data = new JSONObject(output);
                String resp = data.getString("Result");
                JSONObject details = new JSONObject(resp);

                likeCount = details.getString("likeCount");
                viewCount = details.getString("viewCount");
                connectionCount = details.getString("connectionCount");
                connectedUserIds = details.getString("connectedUserId");
                pendingCount = details.getString("pendingCount");
                pendingUserIds = details.getString("pendingUserId");
                likedUserIds = details.getString("likedUserId");

                // Each dashboard image goes under a numbered key ("like_profile_image0",
                // "like_profile_image1", …). Keys from an earlier, longer list are not removed.
                JSONArray likeImgs = new JSONArray(details.getString("likeDashBoardImg"));
                for (int i = 0; i < likeImgs.length(); i++)
                {
                    JSONObject userJson = likeImgs.getJSONObject(i);
                    AppHelper.putStringPreference(PublicProfile.this, "like_profile_image" + i, userJson.getString("profile_image"));
                }

                JSONArray viewImgs = new JSONArray(details.getString("viewDashBoardImg"));
                for (int i = 0; i < viewImgs.length(); i++)
                {
                    JSONObject userJson = viewImgs.getJSONObject(i);
                    AppHelper.putStringPreference(PublicProfile.this, "view_profile_image" + i, userJson.getString("profile_image"));
                }

                ucash = details.getString("ucash");
                todayUcash = details.getString("todayUcash");

                // The counts and id lists are written together only after every key has been read,
                // so a partly parsed response writes nothing.
                AppHelper.putStringPreference(PublicProfile.this, "likecount", likeCount);
                AppHelper.putStringPreference(PublicProfile.this, "viewcount", viewCount);
                AppHelper.putStringPreference(PublicProfile.this, "connectioncount", connectionCount);

                // These comma-separated id strings are exactly what onCreate splits into
                // connectedUserIdList and pendingUserIdList.
                AppHelper.putStringPreference(PublicProfile.this, "connectedUserId", connectedUserIds);
                AppHelper.putStringPreference(PublicProfile.this, "pendingCount", pendingCount);
                AppHelper.putStringPreference(PublicProfile.this, "pendingUserId", pendingUserIds);
                AppHelper.putStringPreference(PublicProfile.this, "ucash", ucash);
                AppHelper.putStringPreference(PublicProfile.this, "todayUcash", todayUcash);

                // likedUserId is written through the application context, while the other keys use
                // the activity. onCreate reads it back through the activity.
                AppHelper.putStringPreference(getApplicationContext(), "likedUserId", likedUserIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
