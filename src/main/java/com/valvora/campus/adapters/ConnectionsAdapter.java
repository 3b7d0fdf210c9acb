/*
 * Shows other users as profile cards in a RecyclerView and lets the signed-in user like them or
 * ask to connect. Binding row 0 loads shared state that every other row depends on: the connected,
 * pending and liked id lists from preferences, and the like, connect and message permissions from
 * the first item's privacy settings. Each later bind reads that state to pick drawables,
 * visibility and click handlers for the card's buttons. A connect or like click starts a request
 * task and then a ConnectionDetailTask. That task writes fresh counts and id lists back to
 * preferences, which this adapter reads again only the next time row 0 is bound.
 */
package com.valvora.campus.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.PublicProfile;
import com.valvora.campus.customviews.ContactRoundView;
import com.valvora.campus.customviews.RoundedImageView;
import com.valvora.campus.model.ConnectionItem;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionsAdapter extends RecyclerView.Adapter<ConnectionsAdapter.ConnectionViewHolder> {

    /**
     * The caller's list is kept by reference, not copied. Click handlers look rows up in it by
     * their bound position when tapped, so the list must not shift between a bind and a later
     * click.
     */
    private ArrayList<ConnectionItem> items;
    /**
     * Used for preferences, resources, toasts, the web service client, Picasso and starting
     * PublicProfile.
     */
    private Context context;
    /**
     * Sent as the page of the connection call, which the "connectionDetail" type does not use: the
     * call sends the signed-in user's stored "UserId" itself.
     */
    private static int detailPage = 1;
    /**
     * Holds only the most recently inflated row view; each holder keeps its own view references,
     * and bind never reads this field.
     */
    View inflatedView;
    /**
     * Rebuilt during each bind of a row that has a profile image, and only carries the address to
     * Picasso within that same bind.
     */
    private String photoUrl = "";
    /**
     * Null until row 0 is bound, then filled from the comma-separated "connectedUserId"
     * preference. Binding any other row first makes the contains checks throw, and the outer catch
     * ends that bind.
     */
    private ArrayList<String> connectedUserIds;
    private ArrayList<String> likedUserIds;
    /**
     * Raw preference strings read at row 0 and split into the id lists.
     */
    private String storedLikedIds = "";
    /**
     * Set by ConnectionDetailTask and written straight to preferences; bind does not read these
     * fields.
     */
    private String latestLikedIds = "";
    private String storedConnectedIds = "";
    private ArrayList<String> pendingUserIds;
    private String storedPendingIds = "";
    /**
     * Compared case-insensitively with "Member" and "Recommend". The initial empty string matches
     * neither, so rows take the branch that shows the footer.
     */
    private String listType = "";
    /**
     * Server values kept as strings and also stored in preferences under the keys used in
     * ConnectionDetailTask.
     */
    private String likeCount = "";
    private String viewCount = "";
    private String ucash = "";
    private String todayUcash = "";
    private String connectionCount = "";
    private String latestConnectedIds = "";
    private String pendingCount = "";
    private String latestPendingIds = "";
    /**
     * Raw reply of the last connection detail call.
     */
    private String connectionDetailJson = "";
    /**
     * Read once in the constructor from the "RoleId" preference. "4" makes permission checks look
     * for "student"; any other value looks for "Educator". A later role change needs a new
     * adapter.
     */
    private String userRole = "";

    /**
     * These start as a single space, which contains none of the keywords checked in bind. Until
     * privacy settings are read, the like, message and permission-gated connect branches therefore
     * hide their buttons.
     */
    String connectionPermission = " ";
    String likePermission = " ";
    String messagePermission = " ";

    public ConnectionsAdapter(ArrayList<ConnectionItem> items, Context context) {
        this.items = items;
        this.context = context;
        userRole = AppHelper.getStringPreference(context, "RoleId", "");
    }

    /**
     * Draws one user card. It sets the connect and like buttons from the shared id lists and
     * permissions, fills name, summary and photo, and attaches click handlers. Most handlers start
     * background tasks.
     */
    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, final int position) {
        // Any exception while binding is printed, and the remaining steps are skipped. Examples
        // are a null id list, an empty name or a bad color code. The holder keeps whatever the
        // earlier steps set plus leftovers from its previous row.
        try {

            final ConnectionItem studentItem = items.get(position);

            // The stored id lists and the permission settings are read once, when the first row is bound
            if (position == 0) {
                connectedUserIds = new ArrayList<String>();
                pendingUserIds = new ArrayList<String>();
                likedUserIds = new ArrayList<String>();
                storedConnectedIds = AppHelper.getStringPreference(context, "connectedUserId", "");
                storedPendingIds = AppHelper.getStringPreference(context, "pendingUserId", "");
                storedLikedIds = AppHelper.getStringPreference(context, "likedUserId", "");

                // split(",") drops trailing empty strings but keeps leading and middle ones. For
                // example, ",12,,15" gives "", "12", "", "15", and the check keeps only 12 and 15.
                // An empty preference gives one empty token and so an empty list.
                String idsConnected[] = storedConnectedIds.split(",");
                for (String s : idsConnected) {
                    if (!s.equalsIgnoreCase(""))
                        connectedUserIds.add(s);
                }

                String idsPending[] = storedPendingIds.split(",");
                for (String s : idsPending) {
                    if (!s.equalsIgnoreCase(""))
                        pendingUserIds.add(s);
                }

                String idsLiked[] = storedLikedIds.split(",");
                for (String s : idsLiked) {
                    if (!s.equalsIgnoreCase(""))
                        likedUserIds.add(s);
                }

                // The first item's settings are used for every row. If the string fails to parse,
                // the permissions keep their earlier values, which start as a single space.
                try {
                    JSONObject jsonObject = new JSONObject(studentItem.getPrivacySettings());


                    // Values are later matched with contains, which is case-sensitive. For
                    // example, "student,Educator" passes for both role kinds, and "all" passes for
                    // either.
                    if (jsonObject.has("connection_request")) {
                        connectionPermission = jsonObject.getString("connection_request");
                    }

                    if (jsonObject.has("like_request")) {
                        likePermission = jsonObject.getString("like_request");
                    }

                    if (jsonObject.has("message_request")) {
                        messagePermission = jsonObject.getString("message_request");
                    }

                    if (jsonObject.has("photo")) {
                        String photo = jsonObject.getString("photo");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A recycled holder may have hidden the button for its previous user.
            holder.connectButton.setVisibility(View.VISIBLE);
            // "Member" hides the button but keeps its space. "Recommend" shows or removes it by
            // the connection permission. A permission holding neither a keyword nor "no" leaves it
            // visible from the line above. The branches below can still change its drawable or
            // hide it.
            if (listType.equalsIgnoreCase("Member")) {
                holder.connectButton.setVisibility(View.INVISIBLE);
            } else if (listType.equalsIgnoreCase("Recommend")) {
                if (userRole.equalsIgnoreCase("4")) {
                    if (connectionPermission.contains("all") || connectionPermission.contains("student")) {
                        holder.connectButton.setVisibility(View.VISIBLE);
                    } else if (connectionPermission.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                } else {
                    if (connectionPermission.contains("all") || connectionPermission.contains("Educator")) {
                        holder.connectButton.setVisibility(View.VISIBLE);
                    } else if (connectionPermission.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.footerLayout.setVisibility(View.VISIBLE);
            }

            // A liked user only gets the liked drawable. Others get the unlike drawable and a
            // handler. If the like permission lacks "all" and the role's keyword, the button is
            // hidden in both cases. A hidden button is not made visible again here on a later
            // bind.
            if (likedUserIds.contains(studentItem.getUserId())) {
                if (userRole.equalsIgnoreCase("4")) {
                    if (likePermission.contains("all") || likePermission.contains("student")) {
                        holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                    } else if (likePermission.contains("no")) {
                        holder.likeButton.setVisibility(View.GONE);
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                } else {
                    if (likePermission.contains("all") || likePermission.contains("Educator")) {
                        holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                    } else if (likePermission.contains("no")) {
                        holder.likeButton.setVisibility(View.GONE);
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (userRole.equalsIgnoreCase("4")) {
                    if (likePermission.contains("all") || likePermission.contains("student")) {
                        holder.likeButton.setBackgroundResource(R.drawable.unlike_btn);
                        holder.likeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    // The toast and the icon change happen at tap time, before the
                                    // request is sent. LikeTask reports nothing back, so neither
                                    // is undone if the call fails.
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                                    final ConnectionItem student = items.get(position);
                                    // Both tasks use execute(), which queues AsyncTasks on the
                                    // default serial executor. The detail refresh therefore starts
                                    // only after the like request has finished.
                                    new LikeTask(student.getUserId(), "like").execute();
                                    new ConnectionDetailTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (likePermission.contains("no")) {
                        holder.likeButton.setVisibility(View.GONE);
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                } else {
                    if (likePermission.contains("all") || likePermission.contains("Educator")) {
                        holder.likeButton.setBackgroundResource(R.drawable.unlike_btn);
                        holder.likeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                                    final ConnectionItem student = items.get(position);
                                    new LikeTask(student.getUserId(), "like").execute();
                                    new ConnectionDetailTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (likePermission.contains("no")) {
                        holder.likeButton.setVisibility(View.GONE);
                    } else {
                        holder.likeButton.setVisibility(View.GONE);
                    }
                }
            }

            // Connection state is checked in this order: connected, pending, the "Overall" list,
            // then the connection permission. For example, an id in both stored lists gets the
            // message button, because the connected branch wins.
            if (connectedUserIds.contains(studentItem.getUserId())) {
                if (userRole.equalsIgnoreCase("4")) {
                    // Connected users get the message drawable only if the message permission
                    // contains "all" or the role's keyword; "no" or any other value removes the
                    // button.
                    if (messagePermission.contains("all") || messagePermission.contains("student")) {
                        holder.connectButton.setBackgroundResource(R.drawable.message_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    Toast.makeText(context, "Please try again after sometimes", Toast.LENGTH_SHORT).show();
                                    final ConnectionItem student = items.get(position);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (messagePermission.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                } else {
                    if (messagePermission.contains("all") || messagePermission.contains("Educator")) {
                        holder.connectButton.setBackgroundResource(R.drawable.message_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    final ConnectionItem student = items.get(position);
                                    Toast.makeText(context, "Please try again after sometimes", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (messagePermission.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                }
            } else if (pendingUserIds.contains(studentItem.getUserId())) {
                // Pending users get the pending drawable whatever the permissions are, and a tap
                // only shows a toast. Their card is hidden further down in this bind.
                holder.connectButton.setBackgroundResource(R.drawable.pending_btn);
                holder.connectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (listType.equalsIgnoreCase("Overall")) {
                if (connectedUserIds.contains(studentItem.getUserId())) {
                    holder.connectButton.setBackgroundResource(R.drawable.message_btn);
                    holder.connectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppGlobals.isInternetAvailable(context)) {
                                final ConnectionItem student = items.get(position);
                                Toast.makeText(context, "Please try again after sometimes", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (pendingUserIds.contains(studentItem.getUserId())) {
                    holder.connectButton.setBackgroundResource(R.drawable.pending_btn);
                    holder.connectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    holder.connectButton.setBackgroundResource(R.drawable.connect_btn);
                    holder.connectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppGlobals.isInternetAvailable(context)) {
                                // The button switches to pending once the server accepts the
                                // request.
                                final ConnectionItem student = items.get(position);
                                new ConnectRequestTask(student.getUserId(), holder.connectButton).execute();
                                new ConnectionDetailTask().execute();
                            } else {
                                Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            } else {
                // Outside "Overall", the connect drawable and request handler appear only when the
                // connection permission contains "all" or the role's keyword. "no" or any other
                // value removes the button.
                if (userRole.equalsIgnoreCase("4")) {
                    if (connectionPermission.contains("all") || connectionPermission.contains("student")) {
                        holder.connectButton.setBackgroundResource(R.drawable.connect_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    final ConnectionItem student = items.get(position);
                                    new ConnectRequestTask(student.getUserId(), holder.connectButton).execute();
                                    new ConnectionDetailTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    } else if (connectionPermission.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                } else {
                    if (connectionPermission.contains("all") || connectionPermission.contains("Educator")) {
                        holder.connectButton.setBackgroundResource(R.drawable.connect_btn);
                        holder.connectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppGlobals.isInternetAvailable(context)) {
                                    final ConnectionItem student = items.get(position);
                                    new ConnectRequestTask(student.getUserId(), holder.connectButton).execute();
                                    new ConnectionDetailTask().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    } else if (connectionPermission.contains("no")) {
                        holder.connectButton.setVisibility(View.GONE);
                    } else {
                        holder.connectButton.setVisibility(View.GONE);
                    }
                }
            }

            // Each row shows only the profile card. The other card layouts in the shared item
            // layout are hidden so a recycled view never shows them.
            holder.linearLayout.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.GONE);
            holder.jobsLayout.setVisibility(View.GONE);
            holder.newsLayout.setVisibility(View.GONE);
            holder.eventLayout.setVisibility(View.GONE);
            holder.scholarshipLayout.setVisibility(View.GONE);
            holder.bookLayout.setVisibility(View.GONE);
            holder.skillCourseLayout.setVisibility(View.GONE);
            holder.profileLayout.setVisibility(View.VISIBLE);
            holder.fullNameText.setText(studentItem.getName());
            holder.fullSummaryText.setText(studentItem.getSummary());

            // A new random entry from androidcolors_new is picked on every bind, so a row can
            // change color when it scrolls back into view. An empty array makes nextInt throw,
            // which ends the bind.
            int[] colors = context.getResources().getIntArray(R.array.androidcolors_new);
            Random r = new Random();
            int pos = r.nextInt(colors.length);
            int color = colors[pos];
            holder.summaryText.setBackgroundColor(color);
            // This runs after the VISIBLE set above, so the card ends hidden for a pending user. A
            // recycled holder gets VISIBLE back on its next bind.
            if (pendingUserIds.contains(studentItem.getUserId())) {
                holder.profileLayout.setVisibility(View.GONE);
            }

            // Opens PublicProfile for this row's user, passing the id under the "userid" extra.
            // Unlike the handler below, it does no connectivity or profile check.
            holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionItem student = items.get(position);
                    Intent intent = new Intent(context, PublicProfile.class);
                    intent.putExtra("userid", student.getUserId());
                    context.startActivity(intent);

                }
            });

            // Opens the same screen only when the item's profile value is non-empty and a
            // connection is available; otherwise it shows a toast.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!studentItem.getProfile().equals("")) {
                        if (AppGlobals.isInternetAvailable(context)) {
                            ConnectionItem student = items.get(position);
                            Intent intent = new Intent(context, PublicProfile.class);
                            intent.putExtra("userid", student.getUserId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Reset to the connect drawable on every bind, whatever the user's stored connection
            // state is.
            holder.connectIcon.setBackgroundResource(R.drawable.connect_btn);
            holder.connectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppGlobals.isInternetAvailable(context)) {
                        // ConnectRequestTask marks the icon as pending on the row's holder once the
                        // server accepts. A later bind sets it back to connect.
                        final ConnectionItem student = items.get(position);
                        new ConnectRequestTask(student.getUserId(), holder.connectIcon).execute();
                        new ConnectionDetailTask().execute();
                    } else {
                        Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // This replaces any listener set on likeButton earlier in this bind. Any visible like
            // button, for a liked user or not, sends a like when tapped.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppGlobals.isInternetAvailable(context)) {
                        Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                        holder.likeButton.setBackgroundResource(R.drawable.like_btn);
                        final ConnectionItem student = items.get(position);
                        new LikeTask(student.getUserId(), "like").execute();
                        new ConnectionDetailTask().execute();
                    } else {
                        Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Without a profile image, a round badge is drawn with the name's first letter
            // upper-cased on the item's color code. For example, a name starting with "s" shows
            // "S". A malformed code makes Color.parseColor throw, and an empty name makes
            // substring throw; both end the bind.
            if (studentItem.getProfileImage().equalsIgnoreCase("")) {
                holder.fullProfileImage.setVisibility(View.GONE);
                holder.fullContactImage.setVisibility(View.VISIBLE);
                holder.fullContactImage.setStrokeWidth(1);
                holder.fullContactImage.setTextColor(Color.parseColor("#FFFFFF"));
                holder.fullContactImage.setStrokeColor("#FFFFFF");
                holder.fullContactImage.setSolidColor(Color.parseColor(studentItem.getColorCode()));
                holder.fullContactImage.setText(studentItem.getName().substring(0, 1).toUpperCase());
            } else {
                holder.fullProfileImage.setVisibility(View.VISIBLE);
                holder.fullContactImage.setVisibility(View.GONE);
                // The item's image path is appended to a fixed storage base address. Picasso shows
                // the studentuser drawable while loading and again if the load fails.
                photoUrl = "https://storage.example/media/".concat(studentItem.getProfileImage());
                holder.fullProfileImage.setVisibility(View.VISIBLE);
                holder.fullContactImage.setVisibility(View.GONE);
                try {
                    RequestCreator imageRequest = Picasso.with(context)
                            .load(photoUrl);
                    imageRequest = imageRequest.placeholder(R.drawable.studentuser);
                    imageRequest = imageRequest.error(R.drawable.studentuser);
                    imageRequest.into(holder.fullProfileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row uses the same layout, whatever viewType is. The new view is also kept in
     * inflatedView.
     */
    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.connectfragment_listitem, parent, false);
        return new ConnectionViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        // One row per item in the caller's list.
        return items.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, and bind only reads the fields. The
     * adapter can use the private fields because an enclosing class may access its inner class's
     * private members.
     */
    public class ConnectionViewHolder extends RecyclerView.ViewHolder {
        public TextView fullNameText;
        public TextView fullSummaryText;
        public TextView summaryText;
        public RelativeLayout linearLayout;
        public RelativeLayout jobsLayout, newsLayout, eventLayout, scholarshipLayout;
        public RoundedImageView fullProfileImage;
        ContactRoundView fullContactImage;
        public ImageView connectIcon, likeButton;
        public LinearLayout footerLayout;
        private Button connectButton;
        private RelativeLayout bookLayout;
        private ConstraintLayout skillCourseLayout;
        private RelativeLayout profileLayout;

        public ConnectionViewHolder(View itemView) {
            super(itemView);
            TextView fullName = (TextView) itemView.findViewById(R.id.studentName);
            RoundedImageView fullPhoto = (RoundedImageView) itemView.findViewById(R.id.profile_image);
            TextView course = (TextView) itemView.findViewById(R.id.profilesummary);
            TextView grade = (TextView) itemView.findViewById(R.id.location);
            connectButton = (Button) itemView.findViewById(R.id.btconnect);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.linear1);
            ContactRoundView roundTextView = (ContactRoundView) itemView.findViewById(R.id.cont_img);

            RelativeLayout linearbook = (RelativeLayout) itemView.findViewById(R.id.linear_layout);

            linearLayout = (RelativeLayout) itemView.findViewById(R.id.linear1);
            jobsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_jobs);
            newsLayout = (RelativeLayout) itemView.findViewById(R.id.layoutnews);
            eventLayout = (RelativeLayout) itemView.findViewById(R.id.layoutevent);
            scholarshipLayout = (RelativeLayout) itemView.findViewById(R.id.layoutscholorship);
            summaryText = (TextView) itemView.findViewById(R.id.txtview);
            bookLayout = (RelativeLayout) itemView.findViewById(R.id.book_relativeLayout);
            skillCourseLayout = (ConstraintLayout) itemView.findViewById(R.id.skillcourse_ConstraintLayout);
            profileLayout = (RelativeLayout) itemView.findViewById(R.id.rllayout);

            fullProfileImage = (RoundedImageView) itemView.findViewById(R.id.ful_profile_image);
            fullContactImage = (ContactRoundView) itemView.findViewById(R.id.ful_cont_img);
            fullNameText = (TextView) itemView.findViewById(R.id.ful_studentName);
            fullSummaryText = (TextView) itemView.findViewById(R.id.ful_profilesummary);
            connectIcon = (ImageView) itemView.findViewById(R.id.btconnectview);
            likeButton = (ImageView) itemView.findViewById(R.id.st_frag_like);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.rlFooter);
        }
    }

    /**
     * Sends a connection request for one user off the main thread. On success it switches the
     * given view to the pending drawable. The view is either the row's connect button or its
     * connectIcon, whichever was tapped.
     */
    public class ConnectRequestTask extends AsyncTask<Void, Void, String> {
        String userId = "";
        String response = "";
        String status = "", errorMessage = "";
        View button;

        public ConnectRequestTask(String userId, View button) {
            this.userId = userId;
            this.button = button;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                response = new WebServiceClient(context).sendConnectRequest(userId);
                // The reply nests JSON inside strings. The "output" string holds an object whose
                // "Result" string holds the object with "status" and "ErrorMessage", so each level
                // is parsed again.
                JSONObject jsonObject = new JSONObject(response);
                String output = jsonObject.getString("output");
                JSONObject outputJson = new JSONObject(output);
                String resultValue = outputJson.getString("Result");
                JSONObject resultJson = new JSONObject(resultValue);
                status = resultJson.getString("status");
                // A missing "status" or "ErrorMessage" key, or no response after a failed call, is
                // caught here and leaves status empty.
                errorMessage = resultJson.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. Only an exact, case-sensitive "success" marks the view as
            // pending. Otherwise the server's ErrorMessage is shown if it was read, or else the
            // fallback text.
            if (status.equals("success")) {
                button.setBackgroundResource(R.drawable.pending_btn);
                Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, errorMessage.equals("") ? "Please try again after sometimes" : errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one action, here always "like", for a user off the main thread. The reply is parsed
     * with the same nesting as connect requests. Its status and error message stay local, so
     * nothing is shown or changed when the call ends. Only JSONException is caught.
     */
    @SuppressLint("StaticFieldLeak")
    public class LikeTask extends AsyncTask<Void, Void, String> {
        String userId = "";
        String response = "";
        String action = "";

        LikeTask(String userId, String action) {
            this.userId = userId;
            this.action = action;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                response = new WebServiceClient(context).updateProfileLike(userId, action);
                JSONObject jsonObject = new JSONObject(response);
                String output = jsonObject.getString("output");
                JSONObject outputJson = new JSONObject(output);
                String resultValue = outputJson.getString("Result");
                JSONObject resultJson = new JSONObject(resultValue);
                String status = resultJson.getString("status");
                String errorMessage = resultJson.getString("ErrorMessage");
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
     * Fetches the signed-in user's connection summary and copies counts, id lists and dashboard
     * images into preferences. Bind reads the id lists back only when row 0 is next bound.
     */
    private class ConnectionDetailTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Each value is read with getString, which throws on a missing key. Values parsed
                // before that point stay in fields, and image keys already written stay in
                // preferences. None of the nine preferences written at the end are stored then.
                connectionDetailJson = new WebServiceClient(context).getConnection(String.valueOf(detailPage), "connectionDetail");
                JSONObject jsonObject = new JSONObject(connectionDetailJson);
                String output = jsonObject.getString("output");
                JSONObject outputObject = new JSONObject(output);
                String resultValue = outputObject.getString("Result");
                JSONObject resultObject = new JSONObject(resultValue);
                likeCount = resultObject.getString("likeCount");
                viewCount = resultObject.getString("viewCount");
                connectionCount = resultObject.getString("connectionCount");
                latestConnectedIds = resultObject.getString("connectedUserId");
                pendingCount = resultObject.getString("pendingCount");
                latestPendingIds = resultObject.getString("pendingUserId");
                latestLikedIds = resultObject.getString("likedUserId");
                String likeDashBoardImg = resultObject.getString("likeDashBoardImg");
                JSONArray jArray = new JSONArray(likeDashBoardImg);
                // Each image goes to an indexed key; for example, three entries write
                // like_profile_image0 to like_profile_image2. Keys with higher indexes from an
                // earlier, longer list are left as they were.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject likeObject = jArray.getJSONObject(i);
                    String likeImage = likeObject.getString("profile_image");
                    AppHelper.putStringPreference(context, "like_profile_image" + i, likeImage);
                }
                String viewDashBoardImg = resultObject.getString("viewDashBoardImg");
                JSONArray jsViewArray = new JSONArray(viewDashBoardImg);
                for (int i = 0; i < jsViewArray.length(); i++) {
                    JSONObject viewObject = jsViewArray.getJSONObject(i);
                    String viewUrl = viewObject.getString("profile_image");
                    AppHelper.putStringPreference(context, "view_profile_image" + i, viewUrl);
                }
                ucash = resultObject.getString("ucash");
                todayUcash = resultObject.getString("todayUcash");
                AppHelper.putStringPreference(context, "likecount", likeCount);
                AppHelper.putStringPreference(context, "viewcount", viewCount);
                AppHelper.putStringPreference(context, "connectioncount", connectionCount);
                // These replace the stored id lists whole. Bind splits the same keys on commas, so
                // the server's value becomes the local connected, pending and liked state.
                AppHelper.putStringPreference(context, "connectedUserId", latestConnectedIds);
                AppHelper.putStringPreference(context, "pendingCount", pendingCount);
                AppHelper.putStringPreference(context, "pendingUserId", latestPendingIds);
                AppHelper.putStringPreference(context, "ucash", ucash);
                AppHelper.putStringPreference(context, "todayUcash", todayUcash);
                AppHelper.putStringPreference(context, "likedUserId", latestLikedIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Nothing runs on the main thread after the refresh and no rows are rebound here. Cards
         * already on screen keep their drawables until RecyclerView binds them again.
         */
        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
