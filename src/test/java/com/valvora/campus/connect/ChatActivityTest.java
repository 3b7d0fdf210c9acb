/*
 * Tests the chat screen between two users, opened with the extras the public profile's message
 * action passes. openChat first starts the Connect dashboard with the given user's channel intent
 * and then builds ChatActivity with the peer's name, image and id. One test sends a message and
 * then reopens the chat from the other side to see it arrive. The other test checks that a
 * "Refresh" broadcast reloads the open conversation.
 */
package com.valvora.campus.connect;

import static com.valvora.campus.connect.ConnectTesting.*;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.ChatActivity;
import com.valvora.campus.connect.fragment.ConnectionNewFragment;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.webservice.WebServiceClient;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the chat with a connection, opened as PublicProfile's Message button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

  @Rule public PortalRule portal = new PortalRule();

  /**
   * The dashboard runs first with that user's channel intent, so the chat opens after that user's
   * Connect setup; the image extra is a single space rather than empty.
   */
  private ActivityController<ChatActivity> openChat(String user, String role, String with, String name) {
    start(ConnectionNewFragment.class, channelIntent(portal, ConnectionNewFragment.class, user, role));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
    intent.putExtra("profileName", name);
    intent.putExtra("profileImg", " ");
    intent.putExtra("profileId", with);
    return Robolectric.buildActivity(ChatActivity.class, intent).setup();
  }

  @Test
  public void conversationLoadsAndASentMessageShowsForBoth() {
    // The test user (role 4) chats with user 4; the conversation between them has three earlier
    // messages.
    ActivityController<ChatActivity> controller = openChat(USER, "4", "4", "Ravi");
    ChatActivity chat = controller.get();
    RecyclerView messages = chat.findViewById(R.id.chat_recycle);
    assertTrue(waitForItems(chat, messages, 3));
    assertEquals(Arrays.asList("Hi Asha, did you get a chance to try the graph problems?", "2025-02-01 10:00:00"),
        rowText(messages, 0));
    // Row 0 is received, so only its receiver layout shows; row 1 is the test user's own, so its
    // sender layout shows.
    assertEquals(View.VISIBLE, rowView(messages, 0, R.id.rel_receiver).getVisibility());
    assertEquals(View.VISIBLE, rowView(messages, 1, R.id.rel_sender).getVisibility());

    EditText input = chat.findViewById(R.id.msg_type);
    input.setText("See you at 11, sir");
    chat.findViewById(R.id.rel_send).performClick();
    assertTrue(waitForItems(chat, messages, 4));
    // A successful send clears the input and appends the message as the fourth row (index 3), on
    // the sender side.
    assertEquals("", input.getText().toString());
    assertEquals("See you at 11, sir", rowText(messages, 3).get(0));
    assertEquals(View.VISIBLE, rowView(messages, 3, R.id.rel_sender).getVisibility());
    // The first screen is torn down before the conversation is opened as user 4 (role 3) with the
    // test user as peer. There the same message must be index 3 and shown as received.
    controller.pause().stop().destroy();

    ChatActivity ravis = openChat("4", "3", USER, "Asha").get();
    RecyclerView his = ravis.findViewById(R.id.chat_recycle);
    assertTrue(waitForItems(ravis, his, 4));
    assertEquals("See you at 11, sir", rowText(his, 3).get(0));
    assertEquals(View.VISIBLE, rowView(his, 3, R.id.rel_receiver).getVisibility());
  }

  /** While shown, the screen reloads the conversation on the "Refresh" broadcast (a message arrived). */
  @Test
  public void refreshBroadcastShowsAMessageThatArrived() {
    ChatActivity chat = openChat(USER, "4", "4", "Ravi").get();
    RecyclerView messages = chat.findViewById(R.id.chat_recycle);
    assertTrue(waitForItems(chat, messages, 3));
    // Ravi answers from his own phone.
    AppHelper.putStringPreference(chat, "UserId", "4");
    new WebServiceClient(chat).addAnnouncement(USER, "Good work", "", "0");
    AppHelper.putStringPreference(chat, "UserId", USER);

    // Both the action and the extra are "Refresh"; the screen only reacts while its receiver is
    // registered, that is while it is shown.
    Intent refresh = new Intent("Refresh");
    refresh.putExtra("Refresh", "refresh");
    RuntimeEnvironment.getApplication().sendBroadcast(refresh);
    assertTrue(waitForItems(chat, messages, 4));
    assertEquals("Good work", rowText(messages, 3).get(0));
  }
}
