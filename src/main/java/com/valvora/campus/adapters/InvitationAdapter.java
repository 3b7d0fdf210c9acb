/*
 * Binds a list of ConnectionItem rows for several screens chosen by listType: a dashboard preview
 * that shows only the first invitation, the "connections", "viewed" and "liked" history lists, and
 * an invitation list with approve and decline buttons. Each bind rebuilds the connected, pending
 * and liked id lists from comma-separated preferences and parses the row's privacy JSON into the
 * shared permission fields. It combines these with the viewer's stored role id to pick a photo or
 * an initial-letter avatar and to set up the message, connect and like buttons. Button clicks
 * start AsyncTask subclasses that call WebServiceClient off the main thread and read a nested JSON
 * reply, first "output", then "Result". Connect and like clicks also run
 * RefreshConnectionDetailsTask, which writes the server's id lists and counts back into the same
 * preference keys that onBindViewHolder reads, so a row shows the new state the next time it is
 * bound.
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
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.PublicProfile;
import com.valvora.campus.customviews.CircleImageView;
import com.valvora.campus.customviews.ContactRoundView;
import com.valvora.campus.model.ConnectionItem;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationAdapter extends RecyclerView.Adapter<InvitationAdapter.InvitationViewHolder> {
    /**
     * Stored by reference from the constructor, not copied. getItemCount reports its size, and
     * every click listener looks up contacts.get(position) when tapped, so changes the caller
     * makes to this list affect both.
     */
    private ArrayList<ConnectionItem> contacts;
    private Context context;
    /**
     * Raw comma-separated id string read from preferences during a bind. likedIdsServer holds the
     * "likedUserId" value from the last refresh reply before it is saved back to preferences.
     */
    String likedIdsPref = "";
    String likedIdsServer = "";
    /**
     * Rebuilt from preferences at the start of every bind and then checked with contains() against
     * each row's user id. All rows share these lists, which are only valid for the bind in
     * progress.
     */
    private ArrayList<String> connectedIds, pendingIds, likedIds;
    /**
     * The counts and the ucash values are filled by RefreshConnectionDetailsTask on its background
     * thread and then mirrored into preferences under matching keys.
     */
    private String connectedIdsPref = "", pendingIdsPref = "", likeCount = "", viewCount = "", ucash = "", todayUcash = "";
    private String connectionCount = "", connectedIdsServer = "", pendingCount = "", pendingIdsServer = "";
    /**
     * Read from the "RoleId" preference on each bind. Every permission check compares it with "4":
     * with "4" a permission must contain "all" or "student", and with any other value it must
     * contain "all" or "Educator".
     */
    private String roleId = "";
    /**
     * The permission fields start as a single space, which contains none of "all", "student",
     * "Educator" or "no", so the button checks fall through to the branches that hide the button.
     * Each bind sets them back to that space before reading its row's settings, so a row whose JSON
     * lacks a key gets the space, not the value of the row bound before it.
     */
    String connectionPermission = " ", likePermission = " ", messagePermission = " ", photoPermission = " ";
    /**
     * Working value for the bind in progress. It is either the fixed base address plus the item's
     * image path, or "" when that path is "" or the text "null" in any case. For example, an image
     * path of "NULL" gives "" and selects the initial-letter avatar.
     */
    String photoUrl = "";
    /**
     * Compared ignoring case. "dash_invite", "connections", "viewed" and "liked" each pick their
     * own layout path in onBindViewHolder, and any other value, including "", gets the invitation
     * layout with approve and decline buttons.
     */
    String listType = "";
    /**
     * Raw reply body from the last refresh, kept as a field so it outlasts doInBackground.
     */
    String connectionDetailJson = "";
    /**
     * Nothing in this class assigns it after this line, so each refresh requests page "0".
     */
    private int detailPage = 0;

    /**
     * The context is used to read and write preferences, build WebServiceClient instances, inflate
     * dialogs, show toasts and start activities, so it must stay valid for as long as rows can be
     * clicked or tasks can finish.
     */
    public InvitationAdapter(ArrayList<ConnectionItem> contacts, Context context, String listType) {
        new File("");
        this.contacts = contacts;
        this.context = context;
        this.listType = listType;
    }

    /**
     * Runs in a fixed order. It reloads the id lists and the row's permissions, fills the layout
     * for the current listType, sets the like button, toggles footerLayout1, and attaches the
     * approve, decline and row-tap listeners. One outer try logs any exception, so a failure
     * midway leaves the row partly bound.
     */
    @Override
    public void onBindViewHolder(InvitationViewHolder contactViewHolder, final int position) {

        try {
            ArrayList<String> connectionPermissionList = new ArrayList<>();

            File connectionsFilePath = new File(AppHelper.getConnectionsPath(context));
            new com.google.gson.Gson();

            connectedIds = new ArrayList<>();
            pendingIds = new ArrayList<>();
            likedIds = new ArrayList<>();

            // Read fresh on every bind instead of being cached, so values written by
            // RefreshConnectionDetailsTask show up once a row is bound again.
            connectedIdsPref = AppHelper.getStringPreference(context, "connectedUserId", "");
            pendingIdsPref = AppHelper.getStringPreference(context, "pendingUserId", "");
            likedIdsPref = AppHelper.getStringPreference(context, "likedUserId", "");

            // Empty pieces are dropped. For example, "12,,34," splits into "12", "" and "34"
            // (String.split discards the trailing empty piece), which gives [12, 34]. An empty
            // preference splits into one "" and gives an empty list.
            for (String string : connectedIdsPref.split(",")) {
                if (!string.equalsIgnoreCase("")) {
                    connectedIds.add(string);
                }
            }
            for (String string : pendingIdsPref.split(",")) {
                if (!string.equalsIgnoreCase("")) {
                    pendingIds.add(string);
                }
            }
            for (String string : likedIdsPref.split(",")) {
                if (!string.equalsIgnoreCase("")) {
                    likedIds.add(string);
                }
            }

            // An out-of-range position or a null field used below throws here or later and is
            // caught by the outer handler at the end of this method.
            final ConnectionItem connectionItem = contacts.get(position);

            // A non-empty location is shown. An empty one collapses the view, so it takes no space
            // in the row.
            if (!connectionItem.getLocation().equalsIgnoreCase("")) {
                contactViewHolder.locationView.setText(connectionItem.getLocation());
                contactViewHolder.locationView.setVisibility(View.VISIBLE);
            } else {
                contactViewHolder.locationView.setVisibility(View.GONE);
            }

            connectionPermission = likePermission = messagePermission = photoPermission = " ";
            try {
                // Privacy settings are a JSON object string such as
                // {"photo":"all","message_request":"student"}. A parse failure is only logged and
                // leaves the four permission fields at the single space.
                JSONObject connectionJson = new JSONObject(connectionItem.getPrivacySettings());

                // Each key is optional. A missing key keeps the single-space default, which
                // matches none of the permission words checked below.
                if (connectionJson.has("connection_request")) {
                    connectionPermission = connectionJson.getString("connection_request");
                }

                if (connectionJson.has("like_request")) {
                    likePermission = connectionJson.getString("like_request");
                }
                if (connectionJson.has("message_request")) {
                    messagePermission = connectionJson.getString("message_request");
                }
                if (connectionJson.has("photo")) {
                    photoPermission = connectionJson.getString("photo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Read per bind, so a role change stored elsewhere applies to rows bound after it.
            roleId = AppHelper.getStringPreference(context, "RoleId", "");

            // On the dashboard only the first invitation is shown, the other rows are hidden
            if (position == 0 && listType.equalsIgnoreCase("dash_invite")) {
                // This inner try lets a failure in the first dashboard row skip only the rest of
                // that row's text and image setup. The like button and the listeners below are
                // still set.
                try {
                    contactViewHolder.nameView.setText(connectionItem.getName());

                    // Summary text rule: use the headline if it is non-empty; otherwise use the
                    // designation, followed by " at " and the institution when that is non-empty.
                    // For example, designation "Lecturer" with institution "City College" gives
                    // "Lecturer at City College".
                    if (!connectionItem.getHeadline().equalsIgnoreCase("")) {
                        contactViewHolder.summaryView.setText(connectionItem.getHeadline());
                    } else if (connectionItem.getInstitution().equalsIgnoreCase("")) {
                        contactViewHolder.summaryView.setText(connectionItem.getDesignation());
                    } else {
                        contactViewHolder.summaryView.setText(connectionItem.getDesignation() + " at " + connectionItem.getInstitution());
                    }

                    // The image path is turned into a full address, or into "" for a missing or
                    // "null" path. Only emptiness is tested after this; the Picasso calls below
                    // rebuild the address from the item again.
                    photoUrl = connectionItem.getProfileImage();
                    if (!photoUrl.equalsIgnoreCase("") && !photoUrl.equalsIgnoreCase("null")) {
                        photoUrl = "https://www.learning.example/" + photoUrl;
                    } else {
                        photoUrl = "";
                    }
                    // The initial-letter avatar wins whenever there is no image or photoPermission
                    // contains "no" anywhere as a substring, checked case-sensitively, before any
                    // role check.
                    if (TextUtils.isEmpty(photoUrl) || photoPermission.contains("no")) {
                        contactViewHolder.profileImage.setVisibility(View.GONE);
                        contactViewHolder.contactImage.setVisibility(View.VISIBLE);
                        // An empty name makes substring(0, 1) throw. In this branch the throw
                        // leaves the inner try, so the stroke and colours below are not applied.
                        contactViewHolder.contactImage.setText(connectionItem.getName().substring(0, 1).toUpperCase());
                        contactViewHolder.contactImage.setStrokeWidth(1);
                        contactViewHolder.contactImage.setTextColor(Color.parseColor("#FFFFFF"));
                        contactViewHolder.contactImage.setStrokeColor("#FFFFFF");
                        // Color.parseColor throws IllegalArgumentException for a colour code it
                        // cannot parse, and that exception is caught by the surrounding try.
                        contactViewHolder.contactImage.setSolidColor(Color.parseColor(connectionItem.getColorCode()));
                    } else {
                        // When the photo is allowed, the photo view is shown and the avatar
                        // hidden. When neither permission word matches, this block changes neither
                        // view's visibility. For example, role id "2" with photo permission
                        // "student" leaves both views as they were.
                        if (roleId.equalsIgnoreCase("4")) {
                            if ((photoPermission.contains("all")) || (photoPermission.contains("student"))) {
                                contactViewHolder.profileImage.setVisibility(View.VISIBLE);
                                contactViewHolder.contactImage.setVisibility(View.GONE);
                                // Picasso shows the studentuser drawable while loading and again
                                // if the load fails, so the circle is never left empty.
                                RequestCreator imageRequest = Picasso.with(context).load("https://www.learning.example/" + connectionItem.getProfileImage());
                                imageRequest.placeholder(R.drawable.studentuser);
                                imageRequest.error(R.drawable.studentuser);
                                imageRequest.into(contactViewHolder.profileImage);
                            }
                        } else if ((photoPermission.contains("all")) || (photoPermission.contains("Educator"))) {
                            contactViewHolder.profileImage.setVisibility(View.VISIBLE);
                            contactViewHolder.contactImage.setVisibility(View.GONE);
                            RequestCreator imageRequest = Picasso.with(context).load("https://www.learning.example/" + connectionItem.getProfileImage());
                            imageRequest.placeholder(R.drawable.studentuser);
                            imageRequest.error(R.drawable.studentuser);
                            imageRequest.into(contactViewHolder.profileImage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position != 0 && listType.equalsIgnoreCase("dash_invite")) {
                try {
                    contactViewHolder.connectRow.setVisibility(View.GONE);

                    contactViewHolder.contentRow.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The three history lists share one layout. They differ only in the date prefix:
                // for example, a date of "12 Mar" in the "liked" list reads "Liked on 12 Mar".
                if (listType.equalsIgnoreCase("connections") || listType.equalsIgnoreCase("viewed") || listType.equalsIgnoreCase("liked")) {
                    try {
                        if (listType.equalsIgnoreCase("connections")) {
                            contactViewHolder.dateView.setText("Connected on " + connectionItem.getDate());
                        } else if (listType.equalsIgnoreCase("viewed")) {
                            contactViewHolder.dateView.setText("Viewed on " + connectionItem.getDate());
                        } else if (listType.equalsIgnoreCase("liked")) {
                            contactViewHolder.dateView.setText("Liked on " + connectionItem.getDate());
                        }
                        // INVISIBLE rather than GONE, so the footer keeps its space in these
                        // lists.
                        contactViewHolder.footerLayout.setVisibility(View.INVISIBLE);
                        contactViewHolder.nameView.setText(connectionItem.getName());

                        if (!connectionItem.getHeadline().equalsIgnoreCase("")) {
                            contactViewHolder.summaryView.setText(connectionItem.getHeadline());
                        } else if (connectionItem.getInstitution().equalsIgnoreCase("")) {
                            contactViewHolder.summaryView.setText(connectionItem.getDesignation());
                        } else {
                            contactViewHolder.summaryView.setText(connectionItem.getDesignation() + " at " + connectionItem.getInstitution());
                        }
                        photoUrl = connectionItem.getProfileImage();
                        if (!photoUrl.equalsIgnoreCase("") && !photoUrl.equalsIgnoreCase("null")) {
                            photoUrl = "https://www.learning.example/" + photoUrl;
                        } else {
                            photoUrl = "";
                        }
                        // Same avatar rule as the dashboard branch. Here only the initial-letter
                        // call is wrapped, so an empty name still gets the stroke and colours.
                        if (TextUtils.isEmpty(photoUrl) || photoPermission.contains("no")) {
                            contactViewHolder.profileImage.setVisibility(View.GONE);
                            contactViewHolder.contactImage.setVisibility(View.VISIBLE);
                            try {
                                contactViewHolder.contactImage.setText(connectionItem.getName().substring(0, 1).toUpperCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            contactViewHolder.contactImage.setStrokeWidth(1);
                            contactViewHolder.contactImage.setTextColor(Color.parseColor("#FFFFFF"));
                            contactViewHolder.contactImage.setStrokeColor("#FFFFFF");
                            contactViewHolder.contactImage.setSolidColor(Color.parseColor(connectionItem.getColorCode()));
                        } else {
                            if (roleId.equalsIgnoreCase("4")) {
                                if ((photoPermission.contains("all")) || (photoPermission.contains("student"))) {
                                    contactViewHolder.profileImage.setVisibility(View.VISIBLE);
                                    contactViewHolder.contactImage.setVisibility(View.GONE);
                                    RequestCreator imageRequest = Picasso.with(context).load("https://www.learning.example/" + connectionItem.getProfileImage());
                                    imageRequest.placeholder(R.drawable.studentuser);
                                    imageRequest.error(R.drawable.studentuser);
                                    imageRequest.into(contactViewHolder.profileImage);
                                }
                            } else if ((photoPermission.contains("all")) || (photoPermission.contains("Educator"))) {
                                contactViewHolder.profileImage.setVisibility(View.VISIBLE);
                                contactViewHolder.contactImage.setVisibility(View.GONE);
                                RequestCreator imageRequest = Picasso.with(context).load("https://www.learning.example/" + connectionItem.getProfileImage());
                                imageRequest.placeholder(R.drawable.studentuser);
                                imageRequest.error(R.drawable.studentuser);
                                imageRequest.into(contactViewHolder.profileImage);
                            }
                        }
                        // The message-button slot has three states, tested in order: connected
                        // users get a message button, pending users get a pending button, and
                        // everyone else gets a connect button, subject to the matching permission.
                        if (connectedIds.contains(connectionItem.getUserId())) {
                            if (roleId.equalsIgnoreCase("4")) {
                                // Only a message permission matching the viewer's role installs
                                // the chat listener. The "no" branch and the fallback both hide
                                // the button.
                                if ((messagePermission.contains("all")) || (messagePermission.contains("student"))) {
                                    contactViewHolder.messageButton.setBackgroundResource(R.drawable.message_btn);
                                    // The listener reads contacts.get(position) at click time, so it uses
                                    // whatever item sits at this position when tapped.
                                    contactViewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (AppGlobals.isInternetAvailable(context)) {
                                                ConnectionItem con = contacts.get(position);
                                                Intent chatIntent = new Intent(context, ChatActivity.class);
                                                chatIntent.putExtra("profileId", con.getUserId());
                                                chatIntent.putExtra("profileName", con.getName());
                                                chatIntent.putExtra("profileImg", con.getProfileImage());
                                                context.startActivity(chatIntent);
                                            } else {
                                                Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else if (messagePermission.contains("no")) {
                                    contactViewHolder.messageButton.setVisibility(View.GONE);
                                } else {
                                    contactViewHolder.messageButton.setVisibility(View.GONE);
                                }
                            } else {
                                if ((messagePermission.contains("all")) || (messagePermission.contains("Educator"))) {
                                    contactViewHolder.messageButton.setBackgroundResource(R.drawable.message_btn);
                                    contactViewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (AppGlobals.isInternetAvailable(context)) {
                                                ConnectionItem con = contacts.get(position);
                                                Intent chatIntent = new Intent(context, ChatActivity.class);
                                                chatIntent.putExtra("profileId", con.getUserId());
                                                chatIntent.putExtra("profileName", con.getName());
                                                chatIntent.putExtra("profileImg", con.getProfileImage());
                                                context.startActivity(chatIntent);
                                            } else {
                                                Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else if (messagePermission.contains("no")) {
                                    contactViewHolder.messageButton.setVisibility(View.GONE);
                                } else {
                                    contactViewHolder.messageButton.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Pending takes priority over the connect permission. A pending user
                            // gets the pending button and a toast even if their settings would now
                            // forbid a connect request.
                            if (pendingIds.contains(connectionItem.getUserId())) {
                                contactViewHolder.messageButton.setBackgroundResource(R.drawable.pending_btn);
                                contactViewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // A connect request is offered only when connectionPermission
                                // matches the viewer's role. Otherwise the button is hidden.
                                if (roleId.equalsIgnoreCase("4")) {
                                    if ((connectionPermission.contains("all")) || (connectionPermission.contains("student"))) {
                                        contactViewHolder.messageButton.setBackgroundResource(R.drawable.connect_btn);
                                        contactViewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                if (AppGlobals.isInternetAvailable(context)) {
                                                    // The button turns to pending and the success toast
                                                    // shows once the server accepts, in
                                                    // ConnectRequestTask's onPostExecute.
                                                    final ConnectionItem con = contacts.get(position);
                                                    // Both tasks go through AsyncTask's default serial
                                                    // executor, so the refresh starts its background
                                                    // work only after the connect request's has
                                                    // finished, and the id lists it stores can already
                                                    // include the new request.
                                                    new ConnectRequestTask(con.getUserId(), contactViewHolder.messageButton).execute();
                                                    new RefreshConnectionDetailsTask().execute();
                                                } else {
                                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else if (connectionPermission.contains("no")) {
                                        contactViewHolder.messageButton.setVisibility(View.GONE);
                                    } else {
                                        contactViewHolder.messageButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Same as the role "4" connect branch above, but with
                                    // "Educator" in place of "student".
                                    if ((connectionPermission.contains("all")) || (connectionPermission.contains("Educator"))) {
                                        contactViewHolder.messageButton.setBackgroundResource(R.drawable.connect_btn);
                                        contactViewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                if (AppGlobals.isInternetAvailable(context)) {
                                                    final ConnectionItem con = contacts.get(position);
                                                    new ConnectRequestTask(con.getUserId(), contactViewHolder.messageButton).execute();
                                                    new RefreshConnectionDetailsTask().execute();
                                                } else {
                                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else if (connectionPermission.contains("no")) {
                                        contactViewHolder.messageButton.setVisibility(View.GONE);
                                    } else {
                                        contactViewHolder.messageButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Invitation list: the headline is ignored here and the summary always comes
                    // from designation and institution. There is no message, connect or date setup
                    // in this branch.
                    contactViewHolder.nameView.setText(connectionItem.getName());
                    if (connectionItem.getInstitution().equalsIgnoreCase("")) {
                        contactViewHolder.summaryView.setText(connectionItem.getDesignation());
                    } else {
                        contactViewHolder.summaryView.setText(connectionItem.getDesignation() + " at " + connectionItem.getInstitution());
                    }
                    photoUrl = connectionItem.getProfileImage();
                    if (!photoUrl.equalsIgnoreCase("") && !photoUrl.equalsIgnoreCase("null")) {
                        photoUrl = "https://www.learning.example/" + photoUrl;
                    } else {
                        photoUrl = "";
                    }
                    // Same avatar-or-photo decision as the other branches, with the same
                    // role-based photo permission words.
                    if (TextUtils.isEmpty(photoUrl) || (photoPermission.contains("no"))) {
                        contactViewHolder.profileImage.setVisibility(View.GONE);
                        contactViewHolder.contactImage.setVisibility(View.VISIBLE);
                        try {
                            contactViewHolder.contactImage.setText(connectionItem.getName().substring(0, 1).toUpperCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        contactViewHolder.contactImage.setStrokeWidth(1);
                        contactViewHolder.contactImage.setTextColor(Color.parseColor("#FFFFFF"));
                        contactViewHolder.contactImage.setStrokeColor("#FFFFFF");
                        contactViewHolder.contactImage.setSolidColor(Color.parseColor(connectionItem.getColorCode()));
                    } else {
                        if (roleId.equalsIgnoreCase("4")) {
                            if ((photoPermission.contains("all")) || (photoPermission.contains("student"))) {
                                contactViewHolder.profileImage.setVisibility(View.VISIBLE);
                                contactViewHolder.contactImage.setVisibility(View.GONE);
                                RequestCreator imageRequest = Picasso.with(context).load("https://www.learning.example/" + connectionItem.getProfileImage());
                                imageRequest.placeholder(R.drawable.studentuser);
                                imageRequest.error(R.drawable.studentuser);
                                imageRequest.into(contactViewHolder.profileImage);
                            }
                        } else if ((photoPermission.contains("all")) || (photoPermission.contains("Educator"))) {
                            contactViewHolder.profileImage.setVisibility(View.VISIBLE);
                            contactViewHolder.contactImage.setVisibility(View.GONE);
                            RequestCreator imageRequest = Picasso.with(context).load("https://www.learning.example/" + connectionItem.getProfileImage());
                            imageRequest.placeholder(R.drawable.studentuser);
                            imageRequest.error(R.drawable.studentuser);
                            imageRequest.into(contactViewHolder.profileImage);
                        }
                    }
                }

            }

            // The liked list tested here is the one built from "likedUserId" at the top of this
            // method.
            if (likedIds.contains(connectionItem.getUserId())) {
                if (roleId.equalsIgnoreCase("4")) {
                    if ((likePermission.contains("all")) || (likePermission.contains("student"))) {
                        // An already-liked user only gets the liked icon. No click listener is
                        // attached to the like button in this branch.
                        contactViewHolder.likeButton.setBackgroundResource(R.drawable.like_btn);
                    } else if (likePermission.contains("no")) {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    } else {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    }
                } else {
                    if ((likePermission.contains("all")) || (likePermission.contains("Educator"))) {
                        contactViewHolder.likeButton.setBackgroundResource(R.drawable.like_btn);
                    } else if (likePermission.contains("no")) {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    } else {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (roleId.equalsIgnoreCase("4")) {
                    // Not yet liked and liking is allowed for the viewer's role: show the unliked
                    // icon and let a tap send the like.
                    if ((likePermission.contains("all")) || (likePermission.contains("student"))) {
                        contactViewHolder.likeButton.setBackgroundResource(R.drawable.unlike_btn);
                        // The toast and the liked icon appear at once, before the server answers.
                        // LikeTask's outcome is not reported back to this row.
                        contactViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    contactViewHolder.likeButton.setBackgroundResource(R.drawable.like_btn);
                                    final ConnectionItem con = contacts.get(position);
                                    // Like and refresh run in this order on the serial executor,
                                    // so the refreshed "likedUserId" preference can already
                                    // contain this user on the next bind.
                                    new LikeTask(con.getUserId(), "like").execute();
                                    new RefreshConnectionDetailsTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (likePermission.contains("no")) {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    } else {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    }
                } else {
                    // Same as the role "4" like branch above, but with "Educator" in place of
                    // "student".
                    if ((likePermission.contains("all")) || (likePermission.contains("Educator"))) {
                        contactViewHolder.likeButton.setBackgroundResource(R.drawable.unlike_btn);
                        contactViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    contactViewHolder.likeButton.setBackgroundResource(R.drawable.like_btn);
                                    final ConnectionItem con = contacts.get(position);
                                    new LikeTask(con.getUserId(), "like").execute();
                                    new RefreshConnectionDetailsTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (likePermission.contains("no")) {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    } else {
                        contactViewHolder.likeButton.setVisibility(View.GONE);
                    }
                }
            }
            // footerLayout1 appears only in the three history lists and is removed from the layout
            // for the dashboard and the invitation list.
            if (listType.equalsIgnoreCase("connections") || listType.equalsIgnoreCase("viewed") || listType.equalsIgnoreCase("liked")) {
                contactViewHolder.footerLayout1.setVisibility(View.VISIBLE);
            } else {
                contactViewHolder.footerLayout1.setVisibility(View.GONE);
            }

            // Attached for every list type, whether or not the layout shows these buttons. Each
            // tap reads the user id at click time and sends "accept"; the decline button below
            // sends "reject".
            contactViewHolder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppGlobals.isInternetAvailable(context)) {
                        final String userId = contacts.get(position).getUserId();
                        new RespondInvitationTask(userId, "accept").execute();
                    } else {
                        Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            contactViewHolder.declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppGlobals.isInternetAvailable(context)) {
                        final String userId = contacts.get(position).getUserId();
                        new RespondInvitationTask(userId, "reject").execute();
                    } else {
                        Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Tapping the row body opens the public profile. A missing profile link shows a toast
            // even when offline, because the link is checked before connectivity.
            contactViewHolder.contentRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ConnectionItem con = contacts.get(position);

                    // equals(""), not ignoring case, so any non-empty link, even "null", counts as
                    // available and opens PublicProfile with the user id.
                    if (!con.getProfileLink().equals("")) {
                        if (AppGlobals.isInternetAvailable(context)) {
                            Intent intent = new Intent(context, PublicProfile.class);
                            intent.putExtra("userid", con.getUserId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "No Internet found. Check your connection or try again",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            likedIds = new ArrayList<>();

            likedIdsPref = AppHelper.getStringPreference(context, "likedUserId_array", "");

            for (String string : likedIdsPref.split(",")) {
                if (!string.equalsIgnoreCase("")) {
                    likedIds.add(string);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every row uses the same layout. attachToRoot is false because RecyclerView adds the view to
     * the parent itself, while the parent still supplies the layout parameters.
     */
    @Override
    public InvitationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.connectinvitationlist, viewGroup, false);

        return new InvitationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up each child view once when the holder is created, so binds only set content on these
     * references.
     */
    public class InvitationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, summaryView, dateView, locationView;
        public CircleImageView profileImage;
        Button approveButton, declineButton;
        RelativeLayout connectRow, contentRow;
        LinearLayout footerLayout, footerLayout1;
        ContactRoundView contactImage;
        ImageView messageButton, likeButton;

        public InvitationViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.studentName);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            summaryView = (TextView) itemView.findViewById(R.id.profilesummary);
            locationView = (TextView) itemView.findViewById(R.id.location);
            approveButton = (Button) itemView.findViewById(R.id.approve_invite);
            declineButton = (Button) itemView.findViewById(R.id.decline_invite);
            connectRow = (RelativeLayout) itemView.findViewById(R.id.rel_lay1);
            contentRow = (RelativeLayout) itemView.findViewById(R.id.rllayout);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.rlFooter);
            footerLayout1 = (LinearLayout) itemView.findViewById(R.id.rlFooter1);
            messageButton = (ImageView) itemView.findViewById(R.id.send_message);
            likeButton = itemView.findViewById(R.id.st_frag_like);
            contactImage = itemView.findViewById(R.id.cont_img);
            dateView = itemView.findViewById(R.id.con_date);
        }
    }

    /**
     * Sends an accept or reject answer for one invitation. The action string is passed to the
     * server unchanged, and onPostExecute only checks whether it equals "reject", ignoring case.
     */
    public class RespondInvitationTask extends AsyncTask<Void, Void, String> {
        String userId = "", action = "", response = "", status = "", errorMessage = "";

        public RespondInvitationTask(String userId, String action) {
            this.userId = userId;
            this.action = action;
        }

        @Override
        protected String doInBackground(Void... args) {
            try {
                response = new WebServiceClient(context).respondToConnection(userId, action);
                JSONObject responseJsonObject = new JSONObject(response);

                String resultJson = responseJsonObject.getString("output");
                JSONObject resultObject = new JSONObject(resultJson);
                JSONObject jsonObject = new JSONObject(resultObject.getString("Result"));

                status = jsonObject.getString("status");
                errorMessage = jsonObject.getString("ErrorMessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is carried in the status and errorMessage fields rather than in the
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                if (status.equals("success")) {
                    final Dialog d = new Dialog(context);
                    d.setContentView(R.layout.join_popup);
                    d.setTitle(context.getResources().getString(R.string.app_name));
                    // Not cancelable, so the dialog closes only through the close view below.
                    d.setCancelable(false);

                    RelativeLayout layoutColor = d.findViewById(R.id.relativeLayout2);
                    ImageView dialogImageView = d.findViewById(R.id.value_mini);
                    TextView popupTextHeader = d.findViewById(R.id.textView2);
                    TextView popupTextMsg = d.findViewById(R.id.textView1);
                    TextView popupCloseBtn = d.findViewById(R.id.search_mini);
                    // The server's "ErrorMessage" text is shown as the body even on success.
                    popupTextMsg.setText(errorMessage);

                    // "reject", in any case, gives the red "Rejected" style. Any other action,
                    // including "accept", gives the green "Approved" style.
                    if (action.equalsIgnoreCase("reject")) {
                        popupTextHeader.setText("Rejected");
                        dialogImageView.setBackgroundResource(R.drawable.reject_white);
                        layoutColor.setBackgroundColor(context.getResources().getColor(R.color.color_error));
                    } else {
                        popupTextHeader.setText("Approved");
                        dialogImageView.setBackgroundResource(R.drawable.approved_white);
                        layoutColor.setBackgroundColor(context.getResources().getColor(R.color.etest_green));
                    }
                    popupCloseBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                            // Outside the dashboard, the close button also reopens ConnectFullView on
                            // the invitations list and finishes the current screen. The cast below
                            // requires the adapter's context to be a ConnectFullView whenever
                            // listType is not "dash_invite".
                            if (!listType.equalsIgnoreCase("dash_invite")) {
                                Intent intent = new Intent(context, ConnectFullView.class);
                                intent.putExtra("type", "invitations");
                                context.startActivity(intent);
                                ((ConnectFullView) context).finish();
                            }
                        }
                    });
                    d.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a connect request for one user id in the background. The row's button switches to
     * pending when the server reports success; otherwise the server's message is shown.
     */
    public class ConnectRequestTask extends AsyncTask<Void, Void, String> {
        String userId = "", response = "", status = "", errorMessage = "";
        ImageView button;

        public ConnectRequestTask(String userId, ImageView button) {
            this.userId = userId;
            this.button = button;
        }

        @Override
        protected String doInBackground(Void... args) {
            try {
                response = new WebServiceClient(context).sendConnectRequest(userId);
                JSONObject responseJsonObject = new JSONObject(response);

                String resultJson = responseJsonObject.getString("output");
                JSONObject resultObject = new JSONObject(resultJson);
                JSONObject jsonObject = new JSONObject(resultObject.getString("Result"));
                status = jsonObject.getString("status");
                errorMessage = jsonObject.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The button passed in is the holder's view. Since holders are kept per position, it
            // still belongs to the row that was tapped unless that holder was rebound.
            super.onPostExecute(result);
            if (status.equals("success")) {
                button.setBackgroundResource(R.drawable.pending_btn);
                Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                // Uses the server's message when there is one, otherwise a generic retry message.
                // For example, a network failure leaves errorMessage "" and shows the generic
                // text.
                Toast.makeText(context, errorMessage.equals("") ? "Please try again after sometimes" : errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a like or an unlike action for one user id. The action string goes to the server as
     * given, and the adapter itself only passes "like".
     */
    public class LikeTask extends AsyncTask<Void, Void, String> {
        String userId = "", response = "", action = "";

        public LikeTask(String userId, String action) {
            this.userId = userId;
            this.action = action;
        }

        /**
         * Parses the same nested reply as the other tasks. The status and message are read into
         * locals and not passed on, so callers do not learn the outcome.
         */
        @Override
        protected String doInBackground(Void... args) {
            try {
                response = new WebServiceClient(context).updateProfileLike(userId, action);
                JSONObject responseJsonObject = new JSONObject(response);

                String resultJson = responseJsonObject.getString("output");
                JSONObject resultObject = new JSONObject(resultJson);
                JSONObject jsonObject = new JSONObject(resultObject.getString("Result"));
                String status = jsonObject.getString("status");
                String errorMessage = jsonObject.getString("ErrorMessage");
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
     * Fetches the viewer's connection summary and stores it in preferences, where onBindViewHolder
     * and other screens can read it. It runs after each connect or like click.
     */
    private class RefreshConnectionDetailsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends page "0" with the "connectionDetail" type and keeps the raw reply in
                // connectionDetailJson.
                connectionDetailJson = new WebServiceClient(context).getConnection(String.valueOf(detailPage), "connectionDetail");
                JSONObject responseJsonObject = new JSONObject(connectionDetailJson);
                String resultJson = responseJsonObject.getString("output");
                JSONObject resultObject = new JSONObject(resultJson);
                JSONObject jsonObject = new JSONObject(resultObject.getString("Result"));
                // Every key is read with getString, so one missing key throws JSONException and
                // stops everything after it. For example, if "viewDashBoardImg" is absent, the
                // like images are saved but no counts or id lists are.
                likeCount = jsonObject.getString("likeCount");
                viewCount = jsonObject.getString("viewCount");
                connectionCount = jsonObject.getString("connectionCount");
                connectedIdsServer = jsonObject.getString("connectedUserId");
                pendingCount = jsonObject.getString("pendingCount");
                pendingIdsServer = jsonObject.getString("pendingUserId");
                likedIdsServer = jsonObject.getString("likedUserId");

                // Each dashboard image goes to its own indexed key, "like_profile_image0",
                // "like_profile_image1" and so on, following the array order.
                JSONArray likesArray = new JSONArray(jsonObject.getString("likeDashBoardImg"));
                for (int i = 0; i < likesArray.length(); i++) {
                    JSONObject jsonObj = likesArray.getJSONObject(i);
                    AppHelper.putStringPreference(context, "like_profile_image" + i, jsonObj.getString("profile_image"));
                }
                JSONArray viewsArray = new JSONArray(jsonObject.getString("viewDashBoardImg"));
                for (int i = 0; i < viewsArray.length(); i++) {
                    JSONObject jsonObj = viewsArray.getJSONObject(i);
                    AppHelper.putStringPreference(context, "view_profile_image" + i, jsonObj.getString("profile_image"));
                }

                ucash = jsonObject.getString("ucash");
                todayUcash = jsonObject.getString("todayUcash");
                // All these preference writes come after the whole reply has been read, so they
                // are either all written or, if any read above throws, none of them are.
                // "connectedUserId", "pendingUserId" and "likedUserId" are the keys
                // onBindViewHolder splits on each bind.
                AppHelper.putStringPreference(context, "likecount", likeCount);
                AppHelper.putStringPreference(context, "viewcount", viewCount);
                AppHelper.putStringPreference(context, "connectioncount", connectionCount);
                AppHelper.putStringPreference(context, "connectedUserId", connectedIdsServer);
                AppHelper.putStringPreference(context, "pendingCount", pendingCount);
                AppHelper.putStringPreference(context, "pendingUserId", pendingIdsServer);
                AppHelper.putStringPreference(context, "ucash", ucash);
                AppHelper.putStringPreference(context, "todayUcash", todayUcash);
                AppHelper.putStringPreference(context, "likedUserId", likedIdsServer);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
