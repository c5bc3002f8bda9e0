/*
 * Looks up a staff account from either an NFC card's UID or a typed account number, posts it to a
 * server endpoint, and on success stores the returned staff details in SharedPreferences before
 * opening the Staff screen. onCreate reads the stored session values, binds the views and wires
 * the buttons. onResume turns NFC reader mode on and onPause turns it off, so cards are read only
 * while this screen is in the foreground. Both input paths end in getStaffAccount, whose Volley
 * response either hands off to Staff or calls showError. resetView puts the layout back into its
 * input state, and one RequestQueue is created lazily and stopped in onDestroy.
 */
package com.welvovio.tapdesk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views move between two states: input, where search_box and nfcListener show, and response, where
 * responseBox shows an error panel.
 */
public class CardActivity extends AppCompatActivity {

    private ImageView backBtn, clockInArt, clockOutArt, searchAccountNumber;  //back home arrow
    private EditText accountNumber;
    private TextView activityTitle, tapCardMessage, successMessage, errorMessage;
    /**
     * Holds the hex UID of the most recently read card; because it is static it belongs to the
     * class rather than to one activity instance.
     */
    public static String admnNumber = "";

    private Button closeActivity, nextStudent, errorClose;
    private ProgressBar processingBar;
    private LinearLayout search_box, nfcListener, responseBox, successResponse, errorResponse;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * pick out this request's result.
     */
    private static final int NFC_PERMISSION_REQUEST = 100;
    SharedPreferences sharedData;
    /**
     * Copied from SharedPreferences once in onCreate; user_id is later sent to the server as the
     * "by" field of each lookup.
     */
    String user_id, role, role_name, full_name, activity_ref, activity_title, activity_desc;
    private NfcAdapter mNfcAdapter;
    /**
     * Created on the first lookup rather than in onCreate, and stopped in onDestroy if it was ever
     * created.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        Log.d("CardActivity", "onCreate started");

//        sharedData--------------------------------------------------------------------
        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);

        // When a key is absent, user_id and activity_ref fall back to "1" and the others to empty
        // text.
        user_id = sharedData.getString("user_id", "1");
        role = sharedData.getString("role", "");
        role_name = sharedData.getString("role_name", "");
        full_name = sharedData.getString("full_name", "");
        activity_ref = sharedData.getString("activity_ref", "1");
        activity_title = sharedData.getString("activity_title", "");
        activity_desc = sharedData.getString("activity_desc", "");

//        NFC----------------------------------------------------------
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        activityTitle = findViewById(R.id.activityTitle);
        backBtn = findViewById(R.id.back_home);  // Back Home button
        clockInArt = findViewById(R.id.clockInArt);
        clockOutArt = findViewById(R.id.clockOutArt);

        accountNumber = findViewById(R.id.accountNumber);
        searchAccountNumber = findViewById(R.id.searchAccountNumber);
        search_box = findViewById(R.id.search_box);

        nfcListener = findViewById(R.id.nfcListener);
        responseBox = findViewById(R.id.responseBox);
        successResponse = findViewById(R.id.successResponse);
        errorResponse = findViewById(R.id.errorResponse);

        tapCardMessage = findViewById(R.id.tapCardMessage);
        successMessage = findViewById(R.id.successMessage);
        errorMessage = findViewById(R.id.errorMessage);

        closeActivity = findViewById(R.id.closeActivity);
        nextStudent = findViewById(R.id.nextStudent);
        errorClose = findViewById(R.id.errorClose);

        processingBar = findViewById(R.id.processingBar);
        // The progress bar and response panel start hidden; getStaffAccount and showError are the
        // only places in this class that make them visible.
        processingBar.setVisibility(View.GONE);

        responseBox.setVisibility(View.GONE);

        activityTitle.setText(activity_title);
        // Only an activity_ref of exactly "1" shows the clock-in art; any other value, including
        // empty text, shows the clock-out art.
        if(activity_ref.equals("1")){
            clockInArt.setVisibility(View.VISIBLE);
            clockOutArt.setVisibility(View.GONE);
        } else {
            clockInArt.setVisibility(View.GONE);
            clockOutArt.setVisibility(View.VISIBLE);
        }

        // Set up Back Home button click listener
        backBtn.setOnClickListener(v -> {
            startActivity(new Intent(CardActivity.this, Home.class));
            finish();
        });

        // The system back action mirrors the back arrow: it starts Home afresh and finishes this
        // screen instead of simply popping the back stack.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) { // Enable this callback
                    @Override
                    public void handleOnBackPressed() {
                        Intent intent = new Intent(CardActivity.this, Home.class);
                        startActivity(intent);
                        finish(); // Close the current activity
                    }
                }
        );

        // A null adapter means the device has no NFC hardware. A disabled adapter only changes the
        // message here; onResume checks isEnabled again before turning reader mode on.
        if (mNfcAdapter == null) {
            tapCardMessage.setText("This device does not support NFC.");
            tapCardMessage.setTextColor(Color.RED);
        } else if (!mNfcAdapter.isEnabled()) {
            tapCardMessage.setText("Enable NFC in settings to use this feature.");
            tapCardMessage.setTextColor(Color.RED);
        } else {
            tapCardMessage.setText("Tap Staff Card on gadget to get staff account.");
        }

        checkNfcPermission();

        searchAccountNumber.setOnClickListener(view -> {
            // Input is trimmed first, so a field holding only spaces shows the toast and sends no
            // request.
            if(accountNumber.getText().toString().trim().isEmpty()){
                Toast.makeText(CardActivity.this, "Enter account number...", Toast.LENGTH_SHORT).show();
            } else {
                getStaffAccount(accountNumber.getText().toString().trim());
            }
        });

        closeActivity.setOnClickListener(view -> {

            startActivity(new Intent(CardActivity.this, Home.class));
            finish();
        });

        nextStudent.setOnClickListener(view -> {
            resetView();
        });

        errorClose.setOnClickListener(view -> {
            resetView();
        });


    }

    /**
     * Returns the layout to the input state after the Next or Close button on a response panel,
     * hiding the response and restoring the prompt in black.
     */
    private void resetView(){
        responseBox.setVisibility(View.GONE);
        search_box.setVisibility(View.VISIBLE);
        nfcListener.setVisibility(View.VISIBLE);

        tapCardMessage.setText("Tap Staff Card on gadget to get staff account.");
        tapCardMessage.setTextColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            // The NFC-A/B/F/V flags cover the common tag types, and SKIP_NDEF_CHECK delivers the
            // tag without reading its NDEF content, since only the UID is used.
            mNfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
                @Override
                public void onTagDiscovered(Tag tag) {
                    // Reader callbacks do not run on the main thread, so the view updates and the
                    // request setup are posted with runOnUiThread.
                    runOnUiThread(() -> {
                        byte[] tagId = tag.getId();
                        // For example, a UID of bytes 0x04, 0xA1 becomes "04A1", and that string
                        // is sent as the staff number.
                        String cardUID = bytesToHex(tagId); // Hex string of UID
                        admnNumber = cardUID;

                        // Show UID to user
                        tapCardMessage.setText("Card UID: "+cardUID);
                        tapCardMessage.setTextColor(Color.GREEN);

                        getStaffAccount(cardUID);

                    });
                }
            }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F
                    | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps its dispatch threads from running on after the activity is
        // gone.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Pairs with enableReaderMode in onResume, so tag callbacks never reach a paused
            // screen.
            mNfcAdapter.disableReaderMode(this);
        }
    }

    /**
     * The request is made only when the permission is not already granted; the result arrives in
     * onRequestPermissionsResult.
     */
    private void checkNfcPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.NFC)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.NFC}, NFC_PERMISSION_REQUEST);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NFC_PERMISSION_REQUEST) {
            // An empty grantResults array, which happens when the request is cancelled, is treated
            // the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissions granted
                Toast.makeText(this, "NFC permission granted", Toast.LENGTH_SHORT).show();
            } else {
                // Permissions denied
                Toast.makeText(this, "NFC permission required for reading cards", Toast.LENGTH_LONG).show();
            }
        }
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X pads each byte to two uppercase hex digits and prints negative bytes as
            // unsigned, so (byte) 0xA1, which is -95, becomes "A1".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private void getStaffAccount(String staffNo) {

        // Keeps the input panels visible and hides any earlier response while the new request is
        // in flight.
        responseBox.setVisibility(View.GONE);
        search_box.setVisibility(View.VISIBLE);
        nfcListener.setVisibility(View.VISIBLE);


        tapCardMessage.setText("PROCESSING...");
        tapCardMessage.setTextColor(Color.GREEN);

        processingBar.setVisibility(View.VISIBLE);

        // The body names the staff number being looked up and the logged-in user who made the
        // lookup.
        JSONObject activityData = new JSONObject();
        try{
            activityData.put("staffNo", staffNo);
            activityData.put("staffPin", "");
            activityData.put("by", user_id);

        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
            resetView();
            processingBar.setVisibility(View.GONE);
            return;
        }
        // Reused across lookups, so repeated taps share one queue instead of each one creating its
        // own.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        final String url_log_activity = Config.WEB_URL + "access_staff_acc";

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        // The server receives a one-element JSON array that wraps the object, not the bare object.
        final String mRequestBody = jsonArray.toString();
        System.out.println("Access Log: " + activityData); // Debug request data
        System.out.println("Access URL: " + url_log_activity);// Debug URL

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                response -> {
                    processingBar.setVisibility(View.GONE);
                    try {
                        JSONObject logResponse = new JSONObject(response);
                        String status = logResponse.getString("status");

                        // status arrives as a string and is compared as an integer. Every
                        // getString in the chain runs before apply, so a single missing key throws
                        // JSONException, nothing is saved and the generic error is shown.
                        if (Integer.parseInt(status) == 200) {
                            // Save staff account
                            sharedData.edit()
                                .putInt("acc_type", 1)  // Differentiate staff during action
                                .putString("staff_id", logResponse.getString("staff_id"))
                                .putString("staff_no", logResponse.getString("staff_no"))
                                .putString("staff_name", logResponse.getString("staff_name"))
                                .putString("staff_photo", logResponse.getString("staff_photo"))
                                .putString("staff_dpt", logResponse.getString("staff_dpt"))
                                .putString("staff_attendance", logResponse.getString("staff_attendance"))
                                .putString("staff_attendance_status", logResponse.getString("staff_attendance_status"))
                                .putString("staff_attendance_title", logResponse.getString("staff_attendance_title"))
                                .putString("staff_attendance_last", logResponse.getString("staff_attendance_last"))
                                .putString("staff_status", logResponse.getString("staff_status"))
                                .putString("staff_status_title", logResponse.getString("staff_status_title"))
                                .apply();

                            // finish() removes this screen, so going back from Staff does not
                            // return to the card reader.
                            Intent intent = new Intent(CardActivity.this, Staff.class);
                            startActivity(intent);
                            finish();

                        } else {
                            showError(logResponse.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError("An error occurred. Kindly try again.");
                    }
                },
                error -> {
                    // Handle error
                    processingBar.setVisibility(View.GONE);
                    // Reached on connection failures, timeouts and HTTP error codes, which all
                    // show the same message.
                    showError("Network error. Please try again later.");
                }
        ){
            @Override
            public String getBodyContentType(){
                // Declares the JSON type with a charset that matches the UTF-8 encoding used in
                // getBody.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError{
                try {
                    // Encodes the prepared array string as UTF-8 bytes for the POST body.
                    return mRequestBody.getBytes("utf-8");
                }catch (UnsupportedEncodingException uee){
                    VolleyLog.wtf("Unsupported Encoding while trying to get bytes of %s", mRequestBody);
                    return null;
                }
            }
        };

        // Add the request to the request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Switches the screen to the response state with only the error panel visible; the Close
     * button on that panel calls resetView to go back.
     */
    private void showError(String message) {
        nfcListener.setVisibility(View.GONE);
        search_box.setVisibility(View.GONE);
        successResponse.setVisibility(View.GONE);
        errorResponse.setVisibility(View.VISIBLE);
        responseBox.setVisibility(View.VISIBLE);
        errorMessage.setText(message);

        // Reset tap card message
        tapCardMessage.setText("Tap Card on phone");
        // Black text restores the idle prompt colour after the green used while processing.
        tapCardMessage.setTextColor(Color.BLACK);
    }
}
