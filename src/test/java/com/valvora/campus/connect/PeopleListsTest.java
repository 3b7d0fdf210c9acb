/*
 * Tests the people lists: institution members and join requests, alumni, the two recommended lists
 * with connect and like, the people search and the book search. Each test starts its screen
 * through ConnectTesting, waits for names and acts on row buttons. Effects are checked on the
 * other side: ashaIn reopens ConnectFullView as the other user to see whether the test user
 * reached their invitations or likes. Progress on likes is read from the "likedUserId" preference,
 * which fills once the like is stored.
 */
package com.valvora.campus.connect;

import static com.valvora.campus.connect.ConnectTesting.*;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.AluminiActivity;
import com.valvora.campus.connect.activity.BookstoreUniversalSearch;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.FullConnectionsList;
import com.valvora.campus.connect.activity.FulluserList;
import com.valvora.campus.connect.activity.Members;
import com.valvora.campus.connect.activity.Search_recommend;
import com.valvora.campus.connect.fragment.ConnectionNewFragment;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.DialogText;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The people lists: Members, AluminiActivity, FullConnectionsList, FulluserList, Search_recommend, books. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {

  @Rule public PortalRule portal = new PortalRule();

  /** The adapter position of the row that shows the name. */
  static int rowOf(RecyclerView list, String name) {
    // Scans every adapter position, but rowText only sees bound rows, so an unbound row is never
    // matched. The failure message lists what was visible.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      if (rowText(list, i).contains(name)) {
        return i;
      }
    }
    throw new AssertionError(name + " not in " + listText(list));
  }

  /** Whether the other user's list (invitations, liked) shows Asha, the tests' user. */
  private boolean ashaIn(String type, String user) {
    // Opens the given list as the other user and waits for the test user's name in it.
    ConnectFullView other = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, type, user));
    return waitForText(other, other.findViewById(R.id.recycler_view), "Asha Kumar");
  }

  /** Job 3, Members: an admin (role 11) approves Neha's request to join the institution. */
  @Test
  public void membersListsTheInstitutionAndAnAdminApprovesAJoinRequest() {
    // User 8 with role 11, an admin of the institution.
    Members members = start(Members.class, channelIntent(portal, Members.class, "8", "11"));
    RecyclerView list = members.findViewById(R.id.recycler_view);
    assertTrue(waitForText(members, list, "Neha Sharma"));
    assertEquals("Members", members.getSupportActionBar().getTitle());
    List<String> names = listText(list);
    assertTrue(names.containsAll(Arrays.asList("Asha Kumar", "Ravi Menon", "Vikram Pillai")));
    // A user outside the institution is not listed.
    assertFalse(names.contains("Priya Nair"));
    int neha = rowOf(list, "Neha Sharma");
    // Only the row with a pending join request shows the accept and reject buttons (rlbutton) to
    // the admin.
    assertEquals(View.VISIBLE, rowView(list, neha, R.id.rlbutton).getVisibility());
    assertEquals(View.GONE, rowView(list, rowOf(list, "Ravi Menon"), R.id.rlbutton).getVisibility());

    rowView(list, neha, R.id.btn_accept).performClick();
    assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
    Dialog result = ShadowDialog.getLatestDialog();
    assertEquals("Neha Sharma is now a member of Valvora Institute of Technology",
        ((TextView) result.findViewById(R.id.textView1)).getText().toString());
    // OK reopens Members for the same admin, who now sees Neha as a member.
    result.findViewById(R.id.search_mini).performClick();
    // start builds the screen from the intent the dialog's OK started.
    Members again = start(Members.class, nextStarted());
    RecyclerView members2 = again.findViewById(R.id.recycler_view);
    assertTrue(waitForText(again, members2, "Neha Sharma"));
    // Once approved, the row no longer shows the answer buttons.
    assertEquals(View.GONE, rowView(members2, rowOf(members2, "Neha Sharma"), R.id.rlbutton).getVisibility());
  }

  /** Only an admin answers join requests; a teacher or HOD (3, 6) sees the request pending, a student nothing. */
  @Test
  public void joinRequestControlsFollowTheRole() {
    // Each case is {user, role, expected rlbutton, expected rlpending}. None of these roles gets
    // the buttons, and roles 3 and 6 see the pending marker.
    String[][] cases = {{"3", "4", "gone", "gone"}, {"4", "3", "gone", "visible"}, {"11", "6", "gone", "visible"}};
    for (String[] c : cases) {
      Members members = start(Members.class, channelIntent(portal, Members.class, c[0], c[1]));
      RecyclerView list = members.findViewById(R.id.recycler_view);
      assertTrue(waitForText(members, list, "Neha Sharma"));
      int neha = rowOf(list, "Neha Sharma");
      // The role is used as the assertion message, so a failure names the case.
      assertEquals(c[1], c[2].equals("gone") ? View.GONE : View.VISIBLE, rowView(list, neha, R.id.rlbutton).getVisibility());
      assertEquals(c[1], c[3].equals("gone") ? View.GONE : View.VISIBLE, rowView(list, neha, R.id.rlpending).getVisibility());
    }
  }

  /** Job 3, AluminiActivity: the institution's alumni. */
  @Test
  public void alumniListsTheInstitutionsAlumni() {
    AluminiActivity alumni = start(AluminiActivity.class, channelIntent(portal, AluminiActivity.class));
    RecyclerView list = alumni.findViewById(R.id.recycler_view);
    assertTrue(waitForText(alumni, list, "Arjun Rao"));
    assertEquals("Alumni", alumni.getSupportActionBar().getTitle());
    // Exactly two alumni, and the shimmer placeholder is gone once they load.
    assertEquals(2, list.getAdapter().getItemCount());
    assertTrue(listText(list).containsAll(Arrays.asList("Priya Nair", "Data Analyst at Infosys")));
    assertEquals(View.GONE, alumni.findViewById(R.id.shimmer_view_container).getVisibility());
  }

  /** A load that gets no answer tells the user so, on the alumni and the recommended list. */
  @Test
  public void peopleListLoadWithoutAnswerTellsTheUser() {
    // Toasts are reset per screen so the first screen's toast cannot satisfy the second wait. Port
    // 1 on localhost has nothing listening, so every load fails.
    for (Class<? extends Activity> screen : Arrays.asList(AluminiActivity.class, FullConnectionsList.class)) {
      ShadowToast.reset();
      Intent intent = channelIntent(portal, screen);
      intent.putExtra("solrBasePath", "http://127.0.0.1:1/");
      start(screen, intent);
      assertTrue(screen.getName(),
          waitFor(() -> "Please check your internet and start Sync..".equals(ShadowToast.getTextOfLatestToast())));
    }
  }

  /** Job 3, the Recommended channel call: connect and like from a row reach the other users. */
  @Test
  public void recommendedListConnectsAndLikesFromARow() {
    FullConnectionsList screen = start(FullConnectionsList.class,
        listIntent(portal, FullConnectionsList.class, "Recommended"));
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    assertTrue(waitForText(screen, list, "Neha Sharma"));
    assertFalse(listText(list).contains("Asha Kumar"));
    // Connect on one row and like on another. The like has reached storage once "likedUserId"
    // contains "6", that user's id.
    rowView(list, rowOf(list, "Neha Sharma"), R.id.btconnect).performClick();
    rowView(list, rowOf(list, "Karthik Iyer"), R.id.st_frag_like).performClick();
    assertTrue(waitFor(() -> AppHelper.getStringPreference(screen, "likedUserId", "").contains("6")));
    // Each target user sees the test user: the connect in their invitations, the like in their
    // likes.
    assertTrue(ashaIn("invitations", "10"));
    assertTrue(ashaIn("liked", "6"));
  }

  /** A row rebound once its person is liked keeps no like handler from its earlier bind. */
  @Test
  public void aLikedRowReboundSendsNoSecondLike() {
    FullConnectionsList screen = start(FullConnectionsList.class,
        listIntent(portal, FullConnectionsList.class, "Recommended"));
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    assertTrue(waitForText(screen, list, "Karthik Iyer"));
    rowView(list, rowOf(list, "Karthik Iyer"), R.id.st_frag_like).performClick();
    assertTrue(waitFor(() -> AppHelper.getStringPreference(screen, "likedUserId", "").contains("6")));
    // notifyDataSetChanged rebinds every row. A click on the rebound row must show no toast, so
    // the toast count stays the same.
    list.getAdapter().notifyDataSetChanged();
    layout(screen);
    int toasts = ShadowToast.shownToastCount();
    rowView(list, rowOf(list, "Karthik Iyer"), R.id.st_frag_like).performClick();
    assertEquals(toasts, ShadowToast.shownToastCount());
  }

  /** A bottom hit after the first page (all eleven people) asks for the rows after it, so no one is listed twice. */
  @Test
  public void recommendedListPagesOnWithoutRepeats() {
    FullConnectionsList screen = start(FullConnectionsList.class,
        listIntent(portal, FullConnectionsList.class, "Recommended"));
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    // The first page holds all eleven people, and at 400 px a large scroll reaches the bottom and
    // starts a next-page load.
    assertTrue(waitForItems(screen, list, 11));
    layout(screen, 400);
    list.scrollBy(0, 50000);
    View progress = screen.findViewById(R.id.progressBar1);
    // The progress bar shows while the next page loads and hides when it ends. The count stays 11
    // because that page repeats nobody.
    assertEquals(View.VISIBLE, progress.getVisibility());
    assertTrue(waitFor(() -> progress.getVisibility() == View.GONE));
    assertEquals(11, list.getAdapter().getItemCount());
  }

  /** Job 3, the dashboard's "more": the recommendation service's people, less those pending; connect and like. */
  @Test
  public void moreListsRecommendedPeopleAndConnectsAndLikes() {
    // "more" on the dashboard starts FulluserList, built here from the intent that was started.
    ConnectionNewFragment dashboard = start(ConnectionNewFragment.class, channelIntent(portal, ConnectionNewFragment.class));
    dashboard.findViewById(R.id.more_text).performClick();
    FulluserList screen = start(FulluserList.class, nextStarted());
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    assertTrue(waitForText(screen, list, "Arjun Rao"));
    List<String> names = listText(list);
    // Karthik asked Asha and Asha asked Vikram: both pending, so both left out.
    assertTrue(names.toString(), names.containsAll(Arrays.asList("Meera Das", "Neha Sharma")));
    assertFalse(names.contains("Karthik Iyer") || names.contains("Vikram Pillai"));
    assertTrue(rowText(list, rowOf(list, "Meera Das")).contains("Placement Officer and Portal Administrator"));
    // This list's connect control is btconnectview, not btconnect.
    rowView(list, rowOf(list, "Meera Das"), R.id.btconnectview).performClick();
    rowView(list, rowOf(list, "Arjun Rao"), R.id.st_frag_like).performClick();
    assertTrue(waitFor(() -> AppHelper.getStringPreference(screen, "likedUserId", "").contains("9")));
    assertTrue(ashaIn("invitations", "8"));
    assertTrue(ashaIn("liked", "9"));
  }

  /** Both recommended lists: a second connect tap on one person is refused, and the server's message shows. */
  @Test
  public void aRepeatedConnectTapShowsTheServersRefusal() {
    FullConnectionsList recommended = start(FullConnectionsList.class,
        listIntent(portal, FullConnectionsList.class, "Recommended"));
    RecyclerView list = recommended.findViewById(R.id.recycler_view);
    assertTrue(waitForText(recommended, list, "Neha Sharma"));
    View connect = rowView(list, rowOf(list, "Neha Sharma"), R.id.btconnect);
    // Two quick taps: the second request is refused by the server, and its message is shown as a
    // toast.
    connect.performClick();
    connect.performClick();
    assertTrue(waitFor(() -> "A request with Neha Sharma is already pending".equals(ShadowToast.getTextOfLatestToast())));

    ConnectionNewFragment dashboard = start(ConnectionNewFragment.class, channelIntent(portal, ConnectionNewFragment.class));
    dashboard.findViewById(R.id.more_text).performClick();
    FulluserList more = start(FulluserList.class, nextStarted());
    RecyclerView people = more.findViewById(R.id.recycler_view);
    assertTrue(waitForText(more, people, "Meera Das"));
    View icon = rowView(people, rowOf(people, "Meera Das"), R.id.btconnectview);
    icon.performClick();
    icon.performClick();
    assertTrue(waitFor(() -> "A request with Meera Das is already pending".equals(ShadowToast.getTextOfLatestToast())));
  }

  /** Job 3, the dashboard's search box: Search_recommend finds people by name. */
  @Test
  public void searchFindsPeopleByName() {
    ConnectionNewFragment dashboard = start(ConnectionNewFragment.class, channelIntent(portal, ConnectionNewFragment.class));
    ((TextView) dashboard.findViewById(R.id.tvedit_text)).setText("ravi");
    dashboard.findViewById(R.id.find_connect).performClick();
    Search_recommend search = start(Search_recommend.class, nextStarted());
    RecyclerView list = search.findViewById(R.id.recycler_view);
    assertTrue(waitForText(search, list, "Ravi Menon"));
    assertEquals(1, list.getAdapter().getItemCount());
    assertTrue(listText(list).contains("Assistant Professor, Computer Science"));
  }

  /** Job 3, BookstoreUniversalSearch: typing filters the books; the keyboard's search opens the people search. */
  @Test
  public void bookSearchFiltersAsYouTypeAndSearchesPeople() {
    // This screen gets no server extras; the portal path is stored under the "SolrPath" preference
    // before it starts.
    AppHelper.putStringPreference(RuntimeEnvironment.getApplication(), "SolrPath", portal.solrBasePath());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookstoreUniversalSearch.class);
    intent.putExtra("value", "Recommended");
    BookstoreUniversalSearch books = start(BookstoreUniversalSearch.class, intent);
    RecyclerView list = books.findViewById(R.id.recyclerview);
    // The books load into the adapter, but the list stays invisible until a query is typed.
    assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    assertEquals(View.INVISIBLE, list.getVisibility());
    Toolbar toolbar = books.findViewById(R.id.toolbar);
    SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    TextView box = searchView.findViewById(R.id.search_src_text);
    assertEquals("Search recommended people", box.getHint().toString());

    // setQuery without submitting filters as typed: "survey" leaves one book, shown with its title
    // and institution.
    searchView.setQuery("survey", false);
    layout(books);
    assertEquals(View.VISIBLE, list.getVisibility());
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals(Arrays.asList("Surveying Practice", "Valvora Institute of Technology"), rowText(list, 0));

    // The keyboard's search action opens Search_recommend with the query as its type, and sets the
    // DialogText title and list type statics.
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Intent people = nextStarted();
    assertEquals(Search_recommend.class.getName(), people.getComponent().getClassName());
    assertEquals("survey", people.getStringExtra("type"));
    assertEquals("People you may like to connect", DialogText.screenTitle);
    assertEquals("Recommend", DialogText.listType);

    // A book with two authors and one publisher keeps its last author, as each list keeps its last entry.
    searchView.setQuery("joseph", false);
    layout(books);
    assertEquals(Arrays.asList("K. Joseph", "Valvora Institute of Technology"), rowText(list, 0));
  }
}
