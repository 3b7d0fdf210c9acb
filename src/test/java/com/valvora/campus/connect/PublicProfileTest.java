/*
 * Robolectric tests for another user's public profile screen, reached either by tapping a row in
 * the connections list or by building the intent directly, checking its text, its buttons, its
 * photo and the intents it starts. The open helpers start ConnectionNewFragment with a channel
 * intent for a viewer and role. They then start PublicProfile with a "userid" extra and wait until
 * the name view has text before laying the screen out. Assertions on visible text and buttons
 * therefore only run once the profile's data has arrived. Each test gets a fresh PortalRule and
 * starts its own screens.
 */
package com.valvora.campus.connect;

import static com.valvora.campus.connect.ConnectTesting.*;
import static com.valvora.campus.testing.Screens.visibleText;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.connect.activity.ChatActivity;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.FulluserList;
import com.valvora.campus.connect.activity.PublicProfile;
import com.valvora.campus.connect.fragment.ConnectionNewFragment;
import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.util.AppHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: another user's public profile, opened from a person's row. */
@RunWith(RobolectricTestRunner.class)
public class PublicProfileTest {

  /**
   * Rebuilt for every test; it is handed to channelIntent and listIntent whenever a test builds
   * the intent for a screen.
   */
  @Rule public PortalRule portal = new PortalRule();

  /** Opens the profile as a row of the lists does, once the channel call has signed the user in. */
  private PublicProfile open(String userId) {
    // Signs in as USER with role "4"; tests that need a different viewer call the three-argument
    // form.
    return open(userId, USER, "4");
  }

