/*
 * Shows the landing screen after sign-in: a greeting with the user's first name, today's weekday
 * and date, and a clock refreshed every second. The logout confirmation clears the stored identity
 * and returns to Auth. Each remaining public method takes a View, stores values in the shared
 * preferences where needed, then opens the card screen or a visitor screen and finishes this one,
 * so Home is built again whenever it is reopened.
 */
package com.welvovio.tapdesk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.welvovio.tapdesk.checkin.Identification;
import com.welvovio.tapdesk.checkin.Visitor;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

public class Home extends AppCompatActivity {

    String user_id;
    ImageView logout;
    String role;
    String role_name;
    String full_name;

    SharedPreferences sharedData;

    TextView dayOfWeek;
    TextView accName;
    TextView currentTime;

    TextView timerText;
    /**
     * Created while the activity is being built on the main thread, so the clock callbacks it runs
     * can update views.
     */
    Handler clockHandler = new Handler();
    long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);
        user_id = sharedData.getString("user_id", "1");
        role = sharedData.getString("role", "");
        role_name = sharedData.getString("role_name", "");
        full_name = sharedData.getString("full_name", "");
        String[] fullNameArr;
        String firstName = "";
        // The greeting uses only the first word: " Alpha  Beta " trims to "Alpha  Beta", splits on
        // runs of whitespace into ["Alpha","Beta"], and gives "Alpha"; a null or blank name gives
        // "Hello, ".
        if (full_name == null || full_name.trim().isEmpty()) {
            firstName = "";
        } else {
            fullNameArr = full_name.trim().split("\\s+");
            firstName = fullNameArr[0];
        }

        accName = findViewById(R.id.accName);
        dayOfWeek = findViewById(R.id.dayOfWeek);
        currentTime = findViewById(R.id.currentTime);
        logout = findViewById(R.id.logoutBtn);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                // Because the dialog is not cancelable, tapping outside it or pressing back does
                // not close it; the user must pick Yes or No.
                builder.setTitle("Logout")
                        .setMessage("Are you sure, you want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The identity keys are overwritten with "" rather than removed,
                                // and other keys such as staff_id keep their values.
                                sharedData.edit().putString("user_id", "").apply();
                                sharedData.edit().putString("role", "").apply();
                                sharedData.edit().putString("role_name", "").apply();
                                sharedData.edit().putString("full_name", "").apply();

                                startActivity(new Intent(Home.this, Auth.class));
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Builds the same logout dialog as the logout button, with the same effects on Yes and No.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            public void handleOnBackPressed() {
                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                builder.setTitle("Logout")
                        .setMessage("Are you sure, you want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sharedData.edit().putString("user_id", "").apply();
                                sharedData.edit().putString("role", "").apply();
                                sharedData.edit().putString("role_name", "").apply();
                                sharedData.edit().putString("full_name", "").apply();

                                startActivity(new Intent(Home.this, Auth.class));
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        // The callback is disabled right after it is created, so it handles no back presses while
        // it stays disabled.
        callback.setEnabled(false);

        accName.setText("Hello, " + firstName);
        LocalDate today = LocalDate.now();

        // Full weekday name in the device's locale.
        String day_of_week = today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());

        // Format the date
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("d MMMM, yyyy", Locale.getDefault());
        // The pattern gives the day without padding, the full month name and a four-digit year, in
        // the device's locale.
        String currentDate = today.format(dateFormatter);

        dayOfWeek.setText(day_of_week);
        currentTime.setText(currentDate);

        timerText = findViewById(R.id.timerText);
        startClock();
    }

    private void startClock() {
        // post runs the first tick at once, and each run schedules the next one, so there is a
        // single chain of ticks until onDestroy removes it.
        clockHandler.post(new Runnable() {
            @Override
            public void run() {
                // Get current time in 12-hour format with AM/PM
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm:ss a", Locale.getDefault());
                String currentTime = timeFormat.format(new Date());
                timerText.setText(currentTime);

                clockHandler.postDelayed(this, 1000); // Update every second
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clockHandler.removeCallbacksAndMessages(null); // Clean up handler
    }

    public void staffClockIn(View view) {
        // activity_id is stored as an int, so readers must use getInt. activity_ref "1" marks
        // clock-in and "2" clock-out, and both use the same activity_id.
        sharedData.edit().putInt("activity_id", 18).apply();
        sharedData.edit().putString("activity_ref", "1").apply();
        sharedData.edit().putString("activity_title", "Staff Clock-In").apply();
        sharedData.edit().putString("activity_desc", "Staff Clock-In").apply();
        System.out.println("Launching Card Activity");
        startActivity(new Intent(Home.this, CardActivity.class));
        finish();
    }

    public void staffClockOut(View view) {
        sharedData.edit().putInt("activity_id", 18).apply();
        sharedData.edit().putString("activity_ref", "2").apply();
        sharedData.edit().putString("activity_title", "Staff Clock-Out").apply();
        sharedData.edit().putString("activity_desc", "Staff Clock-Out").apply();

        startActivity(new Intent(Home.this, CardActivity.class));
        finish();
    }

    public void visitorCheckIn(View view) {
        // Clears any plate left over from a previous visitor before the check-in flow starts.
        sharedData.edit().putString("vehicle_plate", "").apply();
        startActivity(new Intent(Home.this, Identification.class));
        finish();
    }

    public void visitors(View view) {
        // Opens the visitor screen without changing any stored values.
        startActivity(new Intent(Home.this, Visitor.class));
        finish();
    }
}
