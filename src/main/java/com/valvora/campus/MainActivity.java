/*
 * Hosts the Flutter UI and answers calls from Dart on one method channel: it launches native
 * screens, toggles screenshot protection, and runs file decryption or hex-to-file writes.
 * configureFlutterEngine registers a native PDF platform view, then the generated plugins, then
 * the channel handler. Each call stores its result in pendingResult and switches on the method
 * name. It copies string arguments into Intent extras or hands them to FileDecryptor and
 * PdfDecryptor, and replies through result. Any exception is rethrown unchanged out of the
 * handler.
 */
package com.valvora.campus;

import android.content.Intent;
import android.view.WindowManager;

import com.valvora.campus.connect.activity.AluminiActivity;
import com.valvora.campus.connect.activity.ConnectFullView;
import com.valvora.campus.connect.activity.FullConnectionsList;
import com.valvora.campus.connect.activity.Members;
import com.valvora.campus.connect.fragment.ConnectionNewFragment;
import com.valvora.campus.exams.ExamListActivity;
import com.valvora.campus.pdfview.PdfViewFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;

import kotlin.io.FilesKt;

public final class MainActivity extends FlutterActivity {
    /**
     * Dart must open a MethodChannel with exactly this name for its calls to reach the handler
     * below.
     */
    private final String channelName = "openBooks";
    /**
     * Holds the result object of the most recent channel call; every call overwrites it.
     */
    private MethodChannel.Result pendingResult;