  /** The same, signed in as another user of the stand-in's data, with that user's role. */
  private PublicProfile open(String userId, String viewer, String role) {
    // The channel screen is started before the profile, so the viewer and role it was given are in
    // place when the profile loads.
    start(ConnectionNewFragment.class, channelIntent(portal, ConnectionNewFragment.class, viewer, role));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicProfile.class);
    intent.putExtra("userid", userId);
    PublicProfile profile = start(PublicProfile.class, intent);
    // The name fills only once loading is done, so an empty name means loading is still in
    // progress; if it never fills, the assertion fails here and not at a later, less clear check.
    assertTrue(waitFor(() -> !((TextView) profile.findViewById(R.id.public_pro_name)).getText().toString().isEmpty()));
    layout(profile);
    return profile;
  }

  @Test
  public void showsTheProfilesDetailsAndLists() {
    // Follows the same path a user takes: the connections list, then Ravi Menon's row, then the
    // intent that row starts.
    ConnectFullView connections = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, "connections"));
    RecyclerView list = connections.findViewById(R.id.recycler_view);
    assertTrue(waitForText(connections, list, "Ravi Menon"));
    // rowOf finds Ravi's position by name, and the click goes to rllayout inside that row.
    rowView(list, PeopleListsTest.rowOf(list, "Ravi Menon"), R.id.rllayout).performClick();
    Intent intent = nextStarted();
    // Ravi's user id is "4", so the row must pass that value as the userid extra.
    assertEquals("4", intent.getStringExtra("userid"));
    // The captured intent is started unchanged, so the profile sees exactly the extras the row
    // set.
    PublicProfile profile = start(PublicProfile.class, intent);
    assertTrue(waitFor(() -> !((TextView) profile.findViewById(R.id.public_pro_name)).getText().toString().isEmpty()));
    layout(profile);
    List<String> shown = visibleText(profile);
    // containsAll ignores order and extra text; the whole shown list is the failure message, so a
    // miss prints everything that was visible.
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ravi", "Assistant Professor, Computer Science",
        "Kochi", "Teaches data structures and database systems.", "M.Tech, Computer Science",
        "Cochin University, Kochi", "Best Teacher", "Assistant Professor")));
    // Only the prefix of the completion line is fixed; the figure after it is not checked.
    assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Profile Completion - ")));
  }

  /** Arjun's current job gives a start year but no month: its duration counts from January of that year. */
  @Test
  public void currentJobWithoutAStartMonthShowsItsDuration() {
    List<String> shown = visibleText(open("9"));
    // The count of years must start with a digit from 1 to 9, and both units may be singular or
    // plural: "1 year 0 months" and "12 years 5 months" match, "0 years 4 months" does not.
    assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("[1-9]\\d* years? \\d+ months?")));
  }

  @Test
  public void likeAndConnectReachTheOtherUser() {
    PublicProfile profile = open("8");
    Button connect = profile.findViewById(R.id.pro_bConnect);
    Button like = profile.findViewById(R.id.connect_like);
    // Before either click, the viewer has neither connected with nor liked user 8.
    assertEquals("Connect", connect.getText().toString());
    assertEquals("Like", like.getText().toString());
    connect.performClick();
    like.performClick();
    assertEquals("Pending", connect.getText().toString());
    assertEquals("UnLike", like.getText().toString());
    // Passes when at least one of the two buttons is disabled after the requests are sent.
    assertFalse(like.isEnabled() && connect.isEnabled());
    // Both requests are followed by a reload of the user's connection summary.
    assertTrue(waitFor(() -> AppHelper.getStringPreference(profile, "likedUserId", "").contains("8")
        && AppHelper.getStringPreference(profile, "pendingUserId", "").contains("8")));

    // Each of user 8's lists, opened with that id, must now include the viewer Asha Kumar, showing
    // that the invitation, the like and the visit were all recorded for user 8.
    for (String type : new String[] {"invitations", "liked", "viewed"}) {
      ConnectFullView meera = start(ConnectFullView.class, listIntent(portal, ConnectFullView.class, type, "8"));
      assertTrue(type, waitForText(meera, meera.findViewById(R.id.recycler_view), "Asha Kumar"));
    }
  }

  /** Vikram lets only academicians like him and see his photo: Ravi, a teacher, may like; Asha, a student, gets the placeholder. */
  @Test
  public void academicianOnlySettingsFollowTheViewersRole() {
    // Viewer "4" with role "3" is the teacher in the doc comment; the like button must be visible
    // to him.
    PublicProfile byTeacher = open("11", "4", "3");
    assertEquals(View.VISIBLE, byTeacher.findViewById(R.id.connect_like).getVisibility());
    // The photo check is by drawable class only: the teacher and the student must end up with
    // different kinds of drawable in public_pro_main.
    assertFalse(((ImageView) byTeacher.findViewById(R.id.public_pro_main)).getDrawable() instanceof BitmapDrawable);
    PublicProfile byStudent = open("11");
    assertTrue(((ImageView) byStudent.findViewById(R.id.public_pro_main)).getDrawable() instanceof BitmapDrawable);
  }

  @Test
  public void messageOpensTheChatWithAConnection() {
    // The dashboard and its full user list are opened and loaded with at least one item before the
    // profile is opened.
    ConnectionNewFragment dashboard = start(ConnectionNewFragment.class, channelIntent(portal, ConnectionNewFragment.class));
    dashboard.findViewById(R.id.more_text).performClick();
    FulluserList more = start(FulluserList.class, nextStarted());
    assertTrue(waitForItems(more, more.findViewById(R.id.recycler_view), 1));
    // User 4 is already a connection of the default viewer, so the button that reads Connect for
    // strangers reads Message here.
    PublicProfile profile = open("4");
    Button message = profile.findViewById(R.id.pro_bConnect);
    assertEquals("Message", message.getText().toString());
    message.performClick();
    Intent chat = nextStarted();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    // The chat gets the profile's id, its first name and its image path, with the path passed in
    // relative form.
    assertEquals("4", chat.getStringExtra("profileId"));
    assertEquals("Ravi", chat.getStringExtra("profileName"));
    assertEquals("uploads/profile/ravi_menon.jpg", chat.getStringExtra("profileImg"));
  }
}
