/*
 * Drives MainActivity under Robolectric through the "openBooks" method channel the Flutter side
 * uses, and checks the effects: the secure-window flag, files written from hex, decrypted text and
 * PDF files, the answer and started activity of each screen call, and the pages of the PDF
 * platform view. A new activity is built before every test, and files live in a temporary folder.
 * PdfRenderer and its pages are served by the ShadowPdfRenderer shadows named in the
 * configuration.
 */
package com.valvora.campus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valvora.campus.connect.activity.AluminiActivity;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.FullConnectionsList;
import com.valvora.campus.connect.activity.Members;
import com.valvora.campus.connect.fragment.ConnectionNewFragment;
import com.valvora.campus.exams.ExamListActivity;
import com.valvora.campus.testing.ShadowPdfRenderer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The channel calls that the Flutter side makes on "openBooks", and the PDF platform view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class MainActivityTest {

  // Sixteen ASCII bytes, a valid AES key length; encrypted() builds files with it and the tests
  // pass the same text to the decrypt calls.
  private static final String KEY = "0123456789abcdef";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private MainActivity main;

  @Before
  public void startThroughFlutter() {
    // setup() takes the activity through create, start and resume, so it is running before each
    // test's first call.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  // Turns alternating key, value arguments into the map the call carries, e.g. ("key", KEY,
  // "sourcePath", p) gives {key=KEY, sourcePath=p}; an odd count throws at the missing value and a
  // non-String key fails its cast. An Object[] passed as the only argument is spread as the pairs,
  // which is how the screen test passes common.
  private Object call(String method, Object... keysAndValues) {
    Map<String, Object> arguments = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return main.getFlutterEngine().getDartExecutor().getBinaryMessenger()
        .invokeMethod("openBooks", method, arguments);
  }

  @Test
  public void screenshotsAreBlockedAndAllowedAgain() {
    // false must set the FLAG_SECURE bit and true must clear it, so the bit is checked after each
    // call on the same window.
    call("preventScreenshot", "canTakeScreenshot", false);
    assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    call("preventScreenshot", "canTakeScreenshot", true);
    assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
  }

  @Test
  public void writeBytesStoresTheDecodedHex() throws Exception {
    File target = new File(folder.getRoot(), "book.bin");
    // Each two hex digits become one byte: "00ff7f10" gives 0, 0xff, 0x7f, 0x10, covering a zero
    // byte and bytes above 0x7f; the call answers Boolean.TRUE.
    assertEquals(Boolean.TRUE, call("writeBytes", "data", "00ff7f10", "targetPath", target.getPath()));
    assertArrayEquals(new byte[] {0, (byte) 0xff, 0x7f, 0x10}, Files.readAllBytes(target.toPath()));
  }

  /** Encrypts as the portal does: the content as hex text, padded with spaces, AES/CBC without padding. */
  private File encrypted(byte[] content) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : content) {
      // Two lowercase hex digits per byte, so n bytes give 2n characters.
      hex.append(String.format("%02x", b));
    }
    // NoPadding needs whole 16-byte blocks: the 16 bytes of "Chapter 1: Cells" give 32 characters
    // and no spaces, while the 10-byte PDF gives 20 and gets 12 spaces to reach 32.
    while (hex.length() % 16 != 0) {
      hex.append(' ');
    }
    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"),
        new IvParameterSpec("fedcba9876543210".getBytes()));
    File file = folder.newFile();
    // US_ASCII makes each hex digit or space exactly one byte, keeping the block length worked out
    // above.
    Files.write(file.toPath(), cipher.doFinal(hex.toString().getBytes(StandardCharsets.US_ASCII)));
    return file;
  }

  @Test
  public void encryptedBooksAreDecryptedToTextAndToFiles() throws Exception {
    File book = encrypted("Chapter 1: Cells".getBytes(StandardCharsets.UTF_8));
    // The answer must equal the original text, so the padding spaces must not appear in it.
    assertEquals("Chapter 1: Cells", call("decryptFile", "key", KEY, "sourcePath", book.getPath()));

    // Begins like a PDF header and ends with a zero byte and a byte above 0x7f, so only a
    // byte-exact write passes the check below.
    byte[] pdf = {'%', 'P', 'D', 'F', '-', '1', '.', '4', 0, (byte) 0xe2};
    File target = new File(folder.getRoot(), "book.pdf");
    assertEquals(true, call("decryptPdf", "key", KEY, "sourcePath", encrypted(pdf).getPath(),
        "targetPath", target.getPath()));
    assertArrayEquals(pdf, Files.readAllBytes(target.toPath()));
  }

  @Test
  public void aBadKeyOrFileGivesTheEmptyAnswer() throws Exception {
    File book = encrypted("Chapter 1".getBytes(StandardCharsets.UTF_8));
    // A five-byte key is no valid AES key length and gets ""; a source file that does not exist
    // makes decryptPdf answer false, so failures come back as values, not as errors.
    assertEquals("", call("decryptFile", "key", "short", "sourcePath", book.getPath()));
    assertEquals(false, call("decryptPdf", "key", KEY, "sourcePath", new File(folder.getRoot(), "none").getPath(),
        "targetPath", new File(folder.getRoot(), "out.pdf").getPath()));
  }

  @Test
  public void screenCallsOpenTheirScreensWithTheArgumentsPassedOn() {
    // Every screen call gets the same pairs; userID "3" must reach each started activity.
    Object[] common = {"userID", "3", "solrBasePath", "http://127.0.0.1:1/", "InstId", "1", "RoleId", "6",
        "recomndBasePath", "http://127.0.0.1:1/", "type", "liked", "viewed_count", "2", "liked_count", "4",
        "connected_count", "5"};
    // Each row holds the method name, the class the started intent must name, and the string the
    // call must answer.
    Object[][] calls = {
        {"Members", Members.class, "Activity Start"},
        {"Connect", ConnectionNewFragment.class, "Connect"},
        {"invitations", ConnectFullView.class, "Activity Start"},
        {"connections", ConnectFullView.class, "Activity Start"},
        {"viewed", ConnectFullView.class, "Activity Start"},
        {"liked", ConnectFullView.class, "Activity Start"},
        {"Recommended", FullConnectionsList.class, "Activity Start"},
        {"AluminiActivity", AluminiActivity.class, "Activity Start"},
        {"Exam", ExamListActivity.class, "Activity Start"}};
    for (Object[] expected : calls) {
      assertEquals(expected[2], call((String) expected[0], common));
      // getNextStartedActivity takes the intent off the queue, so each pass sees only the activity
      // its own call started.
      Intent started = shadowOf(main).getNextStartedActivity();
      assertEquals(((Class<?>) expected[1]).getName(), started.getComponent().getClassName());
      assertEquals("3", started.getStringExtra("userID"));
    }
    // One more call checks that extras besides userID are passed on unchanged: type, liked_count
    // and RoleId.
    call("invitations", common);
    Intent fullView = shadowOf(main).getNextStartedActivity();
    assertEquals("liked", fullView.getStringExtra("type"));
    assertEquals("4", fullView.getStringExtra("liked_count"));
    assertEquals("6", fullView.getStringExtra("RoleId"));
  }

  @Test
  public void thePdfViewShowsTheFileThatItsArgumentsName() throws Exception {
    File pdf = folder.newFile("book.pdf");
    // Two pages, with MediaBox 200 by 100 and then 200 by 300, so the view must hold two images.
    Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
        + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
        + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>endobj\n"
        + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("path", pdf.getPath());
    ViewGroup view = (ViewGroup) main.showPlatformView("valvora/pdfview", 1, arguments);
    // Child 0 of the returned scroll view is the page column, holding one ImageView per page, here
    // 2.
    assertEquals(2, ((ViewGroup) view.getChildAt(0)).getChildCount());
  }
}
