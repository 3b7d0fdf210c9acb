/*
 * Tests the Connect dashboard opened through the channel intent: the connection, view and like
 * counts, the invitation and recommendation rows, and the buttons and tiles that open other
 * screens. open builds a fresh dashboard for the test user each time, and the ConnectTesting
 * helpers wait for rows and read them. Several tests cut the network by clearing the active
 * NetworkInfo and restore it afterwards, so later screens load from the server again. Connects,
 * accepts and likes go to the local server, so later screens and other users' lists show their
 * effect.
 */
package com.valvora.campus.connect;

import static com.valvora.campus.connect.ConnectTesting.*;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.FulluserList;
import com.valvora.campus.connect.activity.PublicProfile;
import com.valvora.campus.connect.activity.Search_recommend;
import com.valvora.campus.connect.fragment.ConnectionNewFragment;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Connect channel call: the dashboard with its counts, invitations, recommendations and tiles. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDashboardTest {

  @Rule public PortalRule portal = new PortalRule();

  /**
   * Each call builds a new dashboard through create, start and resume with the default user's
   * channel intent; nothing is shared between calls.
   */
  private ActivityController<ConnectionNewFragment> open() {
    return Robolectric.buildActivity(ConnectionNewFragment.class,
        channelIntent(portal, ConnectionNewFragment.class)).setup();
  }

  /**
   * Throws ClassCastException if the id is not a TextView.
   */
  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Job 1: the invitation and the recommended people show; accepting the invitation connects the two. */
  @Test
  public void showsInvitationAndRecommendationsAndAcceptsTheInvitation() {
    ActivityController<ConnectionNewFragment> controller = open();
    ConnectionNewFragment dashboard = controller.get();
    RecyclerView invitations = dashboard.findViewById(R.id.horizontal_recycler_view1);
    RecyclerView people = dashboard.findViewById(R.id.horizontal_recycler_view2);
    assertTrue(waitForItems(dashboard, invitations, 1));
    assertTrue(waitForItems(dashboard, people, 5));
    // The heading embeds the number of invitations loaded; one invitation gives "Invitations (1)".
    assertEquals("Invitations (1)", text(dashboard, R.id.invitation_count));
    assertEquals(Arrays.asList("K", "Karthik Iyer", "Mechanical Engineering Student", "Thrissur", "Accept", "Reject"),
        rowText(invitations, 0));
    // listText only sees rows that are bound, so this checks names among the laid-out cards, not
    // the whole adapter.
    assertTrue(listText(people).containsAll(Arrays.asList("Vikram Pillai", "Arjun Rao", "Neha Sharma",
        "Site Engineer, Metro Rail Projects", "Connect")));
    // The signed-in user is never recommended to herself.
    assertFalse(listText(people).contains("Asha Kumar"));
    // Both a recommended card and an invitation open PublicProfile. nextStarted consumes each
    // intent, so the second check cannot see the first.
    rowView(people, 0, R.id.linear1).performClick();
    assertEquals(PublicProfile.class.getName(), nextStarted().getComponent().getClassName());
    rowView(invitations, 0, R.id.rllayout).performClick();
    assertEquals(PublicProfile.class.getName(), nextStarted().getComponent().getClassName());

    // Offline, a second visit shows the invitation that the first one cached.
    ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    ConnectionNewFragment offline = open().get();
    RecyclerView cached = offline.findViewById(R.id.horizontal_recycler_view1);
    assertTrue(waitForItems(offline, cached, 1));
    assertEquals("Karthik Iyer", rowText(cached, 0).get(1));
    shadowOf(connectivity).setActiveNetworkInfo(online);

    // The accept button is on the first dashboard's row, which is still bound. The result dialog's
    // search_mini button closes it.
    rowView(invitations, 0, R.id.approve_invite).performClick();
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    Dialog result = ShadowDialog.getLatestDialog();
    result.findViewById(R.id.search_mini).performClick();
    assertFalse(result.isShowing());
    // pause then resume makes the dashboard reload, so the count drops to 0 and the
    // pending_invitation view shows.
    controller.pause().resume();
    assertTrue(waitFor(() -> text(dashboard, R.id.invitation_count).equals("Invitations (0)")));
    assertEquals(View.VISIBLE, dashboard.findViewById(R.id.pending_invitation).getVisibility());

    // The accepted person now appears among the test user's connections.
    ConnectFullView connections = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, "connections"));
    assertTrue(waitForText(connections, connections.findViewById(R.id.recycler_view), "Karthik Iyer"));
  }

  /** Offline with a malformed cached invitation file, the dashboard shows that there are no invitations. */
  @Test
  public void offlineWithAMalformedCacheShowsNoInvitations() throws Exception {
    // The network is off and invitation.json in the connections cache holds only "{", which is not
    // valid JSON. The dashboard must still reach the state with pending_invitation visible instead
    // of stopping with an error.
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    File cache = new File(AppHelper.getConnectionsPath(app));
    cache.mkdirs();
    Files.write(new File(cache, "invitation.json").toPath(), "{".getBytes());
    ConnectionNewFragment dashboard = open().get();
    assertTrue(waitFor(() -> dashboard.findViewById(R.id.pending_invitation).getVisibility() == View.VISIBLE));
  }

  /** Connecting from a recommended card: on the next visit the counts and faces show and the person is pending. */
  @Test
  public void connectingFromACardFillsTheCountsAndHidesThePerson() {
    ActivityController<ConnectionNewFragment> controller = open();
    ConnectionNewFragment dashboard = controller.get();
    RecyclerView people = dashboard.findViewById(R.id.horizontal_recycler_view2);
    assertTrue(waitForItems(dashboard, people, 5));
    // Before any action all three counts are "0".
    assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(text(dashboard, R.id.connect_count),
        text(dashboard, R.id.viewed_count), text(dashboard, R.id.liked_count)));
    // Stays -1 if the name is in no bound row, and rowView then fails.
    int neha = -1;
    for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
      if (rowText(people, i).contains("Neha Sharma")) {
        neha = i;
      }
    }
    TextView connect = rowView(people, neha, R.id.btconnect);
    connect.performClick();
    // The button text turns to "Pending" once the request is accepted by the server.
    assertTrue(waitFor(() -> "Pending".equals(connect.getText().toString())));
    // The connection summary is stored on its own thread, "likedUserId" last.
    assertTrue(waitFor(() -> com.valvora.campus.util.AppHelper.getStringPreference(dashboard, "likedUserId", null) != null));

    // The reload after resume picks up the new connection, view and like counts.
    controller.pause().resume();
    assertTrue(waitFor(() -> {
      // Laying out inside the wait binds rows that the reload has just delivered, so listText sees
      // them.
      layout(dashboard);
      return !listText(people).contains("Neha Sharma") && listText(people).contains("Arjun Rao");
    }));
    // After the connect request the counts read connections 2, views 3 and likes 2, in that order.
    assertEquals(Arrays.asList("2", "3", "2"), Arrays.asList(text(dashboard, R.id.connect_count),
        text(dashboard, R.id.viewed_count), text(dashboard, R.id.liked_count)));
    // The newest like is Priya's, who has no picture: a round avatar stands in the middle slot.
    assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.liked_img2).getVisibility());
    assertEquals(View.VISIBLE, dashboard.findViewById(R.id.like_circle_img2).getVisibility());

    // As user 10, the person connected to from the card sees the test user among their
    // invitations.
    ConnectFullView nehas = start(ConnectFullView.class,
        listIntent(portal, ConnectFullView.class, "invitations", "10"));
    assertTrue(waitForText(nehas, nehas.findViewById(R.id.recycler_view), "Asha Kumar"));
  }

  /** A connect request the server refuses (Asha's request to Vikram is already pending) is reported, not shown as sent. */
  @Test
  public void aRefusedConnectRequestIsReportedAndTheCardStaysConnect() {
    ConnectionNewFragment dashboard = open().get();
    RecyclerView people = dashboard.findViewById(R.id.horizontal_recycler_view2);
    assertTrue(waitForItems(dashboard, people, 5));
    TextView connect = rowView(people, PeopleListsTest.rowOf(people, "Vikram Pillai"), R.id.btconnect);
    connect.performClick();
    // The toast carries the server's refusal text, and the button keeps "Connect" instead of
    // switching to "Pending".
    assertTrue(waitFor(() -> "A request with Vikram Pillai is already pending".equals(ShadowToast.getTextOfLatestToast())));
    assertEquals("Connect", connect.getText().toString());
  }

  /** The tiles, "more", the search box and share open their screens with the type each names. */
  @Test
  public void tilesMoreSearchAndShareOpenTheirScreens() {
    ConnectionNewFragment dashboard = open().get();
    // tiles and types are parallel arrays, so tiles[i] must open ConnectFullView with types[i];
    // layout1 and the fab both open "connections".
    int[] tiles = {R.id.layout1, R.id.fab, R.id.layout3, R.id.layout4, R.id.see_all};
    String[] types = {"connections", "connections", "viewed", "liked", "invitations"};
    for (int i = 0; i < tiles.length; i++) {
      dashboard.findViewById(tiles[i]).performClick();
      Intent next = nextStarted();
      assertEquals(ConnectFullView.class.getName(), next.getComponent().getClassName());
      assertEquals(types[i], next.getStringExtra("type"));
    }
    dashboard.findViewById(R.id.more_text).performClick();
    Intent more = nextStarted();
    assertEquals(FulluserList.class.getName(), more.getComponent().getClassName());
    assertEquals("Recommended", more.getStringExtra("type"));

    // With the box empty the search only shows a toast and starts nothing, so nextStarted is null.
    dashboard.findViewById(R.id.find_connect).performClick();
    assertEquals("Please enter something to search", ShadowToast.getTextOfLatestToast());
    assertEquals(null, nextStarted());
    ((EditText) dashboard.findViewById(R.id.tvedit_text)).setText("ravi");
    dashboard.findViewById(R.id.find_connect).performClick();
    Intent search = nextStarted();
    assertEquals(Search_recommend.class.getName(), search.getComponent().getClassName());
    assertEquals("ravi", search.getStringExtra("type"));
    // The dashboard's search also sets the static DialogText.listType to "Overall".
    assertEquals("Overall", DialogText.listType);

    // Share starts a chooser that wraps an ACTION_SEND intent, whose text carries the app's
    // download link.
    dashboard.findViewById(R.id.layout2).performClick();
    Intent share = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.campusapp.example/android"));
  }
}
