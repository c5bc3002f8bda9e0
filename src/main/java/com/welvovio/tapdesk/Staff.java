/*
 * Runs the staff clock-in or clock-out screen. It shows a staff member's profile and attendance
 * state read from the "sharedData" preferences, and lets the user confirm one attendance event.
 * Pressing the confirmation button calls getCurrentLocation, which needs a location permission and
 * a last known position before it passes the coordinates to activityLog. activityLog posts the
 * event as JSON through a Volley queue that is created on first use and kept in a field. It then
 * rewrites the labels and turns the button into a NEXT link to CardActivity. Whether the event is
 * an arrival or a departure is decided from staff_attendance_status, which is set once in onCreate
 * and not reread after a post.
 */
package com.welvovio.tapdesk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvovio.tapdesk.checkin.Identification;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Staff extends AppCompatActivity {
    SharedPreferences sharedData;
    /**
     * Values copied from preferences in onCreate; the defaults apply when a key is absent. For
     * example, staff_attendance_status "0" gives the clock-in layout and staff_attendance_last ""
     * hides the last-time label. staff_attendance is sent back unchanged as attendanceRef.
     */
    String user_id, staff_id, staff_name, staff_status, staff_no, staff_photo, staff_dpt, staff_attendance_status, staff_attendance, staff_attendance_title, staff_attendance_last, staff_status_title;

    TextView activityTitle, staffName, staffNo, staffDpt,staffAttendance,staffStatus,lastAttendanceTime, confirmInstructions;
    CircleImageView staffPhoto;
    ProgressBar confirmProgressBar;
    Button confirmationBtn;
    ImageView clock_in_icon, clock_out_icon, clockInTitleIcon, clockOutTitleIcon, exitAttendance;
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Created on the first activityLog call and reused for later presses; onDestroy stops it if it
     * exists.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);

        // Everything this screen shows comes from this preferences file; onCreate itself makes no
        // network call.
        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);

        user_id = sharedData.getString("user_id", "1");
        staff_id = sharedData.getString("staff_id", "0");
        staff_no = sharedData.getString("staff_no", "0000");
        staff_name = sharedData.getString("staff_name", "");
        staff_photo = sharedData.getString("staff_photo", "");
        staff_dpt = sharedData.getString("staff_dpt", "");
        staff_attendance = sharedData.getString("staff_attendance", "0");
        staff_attendance_status = sharedData.getString("staff_attendance_status", "0");
        staff_attendance_title = sharedData.getString("staff_attendance_title", "...");
        staff_attendance_last = sharedData.getString("staff_attendance_last", "");
        staff_status = sharedData.getString("staff_status", "0");
        staff_status_title = sharedData.getString("staff_status_title", "...");

        activityTitle = findViewById(R.id.activityTitle);

        staffName = findViewById(R.id.staffName);
        staffNo = findViewById(R.id.staffNo);
        staffDpt = findViewById(R.id.staffDpt);
        staffStatus = findViewById(R.id.staffStatus);
        staffAttendance = findViewById(R.id.staffAttendance);
        lastAttendanceTime = findViewById(R.id.lastAttendanceTime);
        confirmInstructions = findViewById(R.id.confirmInstructions);

        staffPhoto = findViewById(R.id.staffPhoto);

        confirmationBtn = findViewById(R.id.confirmationBtn);

        clock_in_icon = findViewById(R.id.clockInIcon);
        clock_out_icon = findViewById(R.id.clockOutIcon);
        clockInTitleIcon = findViewById(R.id.clockInTitleIcon);
        clockOutTitleIcon = findViewById(R.id.clockOutTitleIcon);
        exitAttendance = findViewById(R.id.exitAttendance);

        confirmProgressBar = findViewById(R.id.confirmProgressBar);
        // Hidden until a request is in flight. activityLog shows it, and every outcome path (JSON
        // build failure, success, non-200 status, parse error, network error) hides it again.
        confirmProgressBar.setVisibility(View.GONE);

        // Only the exact string "1" counts as currently clocked in. Any other value, including the
        // default "0", selects the clock-in title, icons and button text.
        if(staff_attendance_status.equals("1")){
            activityTitle.setText("Staff Clock-Out");

            clock_in_icon.setVisibility(View.GONE);
            clock_out_icon.setVisibility(View.VISIBLE);
            clockInTitleIcon.setVisibility(View.GONE);
            clockOutTitleIcon.setVisibility(View.VISIBLE);

            confirmationBtn.setText("Confirm Clock-Out");
        }else{
            activityTitle.setText("Staff Clock-In");

            confirmationBtn.setText("Confirm Clock-In");

            clock_in_icon.setVisibility(View.VISIBLE);
            clock_out_icon.setVisibility(View.GONE);
            clockInTitleIcon.setVisibility(View.VISIBLE);
            clockOutTitleIcon.setVisibility(View.GONE);
        }

        staffName.setText(staff_name);

        staffNo.setText("Staff No: "+staff_no);
        staffDpt.setText("Dpt: "+staff_dpt);
        staffStatus.setText(staff_status_title);
        staffAttendance.setText(staff_attendance_title);

        // formatFriendlyDate throws on anything not in yyyy-MM-dd HH:mm:ss. So the empty default,
        // the all-zero timestamp (month 00 cannot be parsed) and the literal text "null" are
        // filtered out here, and the label is hidden instead.
        if(staff_attendance_last.isEmpty() || staff_attendance_last.equals("0000-00-00 00:00:00") || staff_attendance_last.equals("null")){
            lastAttendanceTime.setVisibility(View.GONE);
        }else{
            // With status "1" the stored time is the last clock-in; otherwise it is read as the
            // last clock-out.
            if(staff_attendance_status.equals("1")){
                lastAttendanceTime.setText("Clocked in to school " + formatFriendlyDate(staff_attendance_last));
            }else{
                lastAttendanceTime.setText("Clocked out of school " + formatFriendlyDate(staff_attendance_last));
            }
        }

        // An empty URL is skipped, leaving whatever image the layout gives the view; otherwise
        // Picasso loads the photo asynchronously into it.
        if(!staff_photo.isEmpty()){
            Picasso.get().load(staff_photo).into(staffPhoto);
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Each press starts a fresh location lookup. After a successful post this listener is
        // replaced by the NEXT navigation, so it never posts twice from one screen.
        confirmationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });

        // The exit icon goes to Home while the system back action goes to Identification. Both
        // paths finish this activity so it is not kept on the back stack.
        exitAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Staff.this, Home.class));
                finish();
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                startActivity(new Intent(Staff.this, Identification.class));
                finish();
            }
        };

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Proceeds when either the fine or the coarse location permission is held; only when neither
     * is held does it ask for fine location.
     */
    private void getCurrentLocation() {
        // Check for location permissions
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request permissions if not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            // After requesting the permission, this call ends without reading a location. Logging
            // happens only on a later button press once a permission is held.
            return;
        }

        // Fetch the last known location
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The fused provider's cached position can be null, for example when no
                        // fix has been obtained yet. In that case no request is sent and the
                        // button stays visible for another try.
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();

                            // Pass the latitude and longitude to the activityLog method
                            activityLog(latitude, longitude);
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to get location. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Turns a server timestamp into a relative phrase using the device's default locale, counting
     * whole calendar days between the timestamp's date and today. Example: for a time two days
     * before today at 14:05, daysBetween is 2. It returns "on " plus the weekday name, ", ", the
     * "d MMMM" date and " at 2:05 PM", where the AM/PM marker depends on the locale.
     */
    public static String formatFriendlyDate(String inputDate) {
        // Parse input string to LocalDateTime
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Throws DateTimeParseException for any other layout, so callers must pass exactly this
        // pattern.
        LocalDateTime dateTime = LocalDateTime.parse(inputDate, inputFormatter);

        // Extract LocalDate
        LocalDate date = dateTime.toLocalDate();

        // Get today's date
        LocalDate today = LocalDate.now();

        // Calculate number of days between input date and today's date
        long daysBetween = ChronoUnit.DAYS.between(date, today);

        // Formatters for date and time parts
        DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("d MMMM", Locale.getDefault());
        DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault());

        // Format date and time parts
        String formattedDate = date.format(dateFormat);
        String formattedTime = dateTime.format(timeFormat);

        // Generate the appropriate message based on the difference in days
        if (daysBetween == 0) {
            // Only the dates are compared, so a timestamp from late yesterday still reads
            // "Yesterday" even if it was minutes ago.
            return "Today, " + formattedDate + " at " + formattedTime;
        } else if (daysBetween == 1) {
            return "Yesterday, " + formattedDate + " at " + formattedTime;
        } else if (daysBetween < 7 && daysBetween > 1) {
            // Only timestamps 2 to 6 days back get the weekday name.
            String dayName = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());
            return "on " + dayName + ", " + formattedDate + " at " + formattedTime;
        } else {
            // Reached for 7 or more days back, and for future timestamps, where daysBetween is
            // negative.
            return "on " + formattedDate + " at " + formattedTime;
        }
    }

    //FOR STAFF ATTENDANCE
    private void activityLog(double latitude, double longitude){
        // Hiding the button first prevents repeat presses while the request is in flight. Each
        // outcome below either restores it or turns it into NEXT.
        confirmInstructions.setVisibility(View.GONE);
        confirmationBtn.setVisibility(View.GONE);
        confirmProgressBar.setVisibility(View.VISIBLE);

        JSONObject requestData = new JSONObject();
        try {
            // The code sent is the opposite of the current state: 2 when currently clocked in
            // (status "1"), otherwise 1.
            requestData.put("attendanceStatus", staff_attendance_status.equals("1") ? 2 : 1);
            requestData.put("attendanceRef", staff_attendance);
            // The same fixed station value is sent with every staff attendance post.
            requestData.put("stationId", 2);
            // Sent as one "latitude,longitude" string built from default double formatting; for
            // example, 1.5 and 36.25 become "1.5,36.25".
            requestData.put("coordinates", latitude + "," + longitude);

            requestData.put("staffId", staff_id);

            requestData.put("by", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
            // Restores the same controls as the network failure paths so the user can retry.
            confirmInstructions.setVisibility(View.VISIBLE);
            confirmationBtn.setVisibility(View.VISIBLE);
            confirmProgressBar.setVisibility(View.GONE);

            return;
        }

        // Resets the process-wide HttpsURLConnection default before each request is queued.
        installDefaultSslSocketFactory();

        // Reusing one queue across retries avoids starting new dispatcher threads on every press.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url = Config.WEB_URL + "access_attendance_log";

        System.out.println("auth body: " + requestData);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("auth_Response: " + response.toString());
                        try {
                            String status = response.getString("status");
                            // Only a status that reads as "200" counts as success; every other
                            // value goes to the else branch, which leaves the labels unchanged.
                            if (status.equals("200")) {
                                confirmInstructions.setVisibility(View.VISIBLE);

                                // Both keys are required. If either is absent, getString throws
                                // and the catch below restores the button for a retry.
                                String activity_time = response.getString("activity_time");
                                String attendance = response.getString("attendance");

                                staffAttendance.setText(attendance);

                                confirmInstructions.setText("");

                                confirmationBtn.setVisibility(View.GONE);
                                confirmProgressBar.setVisibility(View.GONE);

                                lastAttendanceTime.setVisibility(View.VISIBLE);
                                // staff_attendance_status still holds the value from before this
                                // post, so "1" here means the user has just clocked out.
                                if(staff_attendance_status.equals("1")){
                                    confirmInstructions.setText("Clock out from school confirmed!");
                                    lastAttendanceTime.setText("Clocked out of school " + formatFriendlyDate(activity_time));
                                }else{
                                    confirmInstructions.setText("Arrival to school confirmed!");
                                    lastAttendanceTime.setText("Clocked in to school " + formatFriendlyDate(activity_time));
                                }

                                confirmationBtn.setText("NEXT");

                                // Replacing the listener makes the same button move on to
                                // CardActivity instead of posting another attendance event.
                                confirmationBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(Staff.this, CardActivity.class));
                                        finish();
                                    }
                                });

                                confirmationBtn.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), "Failed. Invalid login details." , Toast.LENGTH_LONG).show();

                                confirmInstructions.setVisibility(View.VISIBLE);
                                confirmationBtn.setVisibility(View.VISIBLE);
                                confirmProgressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();

                            confirmInstructions.setVisibility(View.VISIBLE);
                            confirmationBtn.setVisibility(View.VISIBLE);
                            confirmProgressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and missing connections arrive as their own VolleyError
                        // subclasses and get specific messages. Everything else, including HTTP
                        // error statuses, gets the generic text.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Request timeout. Please try again later.", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "No internet connection. Please check your network.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                        }

                        confirmInstructions.setVisibility(View.VISIBLE);
                        confirmationBtn.setVisibility(View.VISIBLE);
                        confirmProgressBar.setVisibility(View.GONE);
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
        // The queue exists only if a log was attempted; stopping it ends its cache and network
        // dispatchers.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Builds a TLS context whose trust managers come from a factory initialised with a null
     * KeyStore, which selects the platform's default certificates. It installs that context's
     * socket factory as the static default for HttpsURLConnection, so it applies to every such
     * connection opened afterwards in the process, not only this screen's. If any step throws, the
     * exception is printed and the previous default stays in place.
     */
    private static void installDefaultSslSocketFactory() {
        try {
            // Use the platform's default trust store for HTTPS connections
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }
}
