/*
 * Tests ConnectFullView, the screen for the invitations, connections, viewed and liked lists. Each
 * test starts it through listIntent with a type extra and waits for rows to bind. The tests cover
 * the title and rows for each type, the offline copy, accepting an invitation and refreshing, an
 * unknown type, and paging. Paging is checked through the screen's page field and the
 * "connections_Array" preference that each finished load writes.
 */
package com.valvora.campus.connect;

import static com.valvora.campus.connect.ConnectTesting.*;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The invitations / connections / viewed / liked channel calls: ConnectFullView. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFullViewTest {

  @Rule public PortalRule portal = new PortalRule();

  /** Job 2: each list shows its title and its people, the history lists with their dates; offline, the cached copy. */
  @Test
  public void eachListShowsItsPeople() {
    // Each case lists a type, the title expected for it, a name that must appear and one more
    // text. For the history lists that text is the date line, such as "Viewed on ...".
    String[][] cases = {
        {"invitations", "Invitations", "Karthik Iyer", "Accept"},
        {"connections", "My Connections", "Ravi Menon", "Connected on 2024-08-10 10:15:00"},
        {"viewed", "Views", "Karthik Iyer", "Viewed on 2025-01-15 16:10:00"},
        {"liked", "Likes", "Priya Nair", "Liked on 2024-12-12 21:10:00"},
    };
    for (String[] c : cases) {
      ConnectFullView screen = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, c[0]));
      RecyclerView list = screen.findViewById(R.id.recycler_view);
      assertTrue(c[0], waitForText(screen, list, c[2]));
      assertEquals(c[1], screen.getSupportActionBar().getTitle());
      assertTrue(c[0] + " " + listText(list), listText(list).contains(c[3]));

      // The online screen has just cached its list, so with no active network a second screen of
      // the same type must show the same name. The network is restored before the next case.
      ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo online = connectivity.getActiveNetworkInfo();
      shadowOf(connectivity).setActiveNetworkInfo(null);
      ConnectFullView offline = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, c[0]));
      assertTrue(c[0] + " offline", waitForText(offline, offline.findViewById(R.id.recycler_view), c[2]));
      shadowOf(connectivity).setActiveNetworkInfo(online);
    }
  }

  /** Accepting an invitation shows the result; pulling to refresh then shows the empty list. */
  @Test
  public void acceptingAnInvitationThenRefreshingEmptiesTheList() {
    ConnectFullView screen = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, "invitations"));
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    assertTrue(waitForText(screen, list, "Karthik Iyer"));
    // Accepting the first invitation opens a dialog whose textView2 reads "Approved".
    rowView(list, 0, R.id.approve_invite).performClick();
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    Dialog result = ShadowDialog.getLatestDialog();
    assertEquals("Approved", ((TextView) result.findViewById(R.id.textView2)).getText().toString());

    // onRefresh is called directly, as a swipe would. The server now has no invitations, so the
    // no-data layout shows with its message for this type.
    screen.onRefresh();
    assertTrue(waitFor(() -> screen.findViewById(R.id.linearlayoutnodata).getVisibility() == View.VISIBLE));
    assertEquals("Currently, no invitations found",
        ((TextView) screen.findViewById(R.id.no_text_found)).getText().toString());
  }

  /** A list type other than the four loads nothing and shows its own empty message. */
  @Test
  public void anotherListTypeShowsItsEmptyMessage() {
    // "requests" is not one of the four types, so nothing loads and the message is built around
    // the type name.
    ConnectFullView screen = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, "requests"));
    assertTrue(waitFor(() -> screen.findViewById(R.id.linearlayoutnodata).getVisibility() == View.VISIBLE));
    assertEquals("No requests Found", ((TextView) screen.findViewById(R.id.no_text_found)).getText().toString());
  }

  /** A bottom hit asks for the next page and adds nothing twice; a refresh starts again from page one. */
  @Test
  public void pagingAddsTheNextPageAndRefreshStartsFromTheFirst() {
    // The connections of user 4 fit in one page of three rows.
    ConnectFullView screen = start(ConnectFullView.class,
        listIntent(portal, ConnectFullView.class, "connections", "4"));
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    assertTrue(waitForText(screen, list, "Asha Kumar"));
    assertEquals(3, list.getAdapter().getItemCount());
    // Each finished load stores the list under "connections_Array".
    AppHelper.putStringPreference(screen, "connections_Array", "");
    // At 400 px the rows overflow the screen, so the scroll below reaches the bottom and triggers
    // the next page.
    layout(screen, 400);
    list.scrollBy(0, 5000);
    // A bottom hit raises page from 1 to 2.
    assertEquals(2, screen.page);
    // Another bottom hit while that page loads starts nothing.
    list.scrollBy(0, -10);
    list.scrollBy(0, 5000);
    assertEquals(2, screen.page);
    assertTrue(waitFor(() -> !AppHelper.getStringPreference(screen, "connections_Array", "").isEmpty()));
    // Page 2 brought no new rows, and none are added twice, so the count is still 3.
    assertEquals(3, list.getAdapter().getItemCount());

    // onRefresh empties the list and starts over from page 1. Scrolling the empty list during the
    // reload must not fail.
    screen.onRefresh();
    // The emptied list can be scrolled while the first page loads again.
    list.scrollBy(0, -5000);
    // The wait ends only when the three rows are back and the refresh spinner has stopped, so a
    // half-finished reload is not read.
    assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
        screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing()));
    assertEquals(1, screen.page);
    layout(screen);
    List<String> names = listText(list);
    assertTrue(names.toString(), names.containsAll(Arrays.asList("Asha Kumar", "Meera Das", "Vikram Pillai")));
  }
}
