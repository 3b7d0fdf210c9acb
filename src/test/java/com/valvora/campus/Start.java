/*
 * Runs the whole app under Robolectric against a local PortalServer and replays, in order, the
 * calls listed in the "calls" system property. run starts the server, publishes its address as
 * "portal.url" and builds one MainActivity. It then hands each non-blank call to deliver. deliver
 * turns a call into a direct activity intent, a platform view or an "openBooks" channel call, and
 * show launches whatever screen resulted and prints its visible text. The server is stopped in
 * finally, so a call that throws does not leave the port bound.
 */
package com.valvora.campus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvora.campus.testing.Screens;
import com.valvora.campus.testing.ShadowPdfRenderer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import portal.PortalServer;

/**
 * Starts the program: the portal server stand-in, then MainActivity through the Flutter stand-in, under
 * Robolectric. Each call of the system property "calls" (separated by ';') is delivered as the Flutter side
 * would deliver it:
 * <ul>
 *   <li>{@code Method key=value ...}: a call on the "openBooks" channel; solrBasePath and recomndBasePath
 *   point at the stand-in server unless given.</li>
 *   <li>{@code pdfview path=FILE}: the "valvora/pdfview" platform view for that file.</li>
 *   <li>{@code activity:CLASS key=value ...}: an activity that nothing in the code starts, with its extras
 *   ({@code key:int=value} for an extra that the screen reads as a number).</li>
 * </ul>
 * It prints what each call gave back and the visible text of the screen it opened. Only run on request:
 * {@code mvn -q test -Dtest=Start -Dcalls="..." [-Dport=8089]}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class Start {

  @Test
  public void run() throws Exception {
    // With "port" unset the port is 0, so the server picks a free one; server.port() then reports
    // the port actually bound, and base is built from that.
    PortalServer server = PortalServer.start(Integer.getInteger("port", 0));
    String base = "http://127.0.0.1:" + server.port();
    // Set before MainActivity is built, so anything that reads "portal.url" during setup already
    // sees this server's address.
    System.setProperty("portal.url", base);
    System.out.println("portal server stand-in: " + base);
    try {
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      // An unset property splits into a single empty string, which the isEmpty check skips; with
      // no calls only MainActivity is started. Surrounding blanks are trimmed, so "a ; b" gives
      // "a" and "b".
      for (String call : System.getProperty("calls", "").split(";")) {
        if (!call.trim().isEmpty()) {
          deliver(main, call.trim(), base + "/");
        }
      }
    } finally {
      server.stop();
    }
  }

  // words[0] picks the kind of call and the remaining words are key=value pairs. Example: "pdfview
  // path=a.pdf" gives words ["pdfview", "path=a.pdf"] and arguments {path: "a.pdf"}.
  private void deliver(MainActivity main, String call, String serverBase) throws Exception {
    String[] words = call.split("\\s+");
    Map<String, Object> arguments = new LinkedHashMap<>();
    for (int i = 1; i < words.length; i++) {
      // The limit of 2 keeps any later '=' inside the value, so "q=a=b" maps q to "a=b"; a word
      // with no '=' maps to "". LinkedHashMap keeps the pairs in the order they were written.
      String[] pair = words[i].split("=", 2);
      arguments.put(pair[0], pair.length > 1 ? pair[1] : "");
    }
    System.out.println("> " + call);
    Intent started;
    if (words[0].startsWith("activity:")) {
      started = new Intent(main, Class.forName(words[0].substring("activity:".length())));
      for (Map.Entry<String, Object> argument : arguments.entrySet()) {
        String key = argument.getKey();
        if (key.endsWith(":int")) {
          // "count:int=3" becomes the int extra "count" = 3. A value that is not a number throws
          // NumberFormatException, which ends the whole run.
          started.putExtra(key.substring(0, key.length() - ":int".length()), Integer.parseInt((String) argument.getValue()));
        } else {
          started.putExtra(key, (String) argument.getValue());
        }
      }
    } else if (words[0].equals("pdfview")) {
      // The view is created with id 1 and is taken to be a ViewGroup whose first child holds one
      // ImageView per rendered page. Each page's drawable size is printed.
      View view = main.showPlatformView("valvora/pdfview", 1, arguments);
      ViewGroup pages = (ViewGroup) ((ViewGroup) view).getChildAt(0);
      System.out.println("pdf view pages: " + pages.getChildCount());
      for (int i = 0; i < pages.getChildCount(); i++) {
        Drawable page = ((ImageView) pages.getChildAt(i)).getDrawable();
        System.out.println("  page " + (i + 1) + ": " + page.getIntrinsicWidth() + "x" + page.getIntrinsicHeight());
      }
      // A platform view starts no activity, so there is nothing to show.
      return;
    } else {
      // putIfAbsent lets a path given in the call win over the local server's.
      arguments.putIfAbsent("solrBasePath", serverBase);
      arguments.putIfAbsent("recomndBasePath", serverBase);
      if (words[0].equals("preventScreenshot")) {
        // The channel expects a Boolean here. Boolean.valueOf maps "true" in any case to true, and
        // anything else, including a missing key (null), to false.
        arguments.put("canTakeScreenshot", Boolean.valueOf((String) arguments.get("canTakeScreenshot")));
      }
      Object reply = main.getFlutterEngine().getDartExecutor().getBinaryMessenger()
          .invokeMethod("openBooks", words[0], arguments);
      System.out.println("reply: " + reply);
      if (words[0].equals("preventScreenshot")) {
        // Reading FLAG_SECURE from the window's attributes reports what the call actually did to
        // the window, not what was asked.
        boolean secure = (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        System.out.println("screenshots " + (secure ? "blocked" : "allowed"));
      }
      // Returns null when the call started no activity, and then nothing is shown.
      started = shadowOf(main).getNextStartedActivity();
    }
    if (started != null) {
      show(started);
    }
  }

  private void show(Intent intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> screen =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    // The condition is never true, so waitFor only returns when it gives up. That gives the
    // screen's background loads time to finish before its text is read.
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    Screens.waitFor(() -> false);
    System.out.println("opened " + screen.getSimpleName() + ":");
    for (String text : Screens.visibleText(activity)) {
      System.out.println("  " + text);
    }
  }
}
