/*
 * Helpers for the Connect tests: they start screens with the intents the channel calls build, wait
 * for lists to fill and read the text of bound rows. The intent builders layer up: listIntent adds
 * the type and the zero counts to channelIntent, which fills in the user, institution, role and
 * both server paths from the PortalRule. The reading helpers only see rows a RecyclerView has
 * bound, so they lay the screen out first, and the waits do this on every attempt.
 */
package com.valvora.campus.connect;

import static com.valvora.campus.testing.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.campus.testing.PortalRule;
import com.valvora.campus.testing.Screens;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starting the Connect screens as the program does, and reading their lists. */
final class ConnectTesting {

  /** The signed-in user of the tests: Asha Kumar, a student (role 4) of institution 12. */
  static final String USER = "3";

  /**
   * No instances; only static helpers.
   */
  private ConnectTesting() {
  }

  /** The intent MainActivity's channel call builds for a Connect screen. */
  static Intent channelIntent(PortalRule portal, Class<? extends Activity> screen) {
    // Defaults to the test user with role 4.
    return channelIntent(portal, screen, USER, "4");
  }

  /** The same call for another user of the stand-in's data, with that user's role. */
  static Intent channelIntent(PortalRule portal, Class<? extends Activity> screen, String user, String role) {
    // The extras are the ones the channel call passes: the user, the two server paths from the
    // rule, institution 12 and the role.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
    intent.putExtra("userID", user);
    intent.putExtra("solrBasePath", portal.solrBasePath());
    intent.putExtra("InstId", "12");
    intent.putExtra("RoleId", role);
    intent.putExtra("recomndBasePath", portal.recomndBasePath());
    return intent;
  }

  /** The channel call for ConnectFullView and FullConnectionsList, which also passes the counts. */
  static Intent listIntent(PortalRule portal, Class<? extends Activity> screen, String type) {
    return listIntent(portal, screen, type, USER);
  }

  static Intent listIntent(PortalRule portal, Class<? extends Activity> screen, String type, String user) {
    // List screens are always opened with role 4, and all three counts are the string "0".
    Intent intent = channelIntent(portal, screen, user, "4");
    intent.putExtra("type", type);
    intent.putExtra("viewed_count", "0");
    intent.putExtra("liked_count", "0");
    intent.putExtra("connected_count", "0");
    return intent;
  }

  /** Lays the screen out at phone size, so lists bind their rows. */
  static void layout(Activity activity) {
    // 1920 px is a phone-height window, enough for several rows to bind.
    layout(activity, 1920);
  }

  static void layout(Activity activity, int height) {
    Screens.layout(activity.getWindow().getDecorView(), height);
  }

  /** Starts a screen as the program does and lets its first load finish. */
  static <T extends Activity> T start(Class<T> screen, Intent intent) {
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** The next screen the app started, or null. */
  static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Waits until the list shows the text in one of its bound rows. */
  static boolean waitForText(Activity activity, RecyclerView list, String text) {
    // Layout runs on every attempt, so rows that arrive during the wait are bound before their
    // text is read.
    return waitFor(() -> {
      layout(activity);
      return listText(list).contains(text);
    });
  }

  /** Waits until the list has at least the given number of items; lays the screen out. */
  static boolean waitForItems(Activity activity, RecyclerView list, int count) {
    // The adapter may still be null right after setup. Layout runs whether or not the wait
    // succeeded, so the caller can read rows, and the result is false if the count was never
    // reached.
    boolean ok = waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
    layout(activity);
    return ok;
  }

  /** The shown texts of one bound row. */
  static List<String> rowText(RecyclerView list, int position) {
    // A position with no bound row gives an empty list, so a contains check then fails instead of
    // throwing.
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    return holder == null ? new ArrayList<>() : Screens.visibleText(holder.itemView);
  }

  /** The shown texts of all bound rows. */
  static List<String> listText(RecyclerView list) {
    List<String> texts = new ArrayList<>();
    // Only attached child rows are read, not every adapter item.
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.addAll(Screens.visibleText(list.getChildAt(i)));
    }
    return texts;
  }

  /** A view of a bound row. */
  static <T extends View> T rowView(RecyclerView list, int position, int id) {
    // Throws NullPointerException if the position has no bound row, unlike rowText.
    return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
  }
}
