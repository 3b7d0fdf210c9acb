/*
 * Shows the message thread with one profile, whose id, name and image path arrive as intent
 * extras. FetchMessagesTask loads the thread through WebServiceClient. Its onPostExecute replaces
 * the contents of the shared messages list and, depending on the task's action string, either
 * builds a new adapter or refreshes the current one. SendMessageTask posts the typed text; on a
 * "success" status it starts a refresh fetch and clears the input. A broadcast receiver,
 * registered from onResume to onPause, refetches whenever a "Refresh" broadcast arrives.
 */
package com.valvora.campus.connect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.customviews.CircleImageView;
import com.valvora.campus.customviews.ContactRoundView;
import com.valvora.campus.model.ChatMessage;
import com.valvora.campus.adapters.ChatMessageAdapter;
import com.valvora.campus.webservice.WebServiceClient;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
	RecyclerView messagesRecycler;
	LinearLayoutManager layoutManager;
	String refreshFlag="false";
	Toolbar toolbar;
	ImageView backArrow;
	TextView chatTitle;
	String profileId;
	String profileName;
	String profileImgPath;
	EditText messageinput;
	RelativeLayout rl_send;
	CircleImageView profileImage;// profile image
	BroadcastReceiver broadcastReceiver;
	ChatMessageAdapter chatAdapter;
	ArrayList<ChatMessage> messages = new ArrayList<>();
	String imageUrl;

	/**
	 * The receiver is built in the constructor so it exists before onResume registers it. Each
	 * broadcast starts a fetch whose action is the intent's "Refresh" extra.
	 */
	public ChatActivity() {
		new File("");
		broadcastReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle b=intent.getExtras();
				refreshFlag = b.getString("Refresh");
				new FetchMessagesTask(refreshFlag).execute();
			}
		};
	}

	/**
	 * Needs profileName, profileImgPath and the views looked up in onCreate, which sets all of
	 * them before calling this. An empty path shows the default student image. Otherwise the path
	 * is appended to the portal base URL and Picasso loads it, showing the same default while
	 * loading and on error.
	 */
	public void loadProfileImage() {
		chatTitle.setText(profileName);
		if (profileImgPath.equalsIgnoreCase("")) {
			imageUrl = "";
		} else {
			imageUrl = "https://www.campus-portal.example/".concat(profileImgPath);//setting user profile image
		}
		if (imageUrl.equalsIgnoreCase("") || imageUrl == null) {
			profileImage.setImageResource(R.drawable.studentuser);
		}else{
			profileImage.setVisibility(View.VISIBLE);
			RequestCreator request = Picasso.with(this).load(imageUrl);
			request.placeholder(R.drawable.studentuser);
			request.error(R.drawable.studentuser);
			request.into(profileImage);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When the activity was opened with the Click extra, back also opens the connections list.
		// CLEAR_TOP brings an existing ConnectFullView in the task forward and clears the screens
		// above it.
		if(getIntent().getBooleanExtra("Click",false)){
			Intent intent=new Intent(ChatActivity.this, ConnectFullView.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", "connections");
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_view);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		messageinput = (EditText) findViewById(R.id.msg_type);
		ProgressBar Pb = (ProgressBar) findViewById(R.id.progressBar1);
		profileImage = (CircleImageView) findViewById(R.id.profile_image);
		chatTitle = (TextView) findViewById(R.id.chat_title);
		backArrow = (ImageView) findViewById(R.id.back_arrow);
		messagesRecycler = (RecyclerView) findViewById(R.id.chat_recycle);
		ContactRoundView cont_image = (ContactRoundView)findViewById(R.id.cont_img);
		rl_send = (RelativeLayout) findViewById(R.id.rel_send);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		profileId = getIntent().getStringExtra("profileId");
		profileName = getIntent().getStringExtra("profileName");
		profileImgPath = getIntent().getStringExtra("profileImg");
		loadProfileImage();

		// The empty action makes onPostExecute create and attach a new adapter. That callback runs
		// later on this same thread, so the layout manager assigned just below is already in place
		// when it uses it.
		new FetchMessagesTask("").execute();
        layoutManager = new LinearLayoutManager(this);
		messagesRecycler.setLayoutManager(layoutManager);

		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		rl_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new send of the current input; the field is cleared only after
				// a reply whose status is "success".
				new SendMessageTask().execute();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so no broadcasts are received while the
		// activity is paused.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android 13+ asks whether other apps may send it; only this app sends "Refresh".
		if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, new IntentFilter("Refresh"), RECEIVER_NOT_EXPORTED);
		else registerReceiver(broadcastReceiver, new IntentFilter("Refresh"));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class FetchMessagesTask extends AsyncTask<Void, Void, Void> {
		String action = "";
		/**
		 * Stays null if parsing fails before the list is created; onPostExecute then leaves the
		 * shown messages unchanged.
		 */
		ArrayList<ChatMessage> fetched;
		public FetchMessagesTask(String action) {
			this.action = action;
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The reply nests JSON inside strings: output, then Result, then announcement are
				// each parsed again in turn.
				String response = new WebServiceClient(ChatActivity.this).getConnectionMessage(profileId);
				JSONObject jObject = new JSONObject(response);
				String output = jObject.getString("output");
				JSONObject jsonObjectR = new JSONObject(output);
				String result = jsonObjectR.getString("Result");
				 jObject = new JSONObject(result);
				JSONArray jsonArray = new JSONArray(jObject.getString("announcement"));
				// A new list is filled here; onPostExecute replaces the shown list with it.
				fetched = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					ChatMessage chatMessage =new ChatMessage();
					// getString throws when a key is absent, so each message must carry all of the
					// keys read here, or the loop stops at that message.
					jobj.getString("id");
					chatMessage.senderId = jobj.getString("senderId");
					jobj.getString("receiverId");
					jobj.getString("senderId");
					jobj.getString("lname");
					chatMessage.text = jobj.getString("push_msg");
					jobj.getString("msg_type");
					// The added_on value is stored in the duration field.
					chatMessage.duration = jobj.getString("added_on");
					fetched.add(chatMessage);
				}

			} catch (JSONException e) {
				// Messages parsed before the error remain in fetched and are still shown.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (fetched != null) {
				messages.clear();
				messages.addAll(fetched);
			}
            // More than 10 messages stack from the bottom so the newest stay in view. For example,
            // 11 messages stack from the end and 10 do not.
            if(messages.size()>10){
                layoutManager.setStackFromEnd(true);
            }else{
                layoutManager.setStackFromEnd(false);
            }
			// "refresh" and "success" fetches reuse the adapter, which holds this same messages
			// list. Any other action, including the first empty one, builds and attaches a new
			// adapter.
			if(action.equalsIgnoreCase("refresh") || action.equalsIgnoreCase("success")){
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}
			}else{
				chatAdapter = new ChatMessageAdapter(ChatActivity.this,messages);
				messagesRecycler.setAdapter(chatAdapter);

			}
				messagesRecycler.scrollToPosition(messages.size() - 1);

        }

		@Override
		public void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	public class SendMessageTask extends AsyncTask<String, Void, String> {
		/**
		 * Set on the background thread and read in onPostExecute; it stays null when the request
		 * or parsing fails, and then nothing further happens.
		 */
		String sendStatus;

		@Override
		protected String doInBackground(String... response) {
			try {
				String reply = new WebServiceClient(getApplicationContext()).addAnnouncement(profileId, messageinput.getText().toString(), "", "0");
				JSONObject jObject = new JSONObject(reply);
				String output = jObject.getString("output");
				JSONObject jsonObjectR = new JSONObject(output);
				String result = jsonObjectR.getString("Result");
					jsonObjectR = new JSONObject(result);
					sendStatus = jsonObjectR.getString("status");
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// Comparing from the literal means a null status simply counts as not successful.
			if ("success".equals(sendStatus)) {
				new FetchMessagesTask(sendStatus).execute();
				messageinput.setText("");
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
