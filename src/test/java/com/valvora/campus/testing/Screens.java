/*
 * Helpers let a Robolectric test drive a screen: wait until its background work has reached the
 * main thread, lay the view tree out at a fixed size so lists bind their rows, then read back the
 * texts it shows. Waiting both moves the main looper's clock and sleeps real time. Work on other
 * threads needs real time to finish, while work posted to the main looper runs when the looper is
 * idled. A test therefore usually calls layout, then waitFor with a condition on the screen, then
 * visibleText.
 */
package com.valvora.campus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for a screen's background work, and reads the text that a screen shows. */
public final class Screens {

  private Screens() {
  }

  /**
   * Runs the main looper, with its clock, until the condition holds or about ten seconds of real time
   * have passed; gives the condition's last value.
   */
  public static boolean waitFor(BooleanSupplier condition) {
    // 200 rounds of a 50 ms sleep make the roughly ten seconds of real time; each round also moves
    // the looper clock 50 ms, so delayed posts up to about ten seconds out can fire as well.
    for (int i = 0; i < 200; i++) {
      // Idling before the check runs what other threads posted during the last sleep, so a result
      // that is already ready gives true without one more sleep.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // The interrupt flag is set again so the test thread still sees it, and waiting stops with
        // false.
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return false;
  }

  /** Lays the view tree out at phone size, so lists bind their rows. */
  public static void layout(View root) {
    layout(root, 1920);
  }

  /**
   * The width stays 1080; a taller height lets a list bind more rows at once.
   */
  public static void layout(View root, int height) {
    // EXACTLY specs force the root to 1080 by height pixels whatever it asks for, so lists get a
    // definite size to fill.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    // Measuring only sets sizes; the layout pass places the children, and lists create and bind
    // their visible rows in it.
    root.layout(0, 0, 1080, height);
  }

  /** The texts of the shown TextViews (buttons and fields too), in layout order. */
  public static List<String> visibleText(Activity activity) {
    // Starting at the decor view takes in every TextView of the window, not only the content view.
    return visibleText(activity.getWindow().getDecorView());
  }

  /** The texts of the TextViews under view that are visible with all their parents up to view. */
  public static List<String> visibleText(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      // After trim, text that is only whitespace counts as empty and is left out.
      String text = ((TextView) view).getText().toString().trim();
      if (!text.isEmpty()) {
        texts.add(text);
      }
    }
    // Depth-first in child index order: a group's own text comes before its children's, and theirs
    // before its later siblings'.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }
}
