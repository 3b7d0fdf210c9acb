/*
 * Binds a list of ConnectionItem suggestions into RecyclerView rows, each with a name, summary,
 * location, avatar and Connect button. onBindViewHolder hides the other card layouts and hides
 * rows whose user id is in the comma-separated "pendingUserId" preference. It also wires two
 * clicks: the row opens PublicProfile, and the button starts RequestTask and DetailsTask.
 * RequestTask sends the connect request and relabels the clicked button from the server's answer.
 * DetailsTask refetches connection totals and writes them to preferences, including
 * "pendingUserId", but the adapter does not refresh afterwards, so only rows bound later use the
 * new list.
 */
package com.valvora.campus.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.PublicProfile;
import com.valvora.campus.customviews.ContactRoundView;
import com.valvora.campus.customviews.RoundedImageView;
import com.valvora.campus.model.ConnectionItem;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionAdapter extends RecyclerView.Adapter<ConnectionAdapter.ConnectionViewHolder> {
    /**
     * Rebuilt on each bind that has a profile image and used at once, so no value carries between
     * rows.
     */
    private String imageUrl = "";
    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it, so changes made
     * by the caller need a matching notify call to appear.
     */
    private ArrayList<ConnectionItem> items;
    private Context context;
    View inflatedView;
    /**
     * Both are refilled from preferences on every bind, so they reflect whatever DetailsTask last
     * stored.
     */
    private String storedPendingIds = "";
    private ArrayList<String> pendingUserList;

    /**
     * Scratch values filled by DetailsTask from the server reply and then written to preferences;
     * nothing else in the adapter reads them.
     */
    private String likedUserIds = "";
    private String likeCount = "";
    private String viewCount = "";
    private String ucash = "";
    private String todayUcash = "";
    private String connectionCount = "";
    private String connectedUserIds = "";
    private String pendingCount = "";
    private String pendingUserIds = "";
    /**
     * Sent as a string to the connection-detail call; it is static and never changed here, so
     * every DetailsTask asks with the same value.
     */
    private static int detailId = 1;
    /**
     * Raw reply of the latest DetailsTask, overwritten on each run.
     */
    private String responseJson = "";

    public ConnectionAdapter(ArrayList<ConnectionItem> entries, Context context) {
        items = entries;
        this.context = context;
    }

    /**
     * Looks up the views of one row once, so each bind reuses the references instead of searching
     * the view tree. The job, news, event, scholarship, book and skill-course layouts are part of
     * the same row layout, but this adapter only ever hides them.
     */
    public class ConnectionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RoundedImageView profileImage;
        public TextView summaryView;
        public TextView locationView;
        private Button connectButton;
        public RelativeLayout contentLayout;
        ContactRoundView initialsAvatar;
        public RelativeLayout jobsLayout, newsLayout, eventLayout, scholarshipLayout;
        public TextView colorBadge;
        private RelativeLayout bookLayout;
        private ConstraintLayout skillCourseLayout;

        public ConnectionViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.studentName);
            profileImage = v.findViewById(R.id.profile_image);
            summaryView = (TextView) v.findViewById(R.id.profilesummary);
            locationView = (TextView) v.findViewById(R.id.location);
            connectButton = (Button) v.findViewById(R.id.btconnect);
            contentLayout = (RelativeLayout) v.findViewById(R.id.linear1);
            initialsAvatar = v.findViewById(R.id.cont_img);

            final RelativeLayout linearLayout = (RelativeLayout) v.findViewById(R.id.linear_layout);
            contentLayout = (RelativeLayout) v.findViewById(R.id.linear1);
            jobsLayout = (RelativeLayout) v.findViewById(R.id.layout_jobs);
            newsLayout = (RelativeLayout) v.findViewById(R.id.layoutnews);
            eventLayout = (RelativeLayout) v.findViewById(R.id.layoutevent);
            scholarshipLayout = (RelativeLayout) v.findViewById(R.id.layoutscholorship);
            colorBadge = (TextView) v.findViewById(R.id.txtview);
            bookLayout = (RelativeLayout) v.findViewById(R.id.book_relativeLayout);
            skillCourseLayout = (ConstraintLayout) v.findViewById(R.id.skillcourse_ConstraintLayout);
        }
    }

    /**
     * Runs for each row that comes into view, on a holder that may still carry state from another
     * row, so every visible property is set again. The whole body is one try block: any exception
     * logs its stack trace and leaves the rest of that bind undone.
     */
    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        try {
            final ConnectionItem connectionItem = items.get(position);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.jobsLayout.setVisibility(View.GONE);
            holder.newsLayout.setVisibility(View.GONE);
            holder.eventLayout.setVisibility(View.GONE);
            holder.scholarshipLayout.setVisibility(View.GONE);
            holder.bookLayout.setVisibility(View.GONE);
            holder.skillCourseLayout.setVisibility(View.GONE);

            holder.nameView.setText(connectionItem.getName());
            holder.summaryView.setText(connectionItem.getSummary());
            holder.locationView.setText(connectionItem.getLocation());


            Resources res = context.getResources();
            int[] colorsStudy = res.getIntArray(R.array.androidcolors_new);
            Random rand = new Random();
            // A fresh random index on each bind, so a row's badge color can change every time it
            // is rebound, for example after scrolling away and back.
            int colorPosition = rand.nextInt(colorsStudy.length);


            Drawable background = holder.colorBadge.getBackground();
            Drawable wrappedDrawable = DrawableCompat.wrap(background);
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views whose backgrounds come from the same drawable resource.
            Drawable mutableDrawable = wrappedDrawable.mutate();
            DrawableCompat.setTint(mutableDrawable, colorsStudy[colorPosition]);


            // Users with a pending request are hidden from the list
            pendingUserList = new ArrayList<>();
            storedPendingIds = AppHelper.getStringPreference(context, "pendingUserId", "");
            // The preference holds comma-separated ids: "12,,34" splits into "12", "" and "34",
            // and the loop drops the empty piece. An empty preference yields no ids.
            String[] pendingUsersIdSet = storedPendingIds.split(",");

            for (String pendingUserId : pendingUsersIdSet) {
                if (!pendingUserId.equalsIgnoreCase("")) {
                    pendingUserList.add(pendingUserId);
                }
            }
            // Matching is on the exact user id string. Because contentLayout is made visible at
            // the start of each bind, a recycled holder that was hidden shows again for a user who
            // is not pending.
            if (pendingUserList.contains(connectionItem.getUserId()))
            {
                holder.contentLayout.setVisibility(View.GONE);
            }

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Only an empty profile id is refused; the profile screen is opened with the
                    // user id, not the profile id.
                    if (!connectionItem.getProfileId().equals(""))
                    {
                        if (AppGlobals.isInternetAvailable(context)) {
                            ConnectionItem connectionItem = items.get(position);
                            intent = new Intent(context, PublicProfile.class);
                            intent.putExtra("userid", connectionItem.getUserId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                        }
                    }else
                    {
                        Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Send connect request
            holder.connectButton.setText("Connect");
            // Label, background and text color are reset on every bind because a recycled holder
            // may still show "Pending" from a RequestTask started for another row.
            holder.connectButton.setBackgroundResource(R.drawable.round_button_app_color_border);
            holder.connectButton.setTextColor(context.getResources().getColor(R.color.app_colour));
            holder.connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppGlobals.isInternetAvailable(context)) {
                        // The label and toast follow the server's answer, in RequestTask's
                        // onPostExecute.
                        ConnectionItem connectionItem = items.get(position);

                        // The task keeps this Button and changes it when the reply arrives, long
                        // after this click handler has returned.
                        ConnectionAdapter.RequestTask request = new ConnectionAdapter.RequestTask(connectionItem.getUserId(), holder.connectButton);
                        request.execute();


                        // Reloads the stored pending ids and counts right after the request. It
                        // does not touch the list, so hidden rows change only on later binds.
                        DetailsTask detailsTask = new DetailsTask();
                        detailsTask.execute();
                    } else {
                        Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // An empty image name selects the initials avatar, and any other value is loaded from
            // the network. The avatar fill comes from the item's color code; an invalid code or an
            // empty name throws, and the outer catch logs it.
            if (connectionItem.getProfileImage().equalsIgnoreCase("")) {
                holder.profileImage.setVisibility(View.GONE);
                holder.initialsAvatar.setVisibility(View.VISIBLE);
                holder.initialsAvatar.setStrokeWidth(1);
                holder.initialsAvatar.setTextColor(Color.parseColor("#FFFFFF"));
                holder.initialsAvatar.setStrokeColor("#FFFFFF");
                holder.initialsAvatar.setSolidColor(Color.parseColor(connectionItem.getColorCode()));
                holder.initialsAvatar.setText(connectionItem.getName().substring(0, 1).toUpperCase());

            } else {
                holder.profileImage.setVisibility(View.VISIBLE);
                holder.initialsAvatar.setVisibility(View.GONE);
                // The stored value is a file name appended to a fixed media base URL.
                imageUrl = "https://storage.example/media/".concat(connectionItem.getProfileImage());


                holder.profileImage.setVisibility(View.VISIBLE);
                holder.initialsAvatar.setVisibility(View.GONE);

                try {
                    // Picasso loads asynchronously; the same drawable serves as placeholder while
                    // loading and as fallback when the load fails.
                    RequestCreator requestDetails = Picasso.with(context).load(imageUrl);
                    requestDetails.placeholder(R.drawable.studentuser);
                    requestDetails.error(R.drawable.studentuser);
                    requestDetails.into(holder.profileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to the parent itself; the
     * parent still supplies the layout parameters. The inflatedView field keeps only the most
     * recent row.
     */
    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.connectfragment_listitem, parent, false);
        return new ConnectionViewHolder(inflatedView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Sends one connect request off the main thread and reports the outcome on the main thread.
     * status stays empty unless parsing reaches the status key inside Result, and an empty status
     * leads onPostExecute to the failure toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class RequestTask extends AsyncTask<Void, Void, String> {
        String response = "";
        String userId = "";
        String status = "", errorMessage = "";
        Button connectButton;

        public RequestTask(String connUserId, Button connectButton) {
            userId = connUserId;
            this.connectButton = connectButton;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                WebServiceClient client = new WebServiceClient(context);
                response = client.sendConnectRequest(userId);
                // Each level holds its payload as a JSON string, so "output" and then "Result" are
                // parsed again as objects. A missing key, or no response after a failed call,
                // leaves status empty.
                JSONObject obj = new JSONObject(response);
                String text = obj.getString("output");
                JSONObject jsonObject = new JSONObject(text);
                String result = jsonObject.getString("Result");
                JSONObject resultJson = new JSONObject(result);
                status = resultJson.getString("status");
                errorMessage = resultJson.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The outcome travels in the fields, so the return value is unused and onPostExecute
            // receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact string "success" counts. Any other status, empty included, shows the
            // server's ErrorMessage, or a generic retry message when that is empty.
            if (status.equals("success")) {
                // The background and color match the default Connect look, so on success only the
                // text visibly changes.
                connectButton.setText("Pending");
                connectButton.setBackgroundResource(R.drawable.round_button_app_color_border);
                connectButton.setTextColor(context.getResources().getColor(R.color.app_colour));
                Toast.makeText(context, "Connection request sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, errorMessage.equals("") ? "Please try again after sometimes" : errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Reloads the connection details and stores them in the preferences
    private class DetailsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Parses the same output and Result nesting as RequestTask. Only JSONException is caught,
         * and a parse failure ends the method, so keys after it are neither read nor stored.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                WebServiceClient client = new WebServiceClient(context);
                responseJson = client.getConnection(String.valueOf(detailId), "connectionDetail");
                JSONObject obj = new JSONObject(responseJson);
                String text = obj.getString("output");
                JSONObject jsonObject = new JSONObject(text);
                String result = jsonObject.getString("Result");


                JSONObject resultJson = new JSONObject(result);
                likeCount = resultJson.getString("likeCount");
                viewCount = resultJson.getString("viewCount");
                connectionCount = resultJson.getString("connectionCount");
                connectedUserIds = resultJson.getString("connectedUserId");
                pendingCount = resultJson.getString("pendingCount");
                pendingUserIds = resultJson.getString("pendingUserId");
                likedUserIds = resultJson.getString("likedUserId");


                String likeDashBoardImg = resultJson.getString("likeDashBoardImg");
                JSONArray likeDashBoardArray = new JSONArray(likeDashBoardImg);

                // Each image is stored under an index-suffixed key: a two-entry array writes
                // like_profile_image0 and like_profile_image1. Keys left by an earlier, longer
                // array are not removed.
                for (int i = 0; i < likeDashBoardArray.length(); i++) {
                    JSONObject imageJson = likeDashBoardArray.getJSONObject(i);
                    String profileImage = imageJson.getString("profile_image");
                    AppHelper.putStringPreference(context, "like_profile_image" + i, profileImage);
                }

                String viewDashBoardImg = resultJson.getString("viewDashBoardImg");
                JSONArray viewDashBoardArray = new JSONArray(viewDashBoardImg);

                for (int i = 0; i < viewDashBoardArray.length(); i++) {
                    JSONObject imageJson = viewDashBoardArray.getJSONObject(i);
                    String profileImage = imageJson.getString("profile_image");
                    AppHelper.putStringPreference(context, "view_profile_image" + i, profileImage);
                }

                ucash = resultJson.getString("ucash");
                todayUcash = resultJson.getString("todayUcash");

                // These values are written only after every key above has parsed, while the image
                // keys were stored earlier. So a missing ucash key updates the images but none of
                // these values.
                AppHelper.putStringPreference(context, "likecount", likeCount);
                AppHelper.putStringPreference(context, "viewcount", viewCount);
                AppHelper.putStringPreference(context, "connectioncount", connectionCount);
                AppHelper.putStringPreference(context, "connectedUserId", connectedUserIds);
                AppHelper.putStringPreference(context, "pendingCount", pendingCount);
                // onBindViewHolder reads this list to hide pending users.
                AppHelper.putStringPreference(context, "pendingUserId", pendingUserIds);
                AppHelper.putStringPreference(context, "ucash", ucash);
                AppHelper.putStringPreference(context, "todayUcash", todayUcash);
                AppHelper.putStringPreference(context, "likedUserId", likedUserIds);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Nothing runs on the main thread after the refresh; the new values reach only code that
         * later reads the preferences.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }


}
