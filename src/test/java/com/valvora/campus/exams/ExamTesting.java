/*
 * Builds the exam list screen from a userID extra the way its caller starts it, then waits until
 * the list has an adapter and lays the window out so list rows exist as child views. find searches
 * any view tree depth first for the first view of a type. The exam tests use both to reach rows
 * and dialog contents.
 */
package com.valvora.campus.exams;

import static com.valvora.campus.testing.Screens.layout;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvora.LMSSIET.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opening the exam list as the Exam channel call does, and finding views, for the exam screens' tests. */
final class ExamTesting {

  private ExamTesting() {
  }

  /** The Exam channel call's ExamListActivity for the user, once its list has loaded and been laid out. */
  static ExamListActivity examList(String user) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamListActivity.class);
    intent.putExtra("userID", user);
    ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class, intent).setup().get();
    final ListView exams = list.findViewById(R.id.listView1);
    // waitFor gives a boolean, so the assertion fails here if the adapter never arrives; without
    // the wait, callers' getChildAt calls would return null.
    assertTrue(waitFor(() -> exams.getAdapter() != null));
    // A ListView creates no row views until it is measured and laid out, so without this pass
    // getChildAt would return null.
    layout(exams.getRootView());
    return list;
  }

  /** The first view of the given type under root, depth first. */
  static <T extends View> T find(View root, Class<T> type) {
    // Root is checked before its children, so a root of the asked type is returned as it is.
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    // Null when neither root nor any descendant matches; callers that chain on the result then
    // throw a NullPointerException.
    return null;
  }
}