    public final void setPendingResult(MethodChannel.Result result) {
        this.pendingResult = result;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The view type string must match the viewType Dart uses when it embeds the PDF view. The
        // factory is given the same binary messenger that the channel below uses.
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("valvora/pdfview",
                new PdfViewFactory(flutterEngine.getDartExecutor().getBinaryMessenger()));
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this.channelName).setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        try {
                            // This is recorded before the null-method check, so even an unnamed
                            // call replaces the previous result.
                            MainActivity.this.setPendingResult(result);
                            String method = call.method;
                            if (method == null) {
                                return;
                            }
                            Intent intent;
                            switch (method) {
                                case "preventScreenshot": {
                                    Boolean canTakeScreenshot = call.argument("canTakeScreenshot");
                                    // Unboxing throws NullPointerException when the argument is
                                    // missing. A true value clears FLAG_SECURE so screenshots and
                                    // screen recording work again. A false value sets it, which
                                    // makes the system block them for this window.
                                    if (canTakeScreenshot) {
                                        MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                        return;
                                    }
                                    MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                                    return;
                                }
                                case "Members":
                                    // Each extra is taken as a String, so a missing argument puts
                                    // a null extra and a non-string value throws
                                    // ClassCastException. Connect and AluminiActivity send the
                                    // same five extras.
                                    intent = new Intent(MainActivity.this, Members.class);
                                    intent.putExtra("userID", (String) call.argument("userID"));
                                    intent.putExtra("solrBasePath", (String) call.argument("solrBasePath"));
                                    intent.putExtra("InstId", (String) call.argument("InstId"));
                                    intent.putExtra("RoleId", (String) call.argument("RoleId"));
                                    intent.putExtra("recomndBasePath", (String) call.argument("recomndBasePath"));
                                    MainActivity.this.startActivity(intent);
                                    result.success("Activity Start");
                                    return;
                                case "Connect":
                                    // This is started through startActivity like the other
                                    // screens, with the same five extras as Members, but it
                                    // replies "Connect" instead of "Activity Start".
                                    intent = new Intent(MainActivity.this, ConnectionNewFragment.class);
                                    intent.putExtra("userID", (String) call.argument("userID"));
                                    intent.putExtra("solrBasePath", (String) call.argument("solrBasePath"));
                                    intent.putExtra("InstId", (String) call.argument("InstId"));
                                    intent.putExtra("RoleId", (String) call.argument("RoleId"));
                                    intent.putExtra("recomndBasePath", (String) call.argument("recomndBasePath"));
                                    MainActivity.this.startActivity(intent);
                                    result.success("Connect");
                                    return;
                                case "invitations":
                                case "viewed":
                                case "liked":
                                case "connections":
                                    // Four method names share one screen. The method name is not
                                    // put in the Intent; only the type argument and three counts
                                    // are added, all passed as strings.
                                    intent = new Intent(MainActivity.this, ConnectFullView.class);
                                    intent.putExtra("userID", (String) call.argument("userID"));
                                    intent.putExtra("solrBasePath", (String) call.argument("solrBasePath"));
                                    intent.putExtra("InstId", (String) call.argument("InstId"));
                                    intent.putExtra("RoleId", (String) call.argument("RoleId"));
                                    intent.putExtra("recomndBasePath", (String) call.argument("recomndBasePath"));
                                    intent.putExtra("type", (String) call.argument("type"));
                                    intent.putExtra("viewed_count", (String) call.argument("viewed_count"));
                                    intent.putExtra("liked_count", (String) call.argument("liked_count"));
                                    intent.putExtra("connected_count", (String) call.argument("connected_count"));
                                    MainActivity.this.startActivity(intent);
                                    result.success("Activity Start");
                                    return;
                                case "Recommended":
                                    // Sends the same nine extras as the four-name case above, but
                                    // to FullConnectionsList.
                                    intent = new Intent(MainActivity.this, FullConnectionsList.class);
                                    intent.putExtra("userID", (String) call.argument("userID"));
                                    intent.putExtra("solrBasePath", (String) call.argument("solrBasePath"));
                                    intent.putExtra("InstId", (String) call.argument("InstId"));
                                    intent.putExtra("RoleId", (String) call.argument("RoleId"));
                                    intent.putExtra("recomndBasePath", (String) call.argument("recomndBasePath"));
                                    intent.putExtra("type", (String) call.argument("type"));
                                    intent.putExtra("viewed_count", (String) call.argument("viewed_count"));
                                    intent.putExtra("liked_count", (String) call.argument("liked_count"));
                                    intent.putExtra("connected_count", (String) call.argument("connected_count"));
                                    MainActivity.this.startActivity(intent);
                                    result.success("Activity Start");
                                    return;
                                case "writeBytes": {
                                    String data = call.argument("data");
                                    String targetPath = call.argument("targetPath");
                                    // A null targetPath makes the File constructor throw
                                    // NullPointerException, which propagates through the catch
                                    // below.
                                    File file = new File(targetPath);
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    // Data is read as hex pairs, so "0a1b" becomes the bytes 0x0a,
                                    // 0x1b. Data under two characters yields null, and an odd
                                    // final character is dropped.
                                    byte[] bytes = PdfDecryptor.hexToBytes(data);
                                    // writes the decoded bytes into the target file
                                    FilesKt.writeBytes(file, bytes);
                                    // FilesKt.writeBytes replaces any previous content, and the
                                    // reply is true only when no earlier step threw.
                                    result.success(Boolean.TRUE);
                                    return;
                                }
                                case "AluminiActivity":
                                    intent = new Intent(MainActivity.this, AluminiActivity.class);
                                    intent.putExtra("userID", (String) call.argument("userID"));
                                    intent.putExtra("solrBasePath", (String) call.argument("solrBasePath"));
                                    intent.putExtra("InstId", (String) call.argument("InstId"));
                                    intent.putExtra("RoleId", (String) call.argument("RoleId"));
                                    intent.putExtra("recomndBasePath", (String) call.argument("recomndBasePath"));
                                    MainActivity.this.startActivity(intent);
                                    result.success("Activity Start");
                                    return;
                                case "decryptFile":
                                    // Replies with the decoded text, or with an empty string when
                                    // reading, decryption or hex decoding failed, since
                                    // FileDecryptor catches its own exceptions.
                                    result.success(FileDecryptor.decryptFileToString(
                                            call.argument("key"), call.argument("sourcePath")));
                                    return;
                                case "Exam":
                                    // Only userID is forwarded to the exam list.
                                    intent = new Intent(MainActivity.this, ExamListActivity.class);
                                    intent.putExtra("userID", (String) call.argument("userID"));
                                    MainActivity.this.startActivity(intent);
                                    result.success("Activity Start");
                                    return;
                                case "decryptPdf":
                                    // Replies true when the decoded bytes were written to
                                    // targetPath, and false on any failure caught inside
                                    // PdfDecryptor.
                                    result.success(PdfDecryptor.decryptFileToFile(call.argument("key"),
                                            call.argument("sourcePath"), call.argument("targetPath")));
                                    return;
                                // Other method names return without calling any result method.
                                default:
                                    return;
                            }
                        } catch (Throwable thrown) {
                            // Throwables from any branch, including unboxing, casts and file I/O,
                            // leave onMethodCall unchanged instead of being sent back through
                            // result.error.
                            throw sneakyThrow(thrown);
                        }
                    }

                    // rethrows checked exceptions (e.g. from createNewFile) without wrapping them
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // The cast to T is erased at runtime, so nothing is checked and the
                        // original throwable is thrown as is. The RuntimeException return type
                        // only lets callers write throw sneakyThrow(...), so the compiler sees the
                        // branch end.
                        throw (T) thrown;
                    }
                });
    }
}
