/*
 * Builds the rows of a profile list. For each row it decides which avatar to show and which
 * actions to offer: connect, message, like, or accept and reject a join request. Each decision
 * uses the viewer's "RoleId" preference, the profile's privacy JSON, the list mode, and
 * comma-separated id lists kept in preferences. Tapping a like or connect action starts an
 * AsyncTask that calls WebServiceClient, then a LoadDashboardTask that rewrites those same
 * preferences, so later binds read the updated lists. Accept and reject tasks show a dialog whose
 * tap opens Members through membersIntent. Every server reply is unwrapped the same way: a JSON
 * object whose "output" string parses to an object whose "Result" string parses to the object
 * holding the fields.
 */
package com.valvora.campus.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.ChatActivity;
import com.valvora.campus.connect.activity.Members;
import com.valvora.campus.connect.activity.PublicProfile;
import com.valvora.campus.customviews.CircleImageView;
import com.valvora.campus.customviews.ContactRoundView;
import com.valvora.campus.model.AlumniProfile;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;
import com.valvora.campus.webservice.WebServiceClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows depend on listMode, which the code compares case-insensitively against
 * "Member", "Recommend", "Overall" and the empty string. Any other value takes the default path at
 * each of those checks. The profiles list is kept as passed in, and both getItemCount and every
 * bind read it directly.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    private ArrayList<AlumniProfile> profiles;
    private Context context;
    /**
     * The three lists are rebuilt from preferences on every bind. Reading them outside
     * onBindViewHolder gives whatever the most recent bind left in them.
     */
    private ArrayList<String> connectedList;
    private ArrayList<String> pendingList;
    private ArrayList<String> likedList;
    /**
     * likedIdsPref holds the raw preference text read during a bind, while likedIds is filled from
     * the server reply by LoadDashboardTask before it is saved.
     */
    private String likedIdsPref = "", likedIds = "";
    private String connectedIdsPref = "";
    private String pendingIdsPref = "";
    private String listMode="";
    /**
     * These fields, like dashboardJson, are written on the background thread by LoadDashboardTask
     * and then copied into preferences. Nothing else in the class reads them back.
     */
    private String likeCount = "";
    private String viewCount = "";
    private String ucash = "";
    private String todayUcash = "";
    private String connectionCount = "";
    private String connectedIds = "";
    private String pendingCount = "";
    private String pendingIds = "";
    private String dashboardJson = "";
    /**
     * This field is private and static, and nothing in the class changes it. Every dashboard
     * request therefore asks for page 1.
     */
    private static int pageIndex = 1;

    /**
     * ctx is used for preferences, toasts, dialogs, starting activities and building each
     * WebServiceClient.
     */
    public ProfileAdapter(ArrayList<AlumniProfile> profiles,Context ctx,String listMode) {
        this.profiles = profiles;
        context = ctx;
        this.listMode = listMode;
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns a new people recycler item containing a new view for parent
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.studentsfragment_singleitem, parent, false);
        return new ProfileViewHolder(itemView);
    }


    /**
     * Holders are recycled, so each bind resets the visibility, background and listeners it
     * depends on. Any exception thrown while binding is caught at the end and printed, which
     * leaves the row partly bound.
     */
    @Override
    public void onBindViewHolder(final ProfileViewHolder holder, final int position) {
        try {
            final AlumniProfile profile = profiles.get(position);
            String imgUrl = "";
            // This resets the like button for this bind. A GONE set on a previous profile is
            // undone here, and the privacy checks below may hide the button again.
            if(!profile.getLikeStatus().equalsIgnoreCase("0")){
                holder.likeButton.setVisibility(View.VISIBLE);
            }
            else{
                holder.likeButton.setVisibility(View.INVISIBLE);
            }
            holder.dateView.setText(profile.getDate());

            // The role ids come from the "RoleId" preference. For "3" and "6", only
            // Join_List rows show the pending layout. For "11", only buttonLayout is toggled and
            // pendingLayout keeps whatever state the recycled row had.
            if(AppHelper.getStringPreference(context,"RoleId","").equals("3") && profile.getListType().equalsIgnoreCase("Join_List")) {
                holder.pendingLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);
            }
            else if(AppHelper.getStringPreference(context,"RoleId","").equals("6") && profile.getListType().equalsIgnoreCase("Join_List")){
                holder.pendingLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);
            }
            else if(AppHelper.getStringPreference(context,"RoleId","").equals("11")){
                if(profile.getListType().equalsIgnoreCase("Join_List")) {
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                }
                else{
                    holder.buttonLayout.setVisibility(View.GONE);
                }
            }
            else{
                // Roles other than the three checked above hide both the join-request buttons and
                // the pending layout.
                holder.pendingLayout.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
            }
            // The click looks up profiles.get(position) at tap time, using the position captured
            // when the row was bound. It passes the profile's request id, not its user id, to the
            // task.
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlumniProfile profile = profiles.get(position);
                    AcceptRequestTask acceptRequestTask = new AcceptRequestTask(profile.getRequestId());
                    acceptRequestTask.execute();
                }
            });

            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlumniProfile profile = profiles.get(position);
                    RejectRequestTask declineRequestTask = new RejectRequestTask(profile.getRequestId());
                    declineRequestTask.execute();
                }
            });

            // Preference values are comma-separated ids. For example, "12,,34" splits into "12",
            // "" and "34", and the empty piece is dropped, giving [12, 34]. An empty preference
            // splits to a single "" and yields an empty list.
            connectedList = new ArrayList<String>();
            pendingList = new ArrayList<String>();
            likedList = new ArrayList<String>();
            connectedIdsPref = AppHelper.getStringPreference(context, "connectedUserId", "");
            pendingIdsPref = AppHelper.getStringPreference(context, "pendingUserId", "");
            likedIdsPref = AppHelper.getStringPreference(context, "likedUserId", "");

            for (String val : connectedIdsPref.split(",")) {
                if (!val.equalsIgnoreCase("")) {
                    connectedList.add(val);
                }
            }
            for (String val : pendingIdsPref.split(",")) {
                if (!val.equalsIgnoreCase("")) {
                    pendingList.add(val);
                }
            }
            for (String val : likedIdsPref.split(",")) {
                if (!val.equalsIgnoreCase("")) {
                    likedList.add(val);
                }
            }

            holder.nameView.setText(profile.getName());
            holder.summaryView.setText(profile.getSummary());
            imgUrl = profile.getImageUrl();
            // The prefix is added only to a non-empty path. Later code tests imgUrl only for
            // emptiness, and the image load builds its own address from getImageUrl().
            if (!imgUrl.equalsIgnoreCase("")) {
                imgUrl = "https://www.campus-portal.example/" + imgUrl;
            }

            // Privacy settings of the profile decide which actions are offered
            String connectionRequest = " ", likeRequest = " ", messageRequest = " ", photoSetting=" ";
            // Each value defaults to a single space, which contains none of the keywords "all",
            // "student", "Educator" or "no", so a missing key matches nothing below. If the
            // details are not valid JSON, the exception is printed and all four defaults stay in
            // place.
            try {
                JSONObject requestDetailsJson = new JSONObject(profile.getDetailsJson());

                if (requestDetailsJson.has("connection_request")) {
                    connectionRequest = requestDetailsJson.getString("connection_request");
                } else {
                    connectionRequest = " ";
                }
                if (requestDetailsJson.has("like_request")) {
                    likeRequest = requestDetailsJson.getString("like_request");
                } else {
                    likeRequest = " ";
                }
                if (requestDetailsJson.has("message_request")) {
                    messageRequest = requestDetailsJson.getString("message_request");
                } else {
                    messageRequest = " ";
                }
                if (requestDetailsJson.has("photo")) {
                    photoSetting = requestDetailsJson.getString("photo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The role id is read once here and used by every branch below. Role "4" is matched
            // against the keyword "student", and every other role against "Educator".
            final String user_role_id = AppHelper.getStringPreference(context, "RoleId", "");

            // Both conditions test the same thing. A summary with content shows the view again
            // after a recycled row hid it.
            if(profile.getSummary().isEmpty() || profile.getSummary().equals("")){
                holder.summaryView.setVisibility(View.GONE);
            }
            else{
                holder.summaryView.setVisibility(View.VISIBLE);
            }

            // A recycled holder may have hidden the button for its previous profile.
            holder.connectButton.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space in the layout. The connected, pending and default
            // branches below still run in this mode and may change its background, listener, or
            // set it GONE.
            if (listMode.equalsIgnoreCase("Member")) {
                holder.connectButton.setVisibility(View.INVISIBLE);
            } else if (listMode.equalsIgnoreCase("Recommend")) {
                if (user_role_id.equalsIgnoreCase("4")) {
                    // Matching is by substring, so the value "all" or "student,Educator" enables
                    // the button. If neither keyword nor "no" matches, the button stays visible
                    // here.
                    if (connectionRequest.contains("all") || connectionRequest.contains("student")) {
                        holder.connectButton.setVisibility(View.VISIBLE);
                    } else if (connectionRequest.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                } else {
                    if (connectionRequest.contains("all") || connectionRequest.contains("Educator")) {
                        holder.connectButton.setVisibility(View.VISIBLE);
                    } else if (connectionRequest.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // Only modes other than "Member" and "Recommend" touch the footer here, and no
                // branch hides it. In those two modes it keeps the state from the layout or a
                // previous bind.
                holder.footerLayout.setVisibility(View.VISIBLE);
            }

            // Liked profiles get the filled icon and no click listener: one left from an earlier
            // bind of this recycled holder is removed.
            holder.likeButton.setOnClickListener(null);
            // This uses the same role-and-keyword rule as the connect button. For example, with
            // role "4" and like_request "Educator", neither "all" nor "student" matches, so the
            // button is hidden whether or not the profile is already liked.
            if (likedList.contains(profile.getUserId())) {
                if (user_role_id.equalsIgnoreCase("4")) {
                    if (likeRequest.contains("all") || likeRequest.contains("student")) {
                        holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                } else {
                    if (likeRequest.contains("all") || likeRequest.contains("Educator")) {
                        holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (user_role_id.equalsIgnoreCase("4")) {
                    if (likeRequest.contains("all") || likeRequest.contains("student")) {
                        holder.likeButton.setBackgroundResource(R.drawable.unlike_btn);
                        // The toast and the filled icon appear before the server answers, and
                        // ProfileActionTask does not report failure. The icon therefore shows
                        // liked even when the request fails.
                        holder.likeButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                                    AlumniProfile profile = profiles.get(position);
                                    // execute() places both tasks on AsyncTask's serial executor,
                                    // so the dashboard reload runs after the like request. The
                                    // refreshed "likedUserId" preference then makes later binds
                                    // show this profile as liked with no listener.
                                    ProfileActionTask profileActionTask = new ProfileActionTask(profile.getUserId(), "like");
                                    profileActionTask.execute();
                                    LoadDashboardTask loadDashboardTask = new LoadDashboardTask();
                                    loadDashboardTask.execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                } else {
                    if (likeRequest.contains("all") || likeRequest.contains("Educator")) {
                        holder.likeButton.setBackgroundResource(R.drawable.unlike_btn);
                        holder.likeButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                                    AlumniProfile profile = profiles.get(position);
                                    ProfileActionTask profileActionTask = new ProfileActionTask(profile.getUserId(), "like");
                                    profileActionTask.execute();
                                    LoadDashboardTask loadDashboardTask = new LoadDashboardTask();
                                    loadDashboardTask.execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                }
            }

            // The request layout is reset to visible on each bind and hidden only for connected or
            // pending profiles outside "Overall" mode.
            holder.requestLayout.setVisibility(View.VISIBLE);
            // The branches are checked in order: connected, then pending (both outside "Overall"),
            // then "Overall", then the default connect path. For example, in "Recommend" mode an
            // id found in both the connected and pending lists takes the connected branch. The
            // button then becomes a message button only if message_request allows the viewer's
            // role.
            if (connectedList.contains(profile.getUserId()) && !listMode.equalsIgnoreCase("Overall")) {

                holder.requestLayout.setVisibility(View.GONE);

                if (user_role_id.equalsIgnoreCase("4")) {
                    if (messageRequest.contains("all") || messageRequest.contains("student")) {
                        holder.connectButton.setBackgroundResource(R.drawable.message_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    AlumniProfile profile = profiles.get(position);
                                    // ChatActivity receives the profile's raw image path, without
                                    // the prefix that this adapter adds for its own loads.
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("profileId", profile.getUserId());
                                    intent.putExtra("profileName", profile.getName());
                                    intent.putExtra("profileImg", profile.getImageUrl());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                } else {
                    if (messageRequest.contains("all") || messageRequest.contains("Educator")) {
                        holder.connectButton.setBackgroundResource(R.drawable.message_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    AlumniProfile profile = profiles.get(position);
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("profileId", profile.getUserId());
                                    intent.putExtra("profileName", profile.getName());
                                    intent.putExtra("profileImg", profile.getImageUrl());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                }
            } else if (pendingList.contains(profile.getUserId()) && !listMode.equalsIgnoreCase("Overall")) {

                // A pending request only shows a toast when tapped. No server call is made from
                // this state.
                holder.requestLayout.setVisibility(View.GONE);
                holder.connectButton.setBackgroundResource(R.drawable.pending_btn);
                holder.connectButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (listMode.equalsIgnoreCase("Overall")) {
                if (connectedList.contains(profile.getUserId())) {
                    holder.connectButton.setBackgroundResource(R.drawable.message_btn);
                    holder.connectButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (AppGlobals.isInternetAvailable(context)) {
                                AlumniProfile profile = profiles.get(position);
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("profileId", profile.getUserId());
                                intent.putExtra("profileName", profile.getName());
                                intent.putExtra("profileImg", profile.getImageUrl());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (pendingList.contains(profile.getUserId())) {
                    holder.connectButton.setBackgroundResource(R.drawable.pending_btn);
                    holder.connectButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    holder.connectButton.setBackgroundResource(R.drawable.connect_btn);
                    holder.connectButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (AppGlobals.isInternetAvailable(context)) {
                                // ConnectTask shows the pending icon once the server accepts. It
                                // runs before the dashboard reload on the same serial executor, so
                                // the reload can return the new pending id.
                                AlumniProfile profile = profiles.get(position);
                                ConnectTask connectTask = new ConnectTask(profile.getUserId(), holder.connectButton);
                                connectTask.execute();
                                LoadDashboardTask loadDashboardTask = new LoadDashboardTask();
                                loadDashboardTask.execute();
                            } else {
                                Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // This is the default path for profiles that are neither connected nor pending.
                // The connect button appears only when connection_request allows the viewer's
                // role; otherwise it is removed.
                if (user_role_id.equalsIgnoreCase("4")) {
                    if (connectionRequest.contains("all") || connectionRequest.contains("student")) {
                        holder.connectButton.setBackgroundResource(R.drawable.connect_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    AlumniProfile profile = profiles.get(position);
                                    ConnectTask connectTask = new ConnectTask(profile.getUserId(), holder.connectButton);
                                    connectTask.execute();
                                    LoadDashboardTask loadDashboardTask = new LoadDashboardTask();
                                    loadDashboardTask.execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                } else {
                    if (connectionRequest.contains("all") || connectionRequest.contains("Educator")) {
                        holder.connectButton.setBackgroundResource(R.drawable.connect_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    AlumniProfile profile = profiles.get(position);
                                    ConnectTask connectTask = new ConnectTask(profile.getUserId(), holder.connectButton);
                                    connectTask.execute();
                                    LoadDashboardTask loadDashboardTask = new LoadDashboardTask();
                                    loadDashboardTask.execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                }
            }

            // The link check uses the profile captured at bind time, while the activity is opened
            // with the user id looked up at tap time from the position. PublicProfile receives the
            // id under the extra "userid".
            holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!profile.getProfileLink().equals("")) {
                        if (AppGlobals.isInternetAvailable(context)) {
                            AlumniProfile profile = profiles.get(position);
                            Intent intent = new Intent(context, PublicProfile.class);
                            intent.putExtra("userid", profile.getUserId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // With an empty listMode the photo is never loaded and initials are always shown. In
            // any other mode the photo needs a non-empty path, a photo setting without "no", and a
            // setting that contains "all" or the viewer's role keyword.
            if(!listMode.equalsIgnoreCase("")){
                if (!TextUtils.isEmpty(imgUrl) && !photoSetting.contains("no")) {
                    if (user_role_id.equalsIgnoreCase("4")) {
                        if (photoSetting.contains("all") || photoSetting.contains("student")) {
                            holder.profileImage.setVisibility(View.VISIBLE);
                            holder.initialsView.setVisibility(View.GONE);
                            // The placeholder and error drawables are the same, so a slow load and
                            // a failed load look identical.
                            RequestCreator imageRequest = Picasso.with(context).load("https://www.campus-portal.example/" + profile.getImageUrl());
                            imageRequest.placeholder(R.drawable.studentuser);
                            imageRequest.error(R.drawable.studentuser);
                            imageRequest.into(holder.profileImage);
                        } else {
                            // The setting leaves out the viewer's role: initials, as for "no".
                            photoSetting = "no";
                        }
                    } else {
                        if (photoSetting.contains("all") || photoSetting.contains("Educator")) {
                            holder.profileImage.setVisibility(View.VISIBLE);
                            holder.initialsView.setVisibility(View.GONE);
                            RequestCreator imageRequest = Picasso.with(context).load("https://www.campus-portal.example/" + profile.getImageUrl());
                            imageRequest.placeholder(R.drawable.studentuser);
                            imageRequest.error(R.drawable.studentuser);
                            imageRequest.into(holder.profileImage);
                        } else {
                            // Setting "no" makes the initials block below run. The default " "
                            // reaches this line too, so a profile with no "photo" key shows
                            // initials.
                            photoSetting = "no";
                        }
                    }
                }
                // This runs after the photo block on purpose, so a setting rewritten to "no" above
                // falls through to initials. For example, with photo "student" and role "6",
                // "Educator" does not match, the setting becomes "no", and initials are drawn.
                if (TextUtils.isEmpty(imgUrl) || photoSetting.contains("no")) {
                    holder.profileImage.setVisibility(View.GONE);
                    holder.initialsView.setVisibility(View.VISIBLE);
                    if (!profile.getName().equalsIgnoreCase("")) {
                        // Only the first character is shown, upper-cased. For example, "maria"
                        // becomes "M", and an empty name leaves the view blank.
                        holder.initialsView.setText(profile.getName().substring(0,1).toUpperCase());
                    }
                    else{
                        holder.initialsView.setText("");
                    }
                    holder.initialsView.setStrokeWidth(1);
                    holder.initialsView.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.initialsView.setStrokeColor("#FFFFFF");
                    // Color.parseColor accepts forms such as "#RRGGBB". An unparsable colour code
                    // throws IllegalArgumentException, which the outer catch prints.
                    holder.initialsView.setSolidColor(Color.parseColor(profile.getColorCode()));
                }
            }
            else{
                // In the empty mode the same initials drawing is repeated, with no privacy check.
                holder.profileImage.setVisibility(View.GONE);
                holder.initialsView.setVisibility(View.VISIBLE);
                if (!profile.getName().equalsIgnoreCase("")) {
                    holder.initialsView.setText(profile.getName().substring(0,1).toUpperCase());
                }
                else{
                    holder.initialsView.setText("");
                }
                holder.initialsView.setStrokeWidth(1);
                holder.initialsView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.initialsView.setStrokeColor("#FFFFFF");
                holder.initialsView.setSolidColor(Color.parseColor(profile.getColorCode()));
            }

            }
            catch(Exception e){
            // A failure anywhere in the bind lands here. Views already updated keep their new
            // state, and the rest keep what the recycled holder had.
            e.printStackTrace();
        }
    }


    // Return the size of your people
    @Override
    public int getItemCount() {
        // Reads the live list, so the count follows whatever the caller has added or removed
        // before notifying the adapter.
        return profiles.size();
    }

    // Profile View Holder
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CircleImageView profileImage;
        public TextView summaryView;
        public TextView dateView;
        private ImageView connectButton;
        private ImageView likeButton;
        public RelativeLayout profileLayout;
        public LinearLayout footerLayout;
        public LinearLayout buttonLayout;
        public LinearLayout pendingLayout;
        ContactRoundView initialsView;
        public Button acceptButton;
        public Button rejectButton;
        public RelativeLayout requestLayout;

        public ProfileViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.studentName);
            profileImage = (CircleImageView)v.findViewById(R.id.profile_image);
            summaryView = (TextView) v.findViewById(R.id.profilesummary);
            dateView = (TextView) v.findViewById(R.id.con_date);
            connectButton = (ImageView) v.findViewById(R.id.btconnect);
            likeButton = (ImageView) v.findViewById(R.id.st_frag_like);
            profileLayout = (RelativeLayout) v.findViewById(R.id.rel_lay1);
            footerLayout = (LinearLayout) v.findViewById(R.id.rlFooter);
            buttonLayout = (LinearLayout) v.findViewById(R.id.rlbutton);
            pendingLayout = (LinearLayout) v.findViewById(R.id.rlpending);
            initialsView = (ContactRoundView)v.findViewById(R.id.cont_img);
            acceptButton = (Button) v.findViewById(R.id.approve_invite);
            acceptButton = (Button) v.findViewById(R.id.btn_accept);
            rejectButton = (Button) v.findViewById(R.id.btn_reject);
            requestLayout = (RelativeLayout) v.findViewById(R.id.rllayout);
        }
    }

    /**
     * Returns the default, so every row uses the single layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Approves a join request on a worker thread, storing status and ErrorMessage for
     * onPostExecute. If the reply does not parse, both stay "" and no dialog is shown.
     */
    public class AcceptRequestTask extends AsyncTask<Void, Void, String> {
        String userId="";
        String responseJson="";
        String status ="",errorMessage="";

        public AcceptRequestTask(String userId){
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                WebServiceClient webServiceClient = new WebServiceClient(context);
                responseJson = webServiceClient.approveJoinRequest(userId);
                JSONObject jObj = new JSONObject(responseJson);
                String outputResult = jObj.getString("output");
                jObj = new JSONObject(outputResult);
                outputResult = jObj.getString("Result");
                jObj = new JSONObject(outputResult);
                status = jObj.getString("status");
                errorMessage = jObj.getString("ErrorMessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only a "success" status shows the dialog, with the server's ErrorMessage as its text
            // and a tick icon. Tapping the search_mini view sets DialogText.openMembers and opens
            // Members.
            if (status.equals("success")) {
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_dialog_forgotpass);
                dialog.setTitle("Campus Connect");
                ImageView imgView = (ImageView)dialog.findViewById(R.id.value_mini);
                TextView textView = (TextView)dialog.findViewById(R.id.search_mini);
                TextView messageText = (TextView)dialog.findViewById(R.id.textView1);
                messageText.setText(errorMessage);
                imgView.setBackgroundResource(R.drawable.tick);
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent visitIntent = membersIntent();
                        DialogText.openMembers = true;
                        context.startActivity(visitIntent);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Mirrors AcceptRequestTask, but calls rejectJoinRequest and shows the same dialog layout with
     * the error icon.
     */
    public class RejectRequestTask extends AsyncTask<Void, Void, String> {
        String userId="";
        String responseJson="";
        String status ="",errorMessage="";

        public RejectRequestTask(String userId){
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                WebServiceClient webServiceClient = new WebServiceClient(context);
                responseJson = webServiceClient.rejectJoinRequest(userId);
                JSONObject jObj = new JSONObject(responseJson);
                String outputResult = jObj.getString("output");
                jObj = new JSONObject(outputResult);
                outputResult = jObj.getString("Result");
                jObj = new JSONObject(outputResult);
                status = jObj.getString("status");
                errorMessage = jObj.getString("ErrorMessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A successful rejection still shows its dialog, using the error drawable to mark the
            // declined request.
            if (status.equals("success")) {
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.custom_dialog_forgotpass);
                dialog.setTitle("Campus Connect");
                ImageView imgView = (ImageView)dialog.findViewById(R.id.value_mini);
                TextView textView = (TextView)dialog.findViewById(R.id.search_mini);
                TextView messageText = (TextView)dialog.findViewById(R.id.textView1);
                messageText.setText(errorMessage);
                imgView.setBackgroundResource(R.drawable.error);
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent visitIntent = membersIntent();
                        DialogText.openMembers = true;
                        context.startActivity(visitIntent);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Members' intent with the extras its onCreate reads, taken from the preferences that Members
     * and FullConnectionsList store from their own extras.
     */
    private Intent membersIntent() {
        Intent intent = new Intent(context, Members.class);
        intent.putExtra("userID", AppHelper.getStringPreference(context, "UserId", ""));
        intent.putExtra("InstId", AppHelper.getStringPreference(context, "InstId", ""));
        intent.putExtra("RoleId", AppHelper.getStringPreference(context, "RoleId", ""));
        // The preference key "SolrPath" is sent under the extra name "solrBasePath". The other
        // four extras use keys that match their preference names, apart from "UserId" becoming
        // "userID".
        intent.putExtra("solrBasePath", AppHelper.getStringPreference(context, "SolrPath", ""));
        intent.putExtra("recomndBasePath", AppHelper.getStringPreference(context, "recomndBasePath", ""));
        return intent;
    }

    /**
     * Sends a profile action, such as "like" from the bind code, for the given user id. The reply
     * is parsed down to status and ErrorMessage, but neither is kept, and onPostExecute does
     * nothing, so the caller never learns the outcome.
     */
    public class ProfileActionTask extends AsyncTask<Void, Void, String> {
        String userId="",responseJson="",action="";
        public ProfileActionTask(String userId,String action){
            this.userId = userId;
            this.action = action;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                WebServiceClient webServiceClient = new WebServiceClient(context);
                responseJson = webServiceClient.updateProfileLike(userId,action);
                JSONObject jObj = new JSONObject(responseJson);
                String outputResult = jObj.getString("output");
                jObj = new JSONObject(outputResult);
                outputResult = jObj.getString("Result");
                jObj = new JSONObject(outputResult);
                jObj.getString("status");
                jObj.getString("ErrorMessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a connect request. The row shows pending when the server reports success; otherwise
     * the server's message is shown.
     */
    public class ConnectTask extends AsyncTask<Void, Void, String> {
        /**
         * button is the holder's connect view, captured when the click happened. onPostExecute
         * changes its icon on the UI thread.
         */
        String userId="";
        String responseJson="";
        String status ="",errorMessage="";
        ImageView button;

        public ConnectTask(String userId, ImageView button){
            this.userId = userId;
            this.button = button;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                WebServiceClient webServiceClient = new WebServiceClient(context);
                responseJson = webServiceClient.sendConnectRequest(userId);
                JSONObject jObj = new JSONObject(responseJson);
                String outputResult = jObj.getString("output");
                jObj = new JSONObject(outputResult);
                outputResult = jObj.getString("Result");
                jObj = new JSONObject(outputResult);
                status = jObj.getString("status");
                errorMessage = jObj.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (status.equals("success")) {
                button.setBackgroundResource(R.drawable.pending_btn);
                Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                // An empty ErrorMessage, including the one left by a failed parse, is replaced
                // with the generic retry text.
                Toast.makeText(context, errorMessage.equals("") ? "Please try again after sometimes" : errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reloads the viewer's connection details and saves the counts, id lists and dashboard images
     * to preferences for later binds and other screens. Its fields are the adapter's own.
     */
    private class LoadDashboardTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                WebServiceClient webServiceClient = new WebServiceClient(context);
                // The request is always for page pageIndex, which stays 1, with the type
                // "connectionDetail".
                dashboardJson = webServiceClient.getConnection(String.valueOf(pageIndex), "connectionDetail");
                JSONObject jObj = new JSONObject(dashboardJson);
                String outputResult = jObj.getString("output");
                jObj = new JSONObject(outputResult);
                outputResult = jObj.getString("Result");
                jObj = new JSONObject(outputResult);
                likeCount = jObj.getString("likeCount");
                viewCount = jObj.getString("viewCount");
                connectionCount = jObj.getString("connectionCount");
                connectedIds = jObj.getString("connectedUserId");
                pendingCount = jObj.getString("pendingCount");
                pendingIds = jObj.getString("pendingUserId");
                likedIds = jObj.getString("likedUserId");
                // Image paths are saved under indexed keys. For example, two entries write
                // "like_profile_image0" and "like_profile_image1". Keys past the new array's
                // length keep whatever they held before.
                JSONArray likeImages = new JSONArray(jObj.getString("likeDashBoardImg"));
                for (int i = 0; i < likeImages.length(); i++) {
                    JSONObject imageObject = likeImages.getJSONObject(i);
                    String profileImg = imageObject.getString("profile_image");
                    AppHelper.putStringPreference(context,"like_profile_image"+i,profileImg);
                }
                JSONArray viewImages = new JSONArray(jObj.getString("viewDashBoardImg"));
                for (int i = 0; i < viewImages.length(); i++) {
                    JSONObject imageObject = viewImages.getJSONObject(i);
                    String profileImg = imageObject.getString("profile_image");
                    AppHelper.putStringPreference(context,"view_profile_image"+i,profileImg);
                }
                ucash = jObj.getString("ucash");
                todayUcash = jObj.getString("todayUcash");

                // The counts and id lists are saved only after every field has parsed. A parse
                // error partway through leaves these preferences unchanged, even if image keys
                // were already written.
                AppHelper.putStringPreference(context, "likecount", likeCount);
                AppHelper.putStringPreference(context, "viewcount", viewCount);
                AppHelper.putStringPreference(context, "connectioncount", connectionCount);
                AppHelper.putStringPreference(context, "connectedUserId", connectedIds);
                AppHelper.putStringPreference(context, "pendingCount", pendingCount);
                AppHelper.putStringPreference(context, "pendingUserId", pendingIds);
                AppHelper.putStringPreference(context, "ucash", ucash);
                AppHelper.putStringPreference(context, "todayUcash", todayUcash);
                AppHelper.putStringPreference(context, "likedUserId", likedIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Nothing happens on the UI thread after the reload, so rows already on screen show the
         * new connected, pending or liked state only on their next bind.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }



}
