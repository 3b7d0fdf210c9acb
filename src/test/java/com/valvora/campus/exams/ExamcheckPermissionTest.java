/*
 * Drives the proctored exam path from the exam list: Go To Exam opens the camera-check screen, a
 * photo is taken in its dialog and sent to the server PortalRule starts, and the following screen
 * is read from the intent the check screen starts. sendPhoto and takeAndSendPhoto are shared
 * steps, and the tests reuse takeAndSendPhoto for the photo before and after a test. Other tests
 * cover a photo the server refuses and a missing camera permission.
 */
package com.valvora.campus.exams;

import static com.valvora.campus.exams.ExamTesting.examList;
import static com.valvora.campus.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.testing.PortalRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamcheckPermissionTest {

  /**
   * A non-static rule, so every test gets its own server and portal.url setting.
   */
  @Rule public PortalRule portal = new PortalRule();

  @Before
  public void cameraDevice() {
    // Runs before every test, so any code that checks FEATURE_CAMERA_ANY finds a camera.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
  }

  /** Takes the photo in the camera dialog and sends it; gives the screen. */
  static ExamcheckPermission sendPhoto(Intent intent) {
    final ExamcheckPermission check = Robolectric.buildActivity(ExamcheckPermission.class, intent).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The check screen must show its camera dialog during setup; the helper stops here if it
    // didn't.
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.take_pic).performClick();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgPreview).getVisibility());
    // Send is clicked only once imageData is non-empty, so the upload carries the captured photo.
    assertTrue(waitFor(() -> !check.imageData.isEmpty()));
    dialog.findViewById(R.id.btnEnroll).performClick();
    return check;
  }

  /** Takes the photo in the camera dialog and sends it; gives the screen opened after the upload. */
  static Intent takeAndSendPhoto(Intent intent) {
    final ExamcheckPermission check = sendPhoto(intent);
    // The check screen finishes once its upload is accepted; only then is the next started intent
    // read.
    assertTrue(waitFor(() -> check.isFinishing()));
    return shadowOf(check).getNextStartedActivity();
  }

  /** A proctored exam: photo, SaveExamWebCam, the test; after submitting, the photo step again. */
  @Test
  public void proctoredExamTakesThePhotoBeforeAndAfter() throws Exception {
    // Granted before the click; without it Go To Exam only requests the permission, as the last
    // test shows.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // Row 1 of user 3's list must be an exam whose Go To Exam leads to the camera check, as the
    // assertion below requires.
    ExamListActivity list = examList("3");
    ((ListView) list.findViewById(R.id.listView1)).getChildAt(1).findViewById(R.id.take_test).performClick();
    Intent check = shadowOf(list).getNextStartedActivity();
    assertEquals(ExamcheckPermission.class.getName(), check.getComponent().getClassName());

    Intent test = takeAndSendPhoto(check);
    assertEquals(EtestExamActivityNew.class.getName(), test.getComponent().getClassName());
    // Robolectric only records a started intent, so the test screen is built from it here.
    EtestExamActivityNew exam = Robolectric.buildActivity(EtestExamActivityNew.class, test).setup().get();
    assertEquals(View.VISIBLE, exam.findViewById(R.id.cPreview).getVisibility());
    EtestExamActivityNewTest.answerAndSubmit(exam);
    // search_mini in the dialog shown after submitting must lead on to the photo step again.
    ShadowDialog.getLatestDialog().findViewById(R.id.search_mini).performClick();
    Intent after = shadowOf(exam).getNextStartedActivity();
    assertEquals(ExamcheckPermission.class.getName(), after.getComponent().getClassName());
    // The second photo step carries the same test id, 502, as the sitting.
    assertEquals("502", after.getStringExtra("test_id"));

    // After the second photo the flow returns to the exam list instead of a test.
    Intent back = takeAndSendPhoto(after);
    assertEquals(ExamListActivity.class.getName(), back.getComponent().getClassName());
  }

  /** A photo for an exam the server no longer has: the loading dialog closes and a message shows. */
  @Test
  public void photoTheServerRefusesShowsAMessage() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ExamListActivity list = examList("3");
    ((ListView) list.findViewById(R.id.listView1)).getChildAt(1).findViewById(R.id.take_test).performClick();
    // Test and pack ids are replaced with 9502, an exam the server doesn't have, so the upload is
    // refused.
    Intent check = shadowOf(list).getNextStartedActivity().putExtra("test_id", "9502").putExtra("pack_id", "9502");

    sendPhoto(check);
    // The latest dialog after sending is the loading dialog; it must close even though the save
    // failed.
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(waitFor(() -> !loading.isShowing()));
    assertEquals("Photo not saved", ShadowToast.getTextOfLatestToast());
  }

  /** Without the camera permission, Go To Exam on a proctored exam asks for it and opens nothing. */
  @Test
  public void proctoredExamNeedsTheCameraPermission() {
    ExamListActivity list = examList("3");
    ((ListView) list.findViewById(R.id.listView1)).getChildAt(1).findViewById(R.id.take_test).performClick();
    assertEquals(Manifest.permission.CAMERA, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
    Intent next = shadowOf(list).getNextStartedActivity();
    // Accepts no started intent, one without a component, or anything outside the app's own
    // package prefix; only an app screen fails.
    assertTrue(next == null || next.getComponent() == null
        || !next.getComponent().getClassName().startsWith("com.valvora"));
  }
}
