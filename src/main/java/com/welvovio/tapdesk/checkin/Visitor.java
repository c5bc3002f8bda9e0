/*
 * Scans a visitor's QR code with the back camera, looks the visit up on the server, shows the
 * visitor's details, and lets the user send an exit update for that visit. onCreate starts the
 * camera. startCamera gets the camera provider asynchronously, and bindPreview then binds a
 * preview and an ML Kit frame analyzer. The first decoded QR value sets qrDetected, stops the
 * camera and calls activityLog, which fills the detail views and stores visit_id for
 * activityUpdate. Every failed or empty search clears qrDetected and restarts the camera so the
 * user can scan again; a successful update returns to Home.
 */
package com.welvovio.tapdesk.checkin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvovio.tapdesk.Config;
import com.welvovio.tapdesk.Home;
import com.welvovio.tapdesk.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Visitor extends AppCompatActivity {

    /**
     * Read once in onCreate to get user_id, which falls back to "0" when nothing has been stored.
     */
    private SharedPreferences sharedData;
    /**
     * user_id is sent as "by" in both requests; visit_id stays null until a search response
     * carries a visit, and activityUpdate sends whatever value it holds at that moment.
     */
    private String user_id, visit_id;
    /**
     * Assigned only when the provider future resolves, so it can still be null if stopCamera runs
     * before that.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Created lazily in startCamera and reused across camera restarts, so every analyzer call runs
     * on this one background thread.
     */
    private ExecutorService cameraExecutor;
    /**
     * Built on the first bind and reused after that; it is closed in onDestroy.
     */
    private BarcodeScanner scanner;
    /**
     * Created lazily by whichever request runs first, then shared by the search and update calls
     * and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private static final String TAG = "CardActivity";
    /**
     * Gate for the analyzer: set on the first decoded code and cleared only by the search retry
     * and error paths; while it is true, frames are dropped.
     */
    private boolean qrDetected = false;
    /**
     * visitWait is shown during the search request and updateWait during the exit update.
     */
    ProgressBar visitWait, updateWait;
    ImageView vcd_back_home, captureQrBtn;
    TextView visitorName, identificationType, idNo, nationality, gender, phoneNo, emailAddress, company, hostName;
    Button qrBtn;
    LinearLayout qrScanBox, qrScanActionBox;
    PreviewView qrPreviewView;
    ImageView capturedImageView;
    TextView qrOutput, qrClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_visitor);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        user_id = sharedData.getString("user_id", "0");

        vcd_back_home = findViewById(R.id.vcd_back_home);
        visitorName = findViewById(R.id.visitorName);
        identificationType = findViewById(R.id.identificationType);
        idNo = findViewById(R.id.idNo);
        nationality = findViewById(R.id.nationality);
        gender = findViewById(R.id.gender);
        phoneNo = findViewById(R.id.phoneNo);
        emailAddress = findViewById(R.id.emailAddress);
        company = findViewById(R.id.company);
        hostName = findViewById(R.id.hostName);
        qrBtn = findViewById(R.id.qrBtn);
        visitWait = findViewById(R.id.visitWait);
        updateWait = findViewById(R.id.updateWait);
        // Both spinners stay hidden until their request starts.
        visitWait.setVisibility(View.GONE);
        updateWait.setVisibility(View.GONE);

        qrScanBox = findViewById(R.id.qrScanBox);
        qrScanActionBox = findViewById(R.id.qrScanActionBox);
        capturedImageView = findViewById(R.id.capturedImageView);
        qrOutput = findViewById(R.id.qrOutput);
        qrClose = findViewById(R.id.qrClose);
        qrPreviewView = findViewById(R.id.checkoutPreView);
        captureQrBtn = findViewById(R.id.captureQrBtn);
        qrScanBox.setVisibility(View.VISIBLE);
        qrScanActionBox.setVisibility(View.GONE);

        // The on-screen back icon does the same as the system back callback below: it opens Home
        // and finishes this activity.
        vcd_back_home.setOnClickListener(v -> {
            startActivity(new Intent(Visitor.this, Home.class));
            finish();
        });

        // Reset state for fresh scan
        qrDetected = false;
        capturedImageView.setVisibility(View.GONE);
        qrScanBox.setVisibility(View.VISIBLE);

        // Start camera and show preview
        startCamera();
        qrPreviewView.setVisibility(View.VISIBLE);

        // Sends the exit update for the visit found by the most recent successful search.
        qrBtn.setOnClickListener(v -> { activityUpdate(); });

        // Hides the scan box and unbinds the camera; qrDetected is left unchanged.
        qrClose.setOnClickListener(v -> {
            qrScanBox.setVisibility(View.GONE);
            stopCamera();
        });

        // Passing true enables the callback at once, so system back always routes to Home instead
        // of popping the task stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(Visitor.this, Home.class));
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void startCamera() {
        // getInstance returns a future; the listener runs on the main executor because
        // bindToLifecycle must be called on the main thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The null check makes repeated startCamera calls from the retry paths reuse one executor
        // instead of creating a new thread each time.
        if (cameraExecutor == null) cameraExecutor = Executors.newSingleThreadExecutor();

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (Exception e) {
                // A failure to get the provider or bind the camera is only logged, so the preview
                // simply stays blank.
                Log.e(TAG, "Camera start error", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindPreview(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(qrPreviewView.getSurfaceProvider());

        // With KEEP_ONLY_LATEST, frames that arrive while one is still being analyzed are replaced
        // by the newest one. Because the proxy is closed only when scanning completes, at most one
        // frame is in flight.
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build();

        // The options object is built on every bind but used only the first time, so changing
        // formats here has no effect after the first bind.
        if (scanner == null) scanner = BarcodeScanning.getClient(options);

        analysis.setAnalyzer(cameraExecutor, imageProxy -> {
            // Every frame must be closed or CameraX stops delivering frames, so frames that are
            // skipped are also closed.
            if (qrDetected) {
                imageProxy.close();  // Skip processing if already detected
                return;
            }

            Image mediaImage = imageProxy.getImage();
            if (mediaImage != null) {
                InputImage inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
                scanner.process(inputImage)
                        .addOnSuccessListener(barcodes -> {
                            // The qrDetected check inside the loop makes only the first code
                            // count. For example, if a frame holds two QR codes, the first sets
                            // the flag and the second is ignored, as is any later frame whose scan
                            // finishes afterwards.
                            for (Barcode barcode : barcodes) {
                                String qrData = barcode.getRawValue();
                                if (qrData != null && !qrDetected) {
                                    qrDetected = true;
                                    // activityLog and stopCamera update views, so they are posted
                                    // to the UI thread.
                                    runOnUiThread(() -> {
                                        qrOutput.setText(qrData);
                                        activityLog(qrData);
                                        stopCamera();
                                    });
                                }
                            }
                        })
                        .addOnFailureListener(e -> Log.e(TAG, "QR scan failed", e))
                        .addOnCompleteListener(task -> imageProxy.close());
            }
        });

        CameraSelector selector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        // Clears any earlier binding first, so a restart after a failed search replaces the
        // previous preview and analysis instead of adding to them.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, selector, preview, analysis);
    }

    /**
     * Unbinding stops both preview and analysis; if the provider has not resolved yet, only the
     * views are hidden.
     */
    private void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        qrPreviewView.setVisibility(View.GONE);
        captureQrBtn.setVisibility(View.GONE);
    }

    /**
     * Posting to the view's queue reads the bitmap after pending layout work. getBitmap gives null
     * when nothing is displayed, and in that case the image view stays hidden.
     */
    private void captureFramePreview(PreviewView previewView) {
        previewView.post(() -> {
            Bitmap bitmap = previewView.getBitmap();
            if (bitmap != null) {
                capturedImageView.setImageBitmap(bitmap);
                capturedImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts the scanned value as qrCode, together with user_id as by, to the search_visit
     * endpoint, then shows the result or restarts scanning.
     */
    private void activityLog(String card_no) {

        qrOutput.setText("GETTING VISITOR DETAILS...");
        visitWait.setVisibility(View.VISIBLE);

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("qrCode", card_no);
            requestData.put("by", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
            qrOutput.setText("Failed. Kindly try again.");
            visitWait.setVisibility(View.GONE);
            return;
        }

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Both endpoints are built by appending the endpoint name to Config.WEB_URL.
        String url = Config.WEB_URL + "search_visit";
        System.out.println("auth body: " + requestData);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                requestData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("auth_Response: " + response.toString());
                        try {
                            // getString converts a numeric status to text, so both 200 and "200"
                            // match; a missing status throws, and the catch block below handles
                            // it.
                            if (response.getString("status").equals("200")) {
                                // optJSONObject returns null when "visits" is missing or is not an
                                // object, which sends control to the retry branch.
                                JSONObject visit = response.optJSONObject("visits");
                                if (visit != null) {
                                    System.out.println("visit_Response: " + visit.toString());
                                    // Stored for activityUpdate; it becomes "" if the response has
                                    // no vsn_id.
                                    visit_id = visit.optString("vsn_id", "");
                                    visitorName.setText(visit.optString("vst_name", ""));
                                    identificationType.setText(visit.optString("vst_id_type", ""));
                                    idNo.setText(visit.optString("vst_id_no", ""));
                                    nationality.setText(visit.optString("vst_nationality", ""));
                                    gender.setText(visit.optString("vst_vehicle", ""));
                                    phoneNo.setText(visit.optString("vst_phone", ""));
                                    emailAddress.setText(visit.optString("vst_email", ""));
                                    company.setText(visit.optString("vsc_name", ""));
                                    // The host is staff_name when that is non-empty and otherwise
                                    // student_name. For example, staff "" and student "Lee" shows
                                    // "Lee".
                                    hostName.setText(visit.optString("staff_name", "").isEmpty() ? visit.optString("student_name", "") : visit.optString("staff_name", ""));
                                    qrOutput.setText(response.optString("message", ""));
                                    visitWait.setVisibility(View.GONE);
                                    // Shows the exit button and hides the scanner; the camera was
                                    // already stopped when the code was detected.
                                    qrBtn.setVisibility(View.VISIBLE);
                                    qrScanBox.setVisibility(View.GONE);
                                } else {
                                    // Same reset as a non-200 status: clear the gate, hide any
                                    // captured frame, reopen the scan box and restart the camera
                                    // for a new scan.
                                    Toast.makeText(getApplicationContext(), "Visit not found, Try again.", Toast.LENGTH_LONG).show();
                                    qrDetected = false;
                                    capturedImageView.setVisibility(View.GONE);
                                    qrScanBox.setVisibility(View.VISIBLE);
                                    startCamera();
                                    qrPreviewView.setVisibility(View.VISIBLE);
                                    visitWait.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Visit not found, Try again.", Toast.LENGTH_LONG).show();
                                qrDetected = false;
                                capturedImageView.setVisibility(View.GONE);
                                qrScanBox.setVisibility(View.VISIBLE);
                                startCamera();
                                qrPreviewView.setVisibility(View.VISIBLE);
                                visitWait.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers a missing status field: scanning restarts, but the scan box
                            // and captured image keep their current visibility.
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();
                            qrOutput.setText("Failed. Contact administrator");
                            visitWait.setVisibility(View.GONE);
                            qrDetected = false;
                            startCamera();
                            qrPreviewView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the toast text depends on the error type; every error then resets
                        // qrDetected and restarts the camera.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Request timeout. Please try again later.", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "No internet connection. Please check your network.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                        }
                        qrOutput.setText("Failed. Contact administrator");
                        visitWait.setVisibility(View.GONE);
                        qrDetected = false;
                        startCamera();
                        qrPreviewView.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts visit_id with vsn_exit set to 1 and the user id to update_visit; it does not check
     * whether a search has set visit_id.
     */
    private void activityUpdate() {

        updateWait.setVisibility(View.VISIBLE);

        JSONObject requestData = new JSONObject();
        try {
            requestData.put("visit_id", visit_id);
            requestData.put("vsn_exit", 1);
            requestData.put("by", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
            updateWait.setVisibility(View.GONE);
            return;
        }

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = Config.WEB_URL + "update_visit";
        System.out.println("auth body: " + requestData);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                requestData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("auth_Response: " + response.toString());
                        try {
                            // Only a "200" status leaves the screen, showing the server's message
                            // and returning to Home. Every other outcome keeps qrBtn visible so
                            // the user can retry.
                            if (response.getString("status").equals("200")) {

                                Toast.makeText(getApplicationContext(), response.optString("message", ""), Toast.LENGTH_LONG).show();
                                qrBtn.setVisibility(View.VISIBLE);
                                qrScanBox.setVisibility(View.GONE);
                                startActivity(new Intent(Visitor.this, Home.class));
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), "Visit not found, Try again.", Toast.LENGTH_LONG).show();
                                qrBtn.setVisibility(View.VISIBLE);
                                qrScanBox.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();
                            qrBtn.setVisibility(View.VISIBLE);
                            qrScanBox.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Request timeout. Please try again later.", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "No internet connection. Please check your network.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                        }
                        qrBtn.setVisibility(View.VISIBLE);
                        qrScanBox.setVisibility(View.GONE);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null) cameraExecutor.shutdown();
        if (scanner != null) scanner.close();
        if (requestQueue != null) requestQueue.stop();
    }
}
