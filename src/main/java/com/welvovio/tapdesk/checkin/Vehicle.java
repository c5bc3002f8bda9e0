/*
 * Check-in step that photographs a vehicle's number plate with CameraX and reads it on the device
 * with ML Kit's Latin text recognizer. onCreate asks for camera permission if needed and then
 * starts a back-camera preview bound to this activity's lifecycle. The capture button saves a JPEG
 * to the cache, the camera is unbound and the photo shown, and the first non-blank recognized line
 * is taken as the plate. A plate is stored under vehicle_plate and Identification is opened. An
 * empty result or any failure restarts the preview for another try.
 */
package com.welvovio.tapdesk.checkin;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.welvovio.tapdesk.Home;
import com.welvovio.tapdesk.databinding.ActivityCheckinVehicleBinding;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Photographs the visitor's number plate, reads it on the device and goes on to Identification.
 */
public class Vehicle extends AppCompatActivity {

    private static final String TAG = "Vehicle";
    private ActivityCheckinVehicleBinding binding;
    /**
     * Stays null until the camera provider future completes, and takePhoto does nothing until
     * then.
     */
    private ImageCapture imageCapture;
    /**
     * The single thread on which CameraX runs the capture callbacks; it is shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    private TextRecognizer recognizer;
    private ActivityResultLauncher<String> requestPermissionLauncher;
    private SharedPreferences sharedData;
    /**
     * Kept so that stopCamera can unbind the preview after a capture.
     */
    private ProcessCameraProvider cameraProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCheckinVehicleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        binding.vmBackHome.setOnClickListener(view -> {
            startActivity(new Intent(this, Home.class));
            finish();
        });

        // Makes system back go to Home instead of returning to an earlier check-in screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(Vehicle.this, Home.class));
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        cameraExecutor = Executors.newSingleThreadExecutor();
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        // Registered in onCreate, as the Activity Result API requires it before the activity
        // starts. A denied permission leaves the preview off with only a toast.
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) startCamera();
                    else Toast.makeText(this, "Camera permission required", Toast.LENGTH_LONG).show();
                }
        );

        // With the permission already granted the camera starts at once, without the prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA);
        }

        binding.captureBtn.setOnClickListener(v -> takePhoto());
    }

    /**
     * Also used to retake after a failed read: it shows the preview and button again, and it
     * rebinds.
     */
    private void startCamera() {
        binding.capturedImageView.setVisibility(View.GONE);
        binding.previewView.setVisibility(View.VISIBLE);
        binding.captureBtn.setVisibility(View.VISIBLE);

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor because it touches views and binds to this
        // activity's lifecycle.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .build();
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

                // Unbinding first lets startCamera run again after stopCamera without binding the
                // use cases twice.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Camera provider error", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        if (imageCapture == null) return;

        // Each capture overwrites the same cache file, so only the latest photo is kept.
        File photoFile = new File(getCacheDir(), "vehicle.jpg");
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        imageCapture.takePicture(outputFileOptions, cameraExecutor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        // onImageSaved runs on cameraExecutor, so view changes and the recognizer
                        // call are moved to the UI thread.
                        runOnUiThread(() -> {
                            // The camera is released and the still shown before recognition
                            // starts, so the preview is not live while the text is read.
                            stopCamera(photoFile);
                            readPlate(photoFile);
                        });
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        Log.e(TAG, "Capture failed", exception);
                        runOnUiThread(() -> Toast.makeText(Vehicle.this, "Capture failed", Toast.LENGTH_SHORT).show());
                    }
                });
    }

    private void stopCamera(File photoFile) {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        binding.previewView.setVisibility(View.GONE);
        binding.captureBtn.setVisibility(View.GONE);
        binding.capturedImageView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
        binding.capturedImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows "Processing..." and runs the recognizer on the saved file. Every outcome either leaves
     * for Identification or restarts the camera for another capture.
     */
    private void readPlate(File photoFile) {
        binding.tvOutput.setText("Processing...");
        try {
            InputImage image = InputImage.fromFilePath(this, Uri.fromFile(photoFile));
            recognizer.process(image)
                    .addOnSuccessListener(text -> {
                        String plate = "";
                        // Takes the first line that is not blank, trimmed. For example, text "\n
                        // ABC 123 \nXYZ" gives "ABC 123"; any later lines are ignored.
                        for (String line : text.getText().split("\n")) {
                            if (!line.trim().isEmpty()) {
                                plate = line.trim();
                                break;
                            }
                        }
                        if (plate.isEmpty()) {
                            binding.tvOutput.setText("No number plate found, try again.");
                            startCamera();
                            return;
                        }
                        binding.tvOutput.setText(plate);
                        // Saved before Identification starts so that the next screen can read the
                        // plate from the preferences.
                        sharedData.edit().putString("vehicle_plate", plate).apply();
                        startActivity(new Intent(Vehicle.this, Identification.class));
                        finish();
                    })
                    .addOnFailureListener(e -> {
                        Log.e(TAG, "Text recognition failed", e);
                        binding.tvOutput.setText("Failed, " + e.getMessage());
                        startCamera();
                    });
        } catch (Exception e) {
            Log.e(TAG, "Failed to process image", e);
            binding.tvOutput.setText("Failed, " + e.getMessage());
            startCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the capture thread and the recognizer's resources.
        cameraExecutor.shutdown();
        recognizer.close();
    }
}
