/*
 * Photographs an identity document with the back camera and reads its machine-readable zone using
 * on-device text recognition. onCreate wires the views, asks for camera permission if it is not
 * yet held, and starts the camera. startCamera waits for the camera provider on the main thread,
 * and bindPreview then attaches a preview and an ImageCapture use case. A tap on the capture
 * button saves a JPEG to the cache directory. On the UI thread the camera is then unbound, the
 * photo is shown and handed to the recognizer. Lines containing '<' go to MrzProcessor.processMrz,
 * and tvOutput shows either the parsed result or a prompt to rescan.
 */
package com.welvovio.tapdesk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VisitorCheckIn extends AppCompatActivity {

    private PreviewView previewView;
    private TextView tvOutput; // Displays the parsed MRZ data
    private ActivityResultLauncher<String> requestPermissionLauncher;

    /**
     * Stays null until bindPreview runs, so takePhoto does nothing until the camera provider is
     * ready or if permission was refused.
     */
    private ImageCapture imageCapture;
    /**
     * A single background thread on which CameraX delivers the capture callbacks. It is shut down
     * in onDestroy.
     */
    private ExecutorService cameraExecutor;
    /**
     * Created once in onCreate and closed in onDestroy. Every captured photo passes through this
     * one recognizer.
     */
    private TextRecognizer recognizer;
    /**
     * Kept so that stopCamera can unbind the use cases after a capture. It is null until the
     * provider future completes.
     */
    private ProcessCameraProvider cameraProvider;

    private ImageView captureBtn;
    private ImageView capturedImageView;
    private static final String TAG = "VisitorCheckIn";
    private SharedPreferences sharedData;
    private String userId = "";
    private ImageView vm_back_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_check_in);

        // The 'sharedData' preferences file is also read by the other screens. An absent userId
        // key gives an empty string.
        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        userId = sharedData.getString("userId", "");

        previewView = findViewById(R.id.previewView);
        tvOutput = findViewById(R.id.tvOutput);
        vm_back_home = findViewById(R.id.vm_back_home);

        captureBtn = findViewById(R.id.captureBtn);
        capturedImageView = findViewById(R.id.capturedImageView);

        // The back arrow opens Home and finishes this activity, so this screen is not left on the
        // back stack.
        vm_back_home.setOnClickListener(view -> {
            Intent intent = new Intent(VisitorCheckIn.this, Home.class);
            startActivity(intent);
            finish();
        });

        cameraExecutor = Executors.newSingleThreadExecutor();
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        // The launcher has to be registered during onCreate, before the activity starts. That is
        // why it is set up here even when permission is already held.
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        startCamera();
                    } else {
                        Toast.makeText(this, "Camera permission required", Toast.LENGTH_LONG).show();
                    }
                });

        // If permission is already granted, the camera starts at once. Otherwise startCamera waits
        // for the user's answer in the callback above. A refusal leaves imageCapture null, so the
        // capture button does nothing.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissionLauncher.launch(android.Manifest.permission.CAMERA);
        }

        captureBtn.setOnClickListener(v -> takePhoto());

        // System back behaves like the back arrow: it jumps to Home and finishes, instead of
        // returning to whatever opened this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(VisitorCheckIn.this, Home.class);
                startActivity(intent);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, so binding happens on the UI thread once the
        // provider is available. Errors are only logged, which leaves imageCapture null.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Camera provider error", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindPreview(ProcessCameraProvider cameraProvider) {

        Preview preview = new Preview.Builder()
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Minimum-latency mode favours a faster shutter response over image quality.
        imageCapture =
                new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .build();

        CameraSelector cameraSelector =
                new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

        // Clears any use cases from an earlier bind, so only this preview and capture pair is
        // attached to the camera.
        cameraProvider.unbindAll();

        // Binding to this activity's lifecycle lets CameraX open and close the back camera as the
        // activity starts and stops.
        cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture
        );
    }

    private void takePhoto() {
        if (imageCapture == null)
            return;

        // Every capture writes the same capture.jpg in the cache directory, so only the latest
        // photo is kept.
        File photoFile = new File(getCacheDir(), "capture.jpg");

        ImageCapture.OutputFileOptions options =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // The saved and error callbacks run on cameraExecutor, so all view work inside them is
        // posted back to the UI thread.
        imageCapture.takePicture(
                options,
                cameraExecutor,
                new ImageCapture.OnImageSavedCallback() {

                    @Override
                    public void onImageSaved(
                            @NonNull ImageCapture.OutputFileResults outputFileResults) {

                        // The order here matters: the camera is unbound and its views hidden
                        // before the photo is shown and recognition starts on the same file.
                        runOnUiThread(() -> {
                            stopCamera();
                            showCapturedImage(photoFile);
                            processCapturedImage(photoFile);
                        });
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        // On failure the camera stays bound and the capture button stays visible,
                        // so the user can simply press it again.
                        Log.e(TAG, "Capture failed", exception);
                        runOnUiThread(() -> Toast.makeText(VisitorCheckIn.this, "Capture failed", Toast.LENGTH_SHORT).show());
                    }
                });
    }

    /**
     * Unbinding releases the camera. Hiding the preview and button leaves only the captured image
     * on screen.
     */
    private void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        previewView.setVisibility(View.GONE);
        captureBtn.setVisibility(View.GONE);
    }

    private void showCapturedImage(File file) {
        // decodeFile returns null for an unreadable file. The image view then shows nothing but is
        // still made visible.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        capturedImageView.setImageBitmap(bitmap);
        capturedImageView.setVisibility(View.VISIBLE);
    }

    private void processCapturedImage(File file) {
        try {
            // fromFilePath reads the saved JPEG. If this throws, the catch below only logs the
            // error and tvOutput is left unchanged.
            InputImage image = InputImage.fromFilePath(this, Uri.fromFile(file));
            recognizer.process(image)
                    .addOnSuccessListener(text -> {
                        String rawText = text.getText();
                        // This MrzFinder result is only printed. What the user sees comes from the
                        // line scan below.
                        String mrzString = MrzFinder.findMrz(rawText);

                        System.out.println("RAW TEXT: " + rawText);
                        System.out.println("MRZ TEXT: " + mrzString);

                        List<String> mrzLines = new ArrayList<>();
                        // l counts every line across all blocks, and is used only in the debug log
                        // tags.
                        int l = 1;
                        for (Text.TextBlock block : text.getTextBlocks()) {
                            for (Text.Line line : block.getLines()) {
                                Log.d("LINE_TEXT " + l, line.getText());
                                String id_line_text = line.getText().trim();
                                // Any line containing '<' counts as an MRZ candidate. It is
                                // trimmed, upper-cased and stripped of spaces, so 'id<abc 123<<'
                                // becomes 'ID<ABC123<<'. Candidates keep reading order, block by
                                // block.
                                if (id_line_text.contains("<")) {
                                    mrzLines.add(id_line_text.toUpperCase().replace(" ", ""));
                                    Log.d("ID LINE_TEXT " + l, id_line_text);
                                }
                                l++;
                            }
                        }

                        // A null result means processMrz found no usable zone among the
                        // candidates, and the user is asked to scan the other side.
                        MrzProcessor.MrzData mrzData = MrzProcessor.processMrz(mrzLines);
                        if (mrzData != null) {
                            System.out.println("\n--- MRZ PROCESSING SUCCESS ---");
                            System.out.println(mrzData.toString());
                            runOnUiThread(() -> tvOutput.setText(mrzData.toString()));
                        } else {
                            System.out.println("\nMRZ NOT FOUND in recognized text.");
                            runOnUiThread(() -> tvOutput.setText("Scan back side of ID or Passport page with photo."));
                        }
                    })
                    .addOnFailureListener(e -> Log.e(TAG, "Text recognition failed", e));
        } catch (Exception e) {
            Log.e(TAG, "Failed to process image", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown does not wait for a pending capture callback. Both resources come from
        // onCreate, so they are non-null here.
        cameraExecutor.shutdown();
        recognizer.close();
    }
}
