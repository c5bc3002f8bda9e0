/*
 * Captures a photo of an identity card or passport with the back camera, posts it to a server OCR
 * endpoint and stores the parsed visitor details in shared preferences before opening the Contact
 * screen. onCreate checks or requests camera permission, and startCamera then gets the camera
 * provider asynchronously and binds a preview plus an ImageCapture use case. takePhoto writes a
 * JPEG to the cache directory, unbinds the camera, shows the still and uploads it. The screen
 * switches between a live-preview state and a captured-image state by toggling four views. A reply
 * that fails, is malformed or lacks parsed data only updates the status text and leaves the user
 * on this screen.
 */
package com.welvovio.tapdesk.checkin;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.welvovio.tapdesk.Config;
import com.welvovio.tapdesk.Home;
import com.welvovio.tapdesk.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Identification extends AppCompatActivity {

    private static final String TAG = "VisitorCheckIn";
    private PreviewView previewView;
    private TextView tvOutput;
    /**
     * Null until bindPreview first runs, so takePhoto ignores taps made before the camera provider
     * future completes; each rebind replaces it with a new instance.
     */
    private ImageCapture imageCapture;
    /**
     * Single thread on which CameraX delivers the image-saved and error callbacks; shut down in
     * onDestroy.
     */
    private ExecutorService cameraExecutor;
    private TextRecognizer recognizer;
    private ActivityResultLauncher<String> requestPermissionLauncher;
    /**
     * Same "sharedData" file that Start writes vehicle_plate to and that this screen fills with
     * visitor_* keys after a successful scan.
     */
    private SharedPreferences sharedData;
    private String vehicle_plate = "";
    private String userId;
    private ImageView vm_back_home;

    /**
     * Kept so stopCamera can unbind the use cases after a capture.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Set by each bindPreview and null before the first one; the zoom handlers check it before
     * touching the camera.
     */
    private Camera camera;
    private ImageView captureBtn;
    private ImageView retakePhoto;
    private ImageView retryUpload;
    private ImageView capturedImageView;
    /**
     * Camera-state and image-state action bars; startCamera and stopCamera keep exactly one of
     * them visible.
     */
    LinearLayout idCameraActions;
    LinearLayout idImageActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_identification);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        // Missing keys read as empty strings.
        userId = sharedData.getString("user_id", "");
        vehicle_plate = sharedData.getString("vehicle_plate", "");

        previewView = findViewById(R.id.previewView);
        tvOutput = findViewById(R.id.tvOutput);
        vm_back_home = findViewById(R.id.vm_back_home);
        captureBtn = findViewById(R.id.captureBtn);

        retakePhoto = findViewById(R.id.retakePhoto);
        retryUpload = findViewById(R.id.retryUpload);

        capturedImageView = findViewById(R.id.capturedImageView);
        idCameraActions = findViewById(R.id.idCameraActions);
        idImageActions = findViewById(R.id.idImageActions);

        vm_back_home.setOnClickListener(view -> {
            Intent i = new Intent(this, Home.class);
            startActivity(i);
            finish();
        });

        // Back goes to a fresh Home and finishes this activity instead of returning to whatever
        // screen opened it.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Intent i = new Intent(Identification.this, Home.class);
                startActivity(i);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        cameraExecutor = Executors.newSingleThreadExecutor();
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        // Registered in onCreate because registerForActivityResult must run before the activity
        // starts; a denial only shows a toast and leaves the preview without a camera.
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) startCamera();
                    else Toast.makeText(this, "Camera permission required", Toast.LENGTH_LONG).show();
                }
        );

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA);
        }

        captureBtn.setOnClickListener(v -> takePhoto());

        // Retake rebinds the camera, and startCamera switches the views back to the live-preview
        // state.
        retakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
                tvOutput.setText("Focus Camera On ID Card or Passport and click the capture button");
            }
        });
    }

    private void startCamera() {

        // Switch to the preview state at once, before the provider future completes.
        capturedImageView.setVisibility(View.GONE);
        idImageActions.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
        idCameraActions.setVisibility(View.VISIBLE);

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        // Runs on the main executor because CameraX requires bindToLifecycle to be called on the
        // main thread.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
                // Called after bindPreview so the camera field is already set when the detector is
                // installed.
                enablePinchToZoom();
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Camera provider error", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindPreview(ProcessCameraProvider cameraProvider) {

        Preview preview = new Preview.Builder().build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Minimize-latency mode favours capture speed over image quality.
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // Unbinding first lets a retake bind new Preview and ImageCapture instances without
        // conflicting with the ones still bound.
        cameraProvider.unbindAll();

        // Bound to this activity's lifecycle, so the camera stops when the activity stops.
        camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture
        );
    }

    private void enablePinchToZoom() {
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(
                this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (camera == null) return false;
                        CameraInfo cameraInfo = camera.getCameraInfo();
                        CameraControl cameraControl = camera.getCameraControl();
                        // Multiplies the current ratio by the gesture's scale factor, e.g. ratio
                        // 2.0 with a pinch factor of 1.25 asks for 2.5.
                        float currentZoomRatio = cameraInfo.getZoomState().getValue().getZoomRatio();
                        float delta = detector.getScaleFactor();
                        float newZoomRatio = currentZoomRatio * delta;

                        cameraControl.setZoomRatio(newZoomRatio);
                        return true;
                    }
                });

        // Returning true consumes every touch on the preview, so only the scale detector reacts to
        // it.
        previewView.setOnTouchListener((v, event) -> {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * The public (View) signature is the form an android:onClick handler takes.
     */
    public void idZoomIn(View v){
        if (camera != null) {
            CameraControl cameraControl = camera.getCameraControl();
            CameraInfo cameraInfo = camera.getCameraInfo();

            float currentZoom = cameraInfo.getZoomState().getValue().getZoomRatio();
            // E.g. 1.0 becomes 1.1; with a maximum of 4.0, a current 3.8 would give 4.18 and is
            // clamped to 4.0.
            float newZoom = currentZoom * 1.1f; // increase 10%
            float maxZoom = cameraInfo.getZoomState().getValue().getMaxZoomRatio();
            newZoom = Math.min(newZoom, maxZoom);

            cameraControl.setZoomRatio(newZoom);
        }
    }

    public void idZoomOut(View v){
        if (camera != null) {
            CameraControl cameraControl = camera.getCameraControl();
            CameraInfo cameraInfo = camera.getCameraInfo();

            float currentZoom = cameraInfo.getZoomState().getValue().getZoomRatio();
            // E.g. 2.0 becomes about 1.818; with a minimum of 1.0, a current 1.05 would give about
            // 0.95 and is clamped to 1.0.
            float newZoom = currentZoom / 1.1f; // divide by 1.1
            float minZoom = cameraInfo.getZoomState().getValue().getMinZoomRatio();
            newZoom = Math.max(newZoom, minZoom);

            cameraControl.setZoomRatio(newZoom);
        }
    }

    private void takePhoto() {
        if (imageCapture == null) return;

        // The fixed name means each capture overwrites the previous one in the cache directory.
        File photoFile = new File(getCacheDir(), "capture.jpg");

        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // The callbacks arrive on cameraExecutor, so every view change inside them goes through
        // runOnUiThread.
        imageCapture.takePicture(outputFileOptions, cameraExecutor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        runOnUiThread(() -> {
                            // Order matters: unbind and hide the preview, show the still image,
                            // then start the upload.
                            stopCamera();
                            showCapturedImage(photoFile);
                            processCloudOCR(photoFile);
                        });
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        Log.e(TAG, "Capture failed", exception);
                        // On failure the camera stays bound, so the user can simply press capture
                        // again.
                        runOnUiThread(() -> Toast.makeText(Identification.this, "Capture failed", Toast.LENGTH_SHORT).show());
                    }
                });
    }

    private void stopCamera() {

        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }

        previewView.setVisibility(View.GONE);
        idCameraActions.setVisibility(View.GONE);
        capturedImageView.setVisibility(View.VISIBLE);
        idImageActions.setVisibility(View.VISIBLE);
    }

    private void showCapturedImage(File file) {
        // BitmapFactory.decodeFile returns null for an unreadable file, in which case the image
        // view is left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        capturedImageView.setImageBitmap(bitmap);
        capturedImageView.setVisibility(View.VISIBLE);
    }

    private void processCloudOCR(File imageFile) {

        // This method is called on the UI thread, so the status text updates immediately.
        runOnUiThread(() -> tvOutput.setText("Processing..."));

        OkHttpClient client = new OkHttpClient();

        // Multipart body carrying the captured image
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", imageFile.getName(),
                        RequestBody.create(imageFile, MediaType.parse("image/jpeg")))
                .build();

        String serverUrl = Config.WEB_URL + "vision_ocr";

        Request request = new Request.Builder()
                .url(serverUrl)
                .post(requestBody)
                .build();

        // enqueue is asynchronous and OkHttp calls back on its own thread, which is why each UI
        // update below is wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Upload failed: " + e.getMessage());
                runOnUiThread(() -> tvOutput.setText("Failed, " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status shows the response, closes it and keeps the user on this
                // screen.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected response: " + response);
                    runOnUiThread(() -> tvOutput.setText("Unexpected response: " + response));
                    response.close();
                    return;
                }

                // string() consumes the body, so it is read once and reused for logging, display
                // and parsing.
                String jsonResponse = response.body().string();
                Log.d(TAG, "OCR Response: " + jsonResponse);
                runOnUiThread(() -> tvOutput.setText("OCR Response: " + jsonResponse));

                try {
                    // Expected shape is an object with success, error and a parsed object holding
                    // mrz_type, the identity fields and an optional mrz_lines array; a body that
                    // is not a JSON object throws and lands in the catch block.
                    JSONObject obj = new JSONObject(jsonResponse);

                    // Check if success
                    if (!obj.optBoolean("success")) {
                        // optBoolean gives false when success is missing or not a boolean, so such
                        // replies count as failures.
                        runOnUiThread(() -> tvOutput.setText("OCR Failed: " + obj.optString("error")));
                        return;
                    }

                    JSONObject parsed = obj.optJSONObject("parsed");
                    // Covers a missing parsed key or one whose value is not an object.
                    if (parsed == null) {
                        runOnUiThread(() -> tvOutput.setText("No MRZ data found"));
                        return;
                    }

                    // Extract all fields
                    String type = parsed.optString("mrz_type", "Unknown");
                    // Pre-set to empty so each branch only overwrites them; optString falls back
                    // to "" for any missing field.
                    String documentCode = "";
                    String issuingState = "";
                    String passportNumber = "";
                    String nationality = "";
                    String fullName = "";
                    String dob = "";
                    String gender = "";
                    String expiry = "";

                    // Any mrz_type other than TD1, including the "Unknown" default, takes the
                    // passport branch; TD1 reads document_number and reuses issuing_state as
                    // nationality, while the passport branch reads passport_number and
                    // nationality.
                    if(type.equals("TD1")) { // IC
                        documentCode = parsed.optString("document_code", "");
                        issuingState = parsed.optString("issuing_state", "");
                        passportNumber = parsed.optString("document_number", "");
                        nationality = parsed.optString("issuing_state", "");
                        fullName = parsed.optString("full_name", "");
                        dob = parsed.optString("date_of_birth", "");
                        gender = parsed.optString("sex", "");
                        expiry = parsed.optString("expiry", "");
                    }else{ // Passport
                        documentCode = parsed.optString("document_code", "");
                        issuingState = parsed.optString("issuing_state", "");
                        passportNumber = parsed.optString("passport_number", "");
                        nationality = parsed.optString("nationality", "");
                        fullName = parsed.optString("full_name", "");
                        dob = parsed.optString("date_of_birth", "");
                        gender = parsed.optString("sex", "");
                        expiry = parsed.optString("expiry", "");
                    }

                    // Optional; when absent, the MRZ section is left out of the summary.
                    JSONArray mrzArray = parsed.optJSONArray("mrz_lines");

                    // Build readable output
                    StringBuilder output = new StringBuilder();
                    output.append("✅ OCR Extracted Info:\n\n");
                    output.append("Type: ").append(type).append("\n");
                    output.append("Issuing Country: ").append(issuingState).append("\n");
                    output.append("Document Code: ").append(documentCode).append("\n");
                    output.append("Passport/ID No: ").append(passportNumber).append("\n");
                    output.append("Full Name: ").append(fullName).append("\n");
                    output.append("Gender: ").append(gender).append("\n");
                    output.append("Date of Birth: ").append(dob).append("\n");
                    output.append("Nationality: ").append(nationality).append("\n");
                    output.append("Expiry Date: ").append(expiry).append("\n\n");

                    if (mrzArray != null) {
                        output.append("MRZ Lines:\n");
                        for (int i = 0; i < mrzArray.length(); i++) {
                            output.append(mrzArray.getString(i)).append("\n");
                        }
                    }

                    // The complete summary, with issuing country, document code and expiry, is
                    // kept only in this text, which is stored as visitor_ocr.
                    String finalText = output.toString();

                    runOnUiThread(() -> {
                        tvOutput.setText("Success, Redirecting...");
                    });

                    // Each extracted value is persisted under its visitor_* key before this
                    // activity finishes, so it is available after this screen closes.
                    sharedData.edit().putString("visitor_identification", type).apply();
                    sharedData.edit().putString("visitor_identification_no", passportNumber).apply();
                    sharedData.edit().putString("visitor_nationality", nationality).apply();
                    sharedData.edit().putString("visitor_name", fullName).apply();
                    sharedData.edit().putString("visitor_gender", gender).apply();
                    sharedData.edit().putString("visitor_dob", dob).apply();
                    sharedData.edit().putString("visitor_ocr", finalText).apply();

                    // Reached only on full success; every failure path returns earlier and leaves
                    // the user here to retake.
                    startActivity(new Intent(Identification.this, Contact.class));
                    finish();

                } catch (Exception e) {
                    // Catches JSON errors and any other exception thrown while building the
                    // summary or saving the values.
                    Log.e(TAG, "Error parsing JSON: " + e.getMessage(), e);
                    runOnUiThread(() -> tvOutput.setText("Error parsing JSON: " + e.getMessage()));
                } finally {
                    // Closes the response on success and on both early returns inside the try.
                    response.close();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the capture thread and the text recognizer client created in onCreate.
        cameraExecutor.shutdown();
        recognizer.close();
    }
}
