/*
 * Shows a non-cancelable dialog with the front camera preview before a test starts, takes one
 * photo, displays it mirrored and rotated, and encodes it as a Base64 JPEG for upload. Test
 * details arrive as intent extras, are kept in fields, and are copied unchanged into whichever
 * screen starts next. Tapping take-photo runs CameraCapture.takePicture, which fires the camera
 * and wires the review buttons; the picture callback saves the file, encodes it on a background
 * thread into imageData, and fills the preview. Enroll ignores taps until imageData is set, then
 * sends the request through SubmitPhotoTask, whose reply picks the next screen.
 */
package com.valvora.campus.exams;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.LMSSIET.R;
import com.valvora.campus.customviews.CameraPreview;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.SessionPrefs;
import com.valvora.campus.webservice.WebServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamcheckPermission extends AppCompatActivity {

    /**
     * Filled from intent extras in onCreate and passed on unchanged, under the same keys, to the
     * next screen's intent.
     */
    String testName = "";
    String testDuration = "";
    String testNoOfQues = "";
    String testMarks = "";
    String packId = "";
    String subId = "";
    String testId = "";
    /**
     * Stay 0 when the launching intent carries no such extra.
     */
    int testPos = 0;
    int subPos = 0;
    /**
     * Written on a background thread by the picture callback and read on the main thread by the
     * enroll click. It stays empty until encoding finishes, and encodeImageToBase64 also returns
     * an empty string on a read error, so enroll stays inert in both cases.
     */
    String imageData = "";
    public ProgressDialog progressDialog;
    // camera variables
    Button enrollButton;
    Button captureButton;
    Camera camera;
    CameraPreview cameraPreview;
    private Button takePicButton;
    Dialog cameraDialog;
    TextView cameraDialogText;
    LinearLayout linearButtons;

    RelativeLayout previewLayout, layoutTwo, layoutOne;

    private ImageView imagePreview;
    private ImageView closeWhiteButton;
    LinearLayout noDataLayout;


    RelativeLayout headLayout;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.report_list);
        getIntent().getExtras();
        // The activity must be started with extras, since this bundle is used without a check;
        // string fields become null for any absent key.
        Bundle bundle2 = getIntent().getExtras();
        testName = bundle2.getString("test_name");
        testDuration = bundle2.getString("test_duration");
        testNoOfQues = bundle2.getString("test_no_of_ques");
        testMarks = bundle2.getString("test_marks");
        packId = bundle2.getString("pack_id");
        testPos = bundle2.getInt("test_pos", 0);
        subPos = bundle2.getInt("sub_pos", 0);
        subId = bundle2.getString("sub_id");
        testId = bundle2.getString("test_id");
        noDataLayout = (LinearLayout) findViewById(R.id.linearlayoutnodata);
        noDataLayout.setVisibility(View.INVISIBLE);
        // Any exception up to show(), including a failed Camera.open, is printed and swallowed, so
        // the dialog may never appear while the toolbar below is still set up.
        try {
            LayoutInflater.from(ExamcheckPermission.this).inflate(R.layout.activity_camera__launch, null);
            cameraDialog = new Dialog(this);
            cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cameraDialog.setContentView(R.layout.activity_camera__launch);
            Window window = cameraDialog.getWindow();
            // The back key and taps outside do not close the dialog; it is dismissed from the
            // listeners set in takePicture.
            cameraDialog.setCancelable(false);
            cameraDialog.setCanceledOnTouchOutside(false);
            // Full screen width, height sized to the dialog content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imagePreview = (ImageView) cameraDialog.findViewById(R.id.imgPreview);
            layoutOne = (RelativeLayout) cameraDialog.findViewById(R.id.relativeLayout_one);
            linearButtons = (LinearLayout) cameraDialog.findViewById(R.id.Linear_2);
            takePicButton = (Button) cameraDialog.findViewById(R.id.take_pic);
            enrollButton =   cameraDialog.findViewById(R.id.btnEnroll);
            captureButton =   cameraDialog.findViewById(R.id.btnCapturePicture);
            cameraDialogText = (TextView) cameraDialog.findViewById(R.id.camera_dialog);
            closeWhiteButton = (ImageView) cameraDialog.findViewById(R.id.close_white_pop);
            // Start state before a photo: instruction text and layoutTwo shown, head bar hidden;
            // takePicture reverses each of these.
            cameraDialogText.setVisibility(View.VISIBLE);
            headLayout = (RelativeLayout) cameraDialog.findViewById(R.id.relative_head);
            layoutTwo =  cameraDialog.findViewById(R.id.relativeLayout2);
            layoutTwo.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
            ImageView closePopup =  cameraDialog.findViewById(R.id.close_popup);

            previewLayout =   cameraDialog.findViewById(R.id.cPreview);
            // Kept in a field because CameraCapture takes the picture through it; a failure to
            // open throws into the catch below.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            // This turns only the on-screen preview; the JPEG bytes handed to the picture callback
            // are not rotated by it, which is why the callback rotates the decoded bitmap.
            camera.setDisplayOrientation(90);
            cameraPreview = new CameraPreview(ExamcheckPermission.this, camera);
            previewLayout.addView(cameraPreview);

            // The preview has to be running when camera.takePicture is called, so it is started
            // here once as the dialog opens.
            camera.startPreview();
            closePopup.setVisibility(View.INVISIBLE);
            takePicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button button = (Button) view.findViewById(R.id.take_pic);
                    // Acts only when the label equals this exact text; any other label makes the
                    // tap a no-op.
                    if (button.getText().equals("Take Photo")) {
                            // Each tap makes a fresh CameraCapture, so savedPath starts null and
                            // the review listeners are set again, replacing earlier ones.
                            new CameraCapture().takePicture();
                    }
                }
            });
            cameraDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the dialog setup above threw.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("E Exam");
        }
    }

    /**
     * Holds the capture flow: takePicture triggers the camera and switches the dialog to review,
     * pictureCallback receives the JPEG, and the two helpers serve the callback.
     */
    private class CameraCapture {

        /**
         * Null until the callback has written the picture to disk.
         */
        String savedPath = null;

        private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The file name is appended straight to the returned path, so that path has to end
                // in a separator; every capture overwrites the same file.
                File pictureFile = new File(AppHelper.getUserDataPath(getApplicationContext()) + "skillimage.jpg");
                try {
                    // The user's data folder does not exist on a fresh install.
                    pictureFile.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    fos.write(data);
                    fos.close();
                    if (imagePreview != null) {
                        savedPath = pictureFile.getPath();
                        // Final copy so the Runnable below can capture it.
                        final String path = savedPath;
                        // Encoding runs off the main thread on AsyncTask's default executor while
                        // this callback goes on to decode the same file for display; both only
                        // read the file, which is fully written and closed above.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                imageData = encodeImageToBase64(path);
                                try {
                                    // Also stores the Base64 text in checking.txt in the skill
                                    // folder; a failure here is printed and leaves imageData,
                                    // already set, untouched.
                                    File mediaStorageDir = new File(AppHelper.getSkillPath(ExamcheckPermission.this));
                                    mediaStorageDir.mkdirs();
                                    try {
                                        File mediaFile = new File(mediaStorageDir + "//checking.txt");
                                        mediaFile.delete();
                                        mediaFile = new File(mediaStorageDir + "//checking.txt");
                                        FileOutputStream fo = new FileOutputStream(mediaFile);
                                        fo.write(imageData.getBytes());
                                        fo.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // A second, full-size decode of the file for display, separate from the
                        // one the encoder makes for upload.
                        Bitmap bitmapOrg = BitmapFactory.decodeFile(savedPath);
                        // When the JPEG has no orientation tag the value is ORIENTATION_UNDEFINED
                        // and the default branch applies.
                        ExifInterface exif = new ExifInterface(path);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);


                        Bitmap rotatedBitmap = null;
                        // Every branch mirrors first, then rotates. 90, 180 and 270 keep their
                        // EXIF angle. Flip vertical, transpose and transverse map to 270. Normal
                        // and anything unlisted map to 90, matching the 90-degree preview orientation.
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 270);
                                break;
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 270);
                                break;
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 270);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 270);
                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 90);
                                break;
                            // Example: a 640x480 capture with no tag is mirrored and turned 90
                            // degrees, giving a 480x640 portrait bitmap.
                            default:
                                rotatedBitmap = rotateBitmap(bitmapOrg, 90);

                        }


                        // Fills the preview image that takePicture already made visible.
                        com.bumptech.glide.Glide.with(ExamcheckPermission.this).load(rotatedBitmap).into(imagePreview);
                    }

                } catch (FileNotFoundException e) {
                    // Raised by FileOutputStream before encoding is launched, so imageData stays
                    // empty and enroll does nothing.
                    Toast.makeText(getApplicationContext(), "File not found: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // Covers write errors and the EXIF read; the EXIF case comes after the
                    // encoding task was launched, so only the preview is lost.
                    Toast.makeText(getApplicationContext(), "Error accessing file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        /**
         * Re-decodes the saved JPEG and recompresses it at quality 70, so the uploaded bytes
         * differ from the file on disk; Base64.DEFAULT wraps the text with line breaks. Returns an
         * empty string when the file can't be opened.
         */
        private String encodeImageToBase64(String imagePath) {
            String imageBase64 = "";
            try {

                FileInputStream fis = new FileInputStream(imagePath);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Bitmap b = BitmapFactory.decodeStream(fis);

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 70, baos2);

                byte[] imageBytes2 = baos2.toByteArray();
                imageBase64 = Base64.encodeToString(imageBytes2, Base64.DEFAULT);


            } catch (IOException e) {
                e.printStackTrace();
            }
            return imageBase64;
        }

        /**
         * Fires the camera asynchronously and switches the dialog to its review layout at once,
         * before the callback has filled the preview, then wires the close, capture and enroll
         * buttons.
         */
        void takePicture() {
            try {

                progressDialog = new ProgressDialog(ExamcheckPermission.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading...");
                progressDialog.setCanceledOnTouchOutside(false);

                // Without any camera feature only a toast is shown and the layout stays in capture
                // mode.
                if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    camera.takePicture(null, null, pictureCallback);

                    // Review state: live preview, instructions and first layout hidden; image,
                    // button row and head bar shown.
                    previewLayout.setVisibility(View.GONE);
                    imagePreview.setVisibility(View.VISIBLE);
                    cameraDialogText.setVisibility(View.GONE);
                    layoutOne.setVisibility(View.GONE);
                    captureButton.setVisibility(View.VISIBLE);
                    linearButtons.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.VISIBLE);
                    layoutTwo.setVisibility(View.GONE);
                    closeWhiteButton.setVisibility(View.INVISIBLE);
                    closeWhiteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cameraDialog.dismiss();
                        }
                    });
                    captureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retake path: discards the photo, clears the shared exam lists and
                            // restarts this same activity with the same extras, so a new instance
                            // opens the camera dialog again; finish removes the current one.
                            cameraDialog.dismiss();
                            Intent eTestIntent = new Intent(ExamcheckPermission.this,
                                    ExamcheckPermission.class);
                            // The same AppGlobals lists are cleared before the exam screen is
                            // started in SubmitPhotoTask, so the next screen finds them empty.
                            AppGlobals.markList.clear();
                            AppGlobals.submittedAnswers.clear();
                            AppGlobals.subjectList.clear();
                            AppGlobals.answerList.clear();
                            AppGlobals.answeredQuestionIds.clear();
                            AppGlobals.reviewQuestionIds.clear();
                            AppGlobals.notAnsweredReviewIds.clear();
                            AppGlobals.statusList.clear();
                            AppGlobals.typedAnswers.clear();
                            eTestIntent.putExtra("sub_pos", subPos);
                            eTestIntent.putExtra("test_pos", testPos);
                            eTestIntent.putExtra("sub_id", subId);
                            eTestIntent.putExtra("test_id", testId);
                            eTestIntent.putExtra("test_name", testName);
                            eTestIntent.putExtra("test_duration", testDuration);
                            eTestIntent.putExtra("test_no_of_ques", testNoOfQues);
                            eTestIntent.putExtra("test_marks", testMarks);
                            eTestIntent.putExtra("pack_id", packId);
                            eTestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppGlobals.examKind = "E-Exam";
                            startActivity(eTestIntent);
                            finish();
                        }
                    });
                    enrollButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps before the background encoding has produced imageData are
                            // ignored and the dialog stays open.
                            if (!imageData.isEmpty()) {
                                cameraDialog.dismiss();


                                JSONObject mJsonObject = new JSONObject();
                                try {
                                    mJsonObject.put("user_id", SessionPrefs.getUserId(ExamcheckPermission.this));
                                    // The request's pack_id key carries testId, while packId goes
                                    // under multipack_id.
                                    mJsonObject.put("pack_id", testId);
                                    mJsonObject.put("imageData", imageData);
                                    mJsonObject.put("imageExt", "jpg");
                                    mJsonObject.put("multipack_id", packId);
                                    mJsonObject.put("imageType", "image");
                                    // Upload and reply handling run in SubmitPhotoTask.
                                    new SubmitPhotoTask(mJsonObject).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cameraDialog.dismiss();
                            }

                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "No camera on this device", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mirrors the image horizontally, then rotates it by the given angle
        public Bitmap rotateBitmap(Bitmap source, float angle) {
            // preScale places the mirror before the rotation; createBitmap sizes the result to the
            // transformed bounds, so 90 and 270 swap width and height. No filtering is applied.
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            matrix.postRotate(angle);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar up arrow closes this screen; other items get the default handling.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Sends the photo request on a background thread behind a non-cancelable loading dialog, then
     * reads a status from the reply and routes to the exam or the exam list.
     */
    private class SubmitPhotoTask extends AsyncTask<Void, Void, String> {
        ProgressDialog loadingDialog;
        JSONObject requestBody;

        public SubmitPhotoTask(JSONObject jsonBody) {
            requestBody = jsonBody;
        }

        @Override
        protected String doInBackground(Void... voids) {
            WebServiceClient client = new WebServiceClient(ExamcheckPermission.this);
            // Returns the raw reply text that onPostExecute parses.
            return client.saveExamWebCam(requestBody);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The reply is nested three levels: "output" holds JSON whose "Result" holds JSON
                // containing "status"; each level is read with getString and parsed again. A
                // missing key or malformed level throws JSONException into the catch below.
                JSONObject jsonObject = new JSONObject(s);
                JSONObject outputObj = new JSONObject(jsonObject.getString("output"));
                JSONObject resultObj = new JSONObject(outputObj.getString("Result"));
                String status = resultObj.getString("status");

                // Only a case-insensitive "success" status moves on; any other status leaves this
                // screen open with a message.
                if (status.equalsIgnoreCase("success")) {
                    // proctoringStage "Start" leads into the exam itself with the same extras. Any other
                    // value returns to the exam list.
                    if (AppGlobals.proctoringStage.equalsIgnoreCase("Start")) {

                        Intent eTestIntent = new Intent(ExamcheckPermission.this,
                                EtestExamActivityNew.class);
                        AppGlobals.markList.clear();
                        AppGlobals.submittedAnswers.clear();
                        AppGlobals.subjectList.clear();
                        AppGlobals.answerList.clear();
                        AppGlobals.answeredQuestionIds.clear();
                        AppGlobals.reviewQuestionIds.clear();
                        AppGlobals.notAnsweredReviewIds.clear();
                        AppGlobals.statusList.clear();
                        AppGlobals.typedAnswers.clear();
                        eTestIntent.putExtra("sub_pos", subPos);
                        eTestIntent.putExtra("test_pos", testPos);
                        eTestIntent.putExtra("sub_id", subId);
                        eTestIntent.putExtra("test_id", testId);
                        eTestIntent.putExtra("test_name", testName);
                        eTestIntent.putExtra("test_duration", testDuration);
                        eTestIntent.putExtra("test_no_of_ques", testNoOfQues);
                        eTestIntent.putExtra("test_marks", testMarks);
                        eTestIntent.putExtra("pack_id", packId);
                        eTestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppGlobals.examKind = "E-Exam";

                        startActivity(eTestIntent);
                        finish();

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }else {
                        // The list screen is started without extras.
                        Intent eTestIntent = new Intent(ExamcheckPermission.this,
                                ExamListActivity.class);

                        startActivity(eTestIntent);
                        finish();
                    }
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that fails to parse is treated like a non-success status.
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground runs, so onPostExecute can rely on it being set.
            loadingDialog = new ProgressDialog(ExamcheckPermission.this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }
}
