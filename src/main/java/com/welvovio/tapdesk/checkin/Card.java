/*
 * Final check-in step: shows the visitor details gathered by earlier screens, scans a visitor
 * card's QR code with the back camera, and posts the visit to the server with that code as the
 * card number. onCreate loads every value from the 'sharedData' preferences and fills the
 * read-only views. The QR button resets qrDetected and starts the camera. bindPreview attaches a
 * preview and a frame analyzer that feeds an ML Kit QR scanner. The first non-null code freezes a
 * snapshot, starts activityLog and unbinds the camera. A '200' status reveals buttons leading to
 * another check-in or to Home.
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

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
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

public class Card extends AppCompatActivity {

    PreviewView qrPreviewView;

    private ProcessCameraProvider cameraProvider;
    /**
     * Created lazily by startCamera and reused across scans, since stopCamera only unbinds use
     * cases. Analyzer callbacks run on this single thread.
     */
    private ExecutorService cameraExecutor;
    /**
     * Created on the first bind and reused on later binds. It is closed in onDestroy.
     */
    private BarcodeScanner scanner;

    ImageView vcd_back_home;
    TextView visitorName, identificationType, idNo, nationality, gender, phoneNo, emailAddress, company, hostName,
            qrOutput, qrClose;

    Button qrBtn, nextBtn, newBtn;
    LinearLayout qrScanBox, qrScanActionBox, postScanActions;
    ImageView capturedImageView, captureQrBtn;
    ProgressBar visitWait;

    private SharedPreferences sharedData;

    private static final String TAG = "CardActivity";

    /**
     * Visit data copied once from shared preferences in onCreate. activityLog sends exactly these
     * values, so later changes to the preferences are not picked up by this screen.
     */
    private String visitor_name, visitor_identification, visitor_identification_no, visitor_ocr, visitor_nationality,
            visitor_gender, visitor_phone, visitor_email, visitor_cmp_name, visitor_cmp_id, visitor_host_name,
            visitor_host_id, visitor_host_type, vehicle_plate, user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_card);
        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        // Defaults differ by key: user_id and the company name fall back to '0', the vehicle plate
        // to 'No Vehicle', and the rest to empty strings.
        user_id = sharedData.getString("user_id", "0");
        visitor_name = sharedData.getString("visitor_name", "");
        visitor_identification = sharedData.getString("visitor_identification", "");
        visitor_identification_no = sharedData.getString("visitor_identification_no", "");
        visitor_ocr = sharedData.getString("visitor_ocr", "");
        visitor_nationality = sharedData.getString("visitor_nationality", "");
        visitor_gender = sharedData.getString("visitor_gender", "");
        visitor_phone = sharedData.getString("visitor_phone", "");
        visitor_email = sharedData.getString("visitor_email", "");
        visitor_cmp_name = sharedData.getString("visitor_cmp_name", "0");
        visitor_cmp_id = sharedData.getString("visitor_cmp_id", "");
        visitor_host_name = sharedData.getString("visitor_host_name", "");
        visitor_host_type = sharedData.getString("visitor_host_type", "");
        visitor_host_id = sharedData.getString("visitor_host_id", "");
        vehicle_plate = sharedData.getString("vehicle_plate", "No Vehicle");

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
        nextBtn = findViewById(R.id.nextBtn);
        newBtn = findViewById(R.id.newBtn);
        visitWait = findViewById(R.id.visitWait);
        visitWait.setVisibility(View.GONE);

        qrScanBox = findViewById(R.id.qrScanBox);
        qrScanActionBox = findViewById(R.id.qrScanActionBox);

        postScanActions = findViewById(R.id.postScanActions);

        capturedImageView = findViewById(R.id.capturedImageView);
        qrOutput = findViewById(R.id.qrOutput);
        qrClose = findViewById(R.id.qrClose);

        qrPreviewView = findViewById(R.id.qrPreviewView);
        captureQrBtn = findViewById(R.id.captureQrBtn); 

        // The scan box, its action row and the post-scan buttons all start hidden. Until a scan
        // begins, only the details and the QR button show.
        qrScanBox.setVisibility(View.GONE);
        qrScanActionBox.setVisibility(View.GONE);
        postScanActions.setVisibility(View.GONE);

        visitorName.setText(visitor_name);
        // Only the value 'TD3' maps to 'Passport'. Any other value shows 'National ID'.
        // activityLog applies the same rule to vst_id_type.
        identificationType.setText(visitor_identification.equals("TD3") ? "Passport" : "National ID");
        idNo.setText(visitor_identification_no);
        nationality.setText(visitor_nationality);
        gender.setText(visitor_gender);
        phoneNo.setText(visitor_phone);
        emailAddress.setText(visitor_email);
        company.setText(visitor_cmp_name);
        hostName.setText(visitor_host_name);

        // Both the back arrow and system back return to Contact rather than Home, and finish this
        // screen.
        vcd_back_home.setOnClickListener(view -> {
            Intent intent = new Intent(Card.this, Contact.class);
            startActivity(intent);
            finish();
        });

        qrBtn.setOnClickListener(v -> {
            // Clearing the flag re-arms the analyzer, so the same screen can scan again after
            // closing the box or after a failed save.
            qrDetected = false;
            capturedImageView.setVisibility(View.GONE);
            qrScanBox.setVisibility(View.VISIBLE); 
            startCamera();
            qrPreviewView.setVisibility(View.VISIBLE);           
        });

        // Closing hides the box and unbinds the camera but leaves qrDetected unchanged. The next
        // press of the QR button resets it.
        qrClose.setOnClickListener(v -> {
            qrScanBox.setVisibility(View.GONE); 
            stopCamera();              
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(Card.this, Contact.class);
                startActivity(intent);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        if (cameraExecutor == null) cameraExecutor = Executors.newSingleThreadExecutor();

        // The provider arrives on the main executor, so bindPreview and its unbindAll run on the
        // UI thread.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (Exception e) {
                Log.e(TAG, "Camera start error", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Shared between the analyzer thread and the UI thread. Once true, frames are dropped and
     * further barcodes ignored until the QR button sets it back to false.
     */
    private boolean qrDetected = false;

    private void bindPreview(ProcessCameraProvider cameraProvider) {

        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(qrPreviewView.getSurfaceProvider());

        // Image analysis for QR scanning
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // The scanner accepts only QR codes. The analysis above keeps only the newest frame, so
        // slow scans skip frames instead of queueing them.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build();

        // options is rebuilt on every bind, but only the first one reaches a client because the
        // scanner is then reused.
        if (scanner == null) scanner = BarcodeScanning.getClient(options);

        imageAnalysis.setAnalyzer(cameraExecutor, (ImageProxy imageProxy) -> {
            // Frames that arrive after a detection still have to be closed, or CameraX stops
            // delivering new frames.
            if (qrDetected) {
                imageProxy.close();
                return;
            }

            // getImage is an experimental CameraX call, and this annotation lets it compile.
            @SuppressWarnings("UnsafeOptInUsageError")
            Image mediaImage = imageProxy.getImage();
            if (mediaImage != null) {
                InputImage image = InputImage.fromMediaImage(mediaImage,
                        imageProxy.getImageInfo().getRotationDegrees());

                // imageProxy is closed in the complete listener rather than earlier, because the
                // scanner reads the media image until its task ends. Closing it on both success
                // and failure keeps frames flowing.
                scanner.process(image)
                        .addOnSuccessListener(barcodes -> {
                            for (Barcode barcode : barcodes) {
                                String result = barcode.getRawValue();
                                // The flag check also stops a second barcode in the same frame
                                // from triggering another save. Only the first non-null raw value
                                // is used.
                                if (result != null && !qrDetected) {
                                    qrDetected = true;
                                    // The snapshot is taken before stopCamera, while the preview
                                    // still holds the frame. activityLog then replaces the raw
                                    // value with a saving message almost at once.
                                    runOnUiThread(() -> {
                                        qrOutput.setText(result);
                                        captureFramePreview(qrPreviewView);
                                        activityLog(result);
                                        stopCamera();
                                    });

                                }
                            }
                        })
                        .addOnFailureListener(e -> Log.e(TAG, "QR scan failed", e))
                        .addOnCompleteListener(task -> imageProxy.close());
            }
        });

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        cameraProvider.unbindAll();

        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
    }

    private void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        qrPreviewView.setVisibility(View.GONE);
        captureQrBtn.setVisibility(View.GONE);
    }

    private void captureFramePreview(PreviewView previewView) {
        // getBitmap returns null when the preview has no frame yet. In that case the image view
        // keeps its previous state.
        Bitmap bitmap = previewView.getBitmap();
        if (bitmap != null) {
            capturedImageView.setImageBitmap(bitmap);
            capturedImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the visit record from the fields loaded in onCreate plus card_no, and posts it with
     * Volley. The spinner stays up until one of three outcomes hides it: a JSON build failure, a
     * server response, or a network error.
     */
    private void activityLog(String card_no) {
        qrOutput.setText("SAVING VISIT DETAILS...");
        visitWait.setVisibility(View.VISIBLE);
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("vst_name", visitor_name);
            requestData.put("vst_id_type", visitor_identification.equals("TD3") ? "Passport" : "National ID");
            requestData.put("vst_id_no", visitor_identification_no);
            requestData.put("vst_nationality", visitor_nationality);
            requestData.put("vst_id_ocr", visitor_ocr);
            requestData.put("vst_vehicle", vehicle_plate);
            requestData.put("vst_phone", visitor_phone);
            requestData.put("vst_email", visitor_email);
            requestData.put("vst_company", visitor_cmp_id);
            requestData.put("vst_company_name", visitor_cmp_name);
            requestData.put("vsn_host", visitor_host_id);
            requestData.put("vsn_host_type", visitor_host_type);
            requestData.put("card_no", card_no);
            // vsn_entry is sent as the number 2. 'by' carries the operator id read from
            // preferences.
            requestData.put("vsn_entry", 2);
            requestData.put("by", user_id);

        } catch (JSONException e) {
            // A JSON failure aborts before any request is sent and hides the spinner. The QR
            // button stays available for a retry.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
            qrOutput.setText("Failed. Kindly try again.");
            visitWait.setVisibility(View.GONE);
            return;
        }

        // A new request queue is created for each save.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = Config.WEB_URL + "visitor_check_in";
        System.out.println("auth body: " + requestData);
        // Volley delivers these callbacks on the main thread, so the views are updated directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println("auth_Response: " + response.toString());
                        try {
                            // Success requires the status field to equal the string '200'. A
                            // missing field throws and falls into the catch below.
                            if (response.getString("status").equals("200")) {
                                qrOutput.setText(response.getString("message"));
                                visitWait.setVisibility(View.GONE);
                                // Hiding the QR button and the scan box stops a second save for
                                // the same visit. Only the post-scan buttons remain.
                                qrBtn.setVisibility(View.GONE);
                                qrScanBox.setVisibility(View.GONE);

                                postScanActions.setVisibility(View.VISIBLE);
                                // The listeners are attached only after a successful save. Next
                                // clears the stored vehicle plate so the following check-in does
                                // not reuse it, then opens Identification.
                                nextBtn.setOnClickListener( new View.OnClickListener() {
                                    public void onClick(View view) {
                                        sharedData.edit().putString("vehicle_plate", "").apply();
                                        Intent intent = new Intent(Card.this, Identification.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                // Starts Home and finishes this screen, ending the check-in flow.
                                newBtn.setOnClickListener( new View.OnClickListener() {
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Card.this, Home.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            } else {
                                // Any status other than '200' keeps the scan box open and the QR
                                // button visible, so the user can rescan and retry.
                                Toast.makeText(getApplicationContext(), "Failed. Invalid login details.", Toast.LENGTH_LONG).show();
                                qrOutput.setText("Failed. Invalid data.");
                                visitWait.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();
                            qrOutput.setText("Failed. Contact administrator");
                            visitWait.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connectivity get their own toasts. Every other Volley error
                // shares a generic one. All three paths reset the output text and spinner.
                if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Request timeout. Please try again later.", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "No internet connection. Please check your network.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                }
                qrOutput.setText("Failed. Contact administrator");
                visitWait.setVisibility(View.GONE);
            }
        }
        ) {
            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON in the request's content type.
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both resources are created only when a scan starts, so either may still be null here.
        if (cameraExecutor != null) cameraExecutor.shutdown();
        if (scanner != null) scanner.close();
    }
}
