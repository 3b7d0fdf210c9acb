/*
 * Robolectric tests of ExamListActivity: listing a user's exams online, showing a finished
 * sitting, and pull-to-refresh while offline, both with and without the cached general.json.
 * ExamTesting.examList builds the screen for a user id. Refreshes go through onRefresh, which
 * loads in the background, so the tests wait on the adapter or on loadTask. For the offline
 * checks, the network info is removed first.
 */
package com.valvora.campus.exams;

import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.testing.PortalRule;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

  @Rule public PortalRule portal = new PortalRule();

  /** The Exam channel call: ExamListActivity with the user's id lists that user's exams. */
  @Test
  public void listsTheUsersExams() throws Exception {
    ExamListActivity activity = ExamTesting.examList("3");
    final ListView list = activity.findViewById(R.id.listView1);
    // User 3 has three exams; row 0 can be taken, and row 2 is a sitting already made.
    assertEquals(3, list.getAdapter().getCount());
    View row = list.getChildAt(0);
    assertEquals("Data Structures Mid-Term", ((TextView) row.findViewById(R.id.test_title1)).getText().toString());
    assertEquals("3", ((TextView) row.findViewById(R.id.question_val_count)).getText().toString());
    assertEquals("Go To Exam", ((Button) row.findViewById(R.id.take_test)).getText().toString());
    // no_test_details stays hidden because the list has rows.
    assertEquals(View.GONE, activity.findViewById(R.id.no_test_details).getVisibility());

    // A sitting already made: its row shows the result, and its button starts nothing.
    View done = list.getChildAt(2);
    assertEquals("Completed", ((Button) done.findViewById(R.id.take_test)).getText().toString());
    assertEquals("Time Taken : 00:09:41", ((TextView) done.findViewById(R.id.min_val)).getText().toString());
    done.findViewById(R.id.take_test).performClick();
    // Null means the Completed button started no activity.
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Offline, a pull to refresh shows the list that the online visit cached.
    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Only the active network is cleared, and the online load before it has already written the
    // cache.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // A new screen built from the same intent, while offline, so only the cached list can supply
    // its rows.
    ExamListActivity offline = Robolectric.buildActivity(ExamListActivity.class, activity.getIntent()).setup().get();
    offline.onRefresh();
    final ListView cached = offline.findViewById(R.id.listView1);
    // Loading runs in the background, so the test waits until an adapter holds all three cached
    // exams.
    assertTrue(waitFor(() -> cached.getAdapter() != null && cached.getAdapter().getCount() == 3));
  }

  /** A pull to refresh that loads nothing (offline, no cached list) leaves the shown exams in place. */
  @Test
  public void aRefreshThatLoadsNothingKeepsTheList() throws Exception {
    ExamListActivity activity = ExamTesting.examList("3");
    // Deleting general.json from examDir removes the cached list; delete must return true, which
    // proves the online load wrote the file.
    assertTrue(new File(activity.examDir, "general.json").delete());
    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    activity.onRefresh();
    // loadTask is cast to AsyncTask so the test can wait for FINISHED; checking the count any
    // earlier could pass before the refresh had done anything.
    assertTrue(waitFor(() -> ((AsyncTask<?, ?, ?>) activity.loadTask).getStatus() == AsyncTask.Status.FINISHED));
    // The adapter still holds the three rows from the first load.
    assertEquals(3, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
  }
}
