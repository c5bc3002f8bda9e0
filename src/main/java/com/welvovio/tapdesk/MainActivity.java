/*
 * Shows a menu of reasons for a student's movement or visit. When one is tapped, it records the
 * choice in the sharedData preferences, opens CardActivity and closes itself. Each handler writes
 * the same three keys (activity_id from 2 to 11, activity_title and activity_desc), so the latest
 * choice overwrites any earlier one. The exit icon asks for confirmation before finishing, and
 * Back opens Home instead of the previous screen.
 */
package com.welvovio.tapdesk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    ImageView exitBtn;
    TextView overlayText;
    NfcAdapter nfcAdapter;
    /**
     * Opened by the same file name that Meals uses, so both screens write the same activity keys.
     */
    SharedPreferences sharedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        // Null when the device has no NFC hardware; the screen still loads and only a toast warns
        // about it.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        overlayText = findViewById(R.id.overlayText);
        exitBtn = findViewById(R.id.exitBtn);

        // The overlay starts hidden, and nothing in this class shows it again.
        overlayText.setVisibility(View.GONE);

        if (nfcAdapter == null) {
            Toast.makeText(MainActivity.this, "NO NFC Capabilities",
                    Toast.LENGTH_SHORT).show();
        }

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // Not cancelable, so tapping outside or pressing Back cannot dismiss it; only Yes,
                // which finishes the activity, or No closes it.
                builder.setTitle("Logout")
                        .setMessage("Are you sure, you want to continue ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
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

    }

    /**
     * Takes a View so it can serve as a button click handler; each edit() opens its own editor,
     * and apply() writes to disk later, but the values are visible in memory at once for the
     * activity started next.
     */
    public void kujitoa(View view) {
        sharedData.edit().putInt("activity_id", 2).apply();
        sharedData.edit().putString("activity_title", "MIDTERM").apply();
        sharedData.edit().putString("activity_desc", "Student leaving for midterm").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        // finish() removes this menu, so it is not kept beneath CardActivity.
        finish();
    }

    public void kutingwa(View view) {
        sharedData.edit().putInt("activity_id", 3).apply();
        sharedData.edit().putString("activity_title", "CLOSING").apply();
        sharedData.edit().putString("activity_desc", "Student leaving on closing day").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void karo(View view) {
        sharedData.edit().putInt("activity_id", 4).apply();
        sharedData.edit().putString("activity_title", "FEES").apply();
        sharedData.edit().putString("activity_desc", "Student send home for fees").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void outForGames(View view) {
        sharedData.edit().putInt("activity_id", 5).apply();
        sharedData.edit().putString("activity_title", "GAMES").apply();
        sharedData.edit().putString("activity_desc", "Student leaving for games").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void homeForMedical(View view) {
        sharedData.edit().putInt("activity_id", 6).apply();
        sharedData.edit().putString("activity_title", "MEDICAL").apply();
        sharedData.edit().putString("activity_desc", "Student leaving for medical reasons").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void otherStaff(View view) {
        sharedData.edit().putInt("activity_id", 7).apply();
        sharedData.edit().putString("activity_title", "CO-CURRICULAR").apply();
        sharedData.edit().putString("activity_desc", "Student leaving for co-curricular activities").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void ngori(View view) {
        sharedData.edit().putInt("activity_id", 8).apply();
        sharedData.edit().putString("activity_title", "INDISCIPLINE").apply();
        sharedData.edit().putString("activity_desc", "Student send home for indiscipline").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void sikuKuu(View view) {
        sharedData.edit().putInt("activity_id", 9).apply();
        sharedData.edit().putString("activity_title", "SPECIAL OCCASION").apply();
        sharedData.edit().putString("activity_desc", "Student leaving for special occasion").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    public void hosi(View view) {
        sharedData.edit().putInt("activity_id", 10).apply();
        sharedData.edit().putString("activity_title", "DISPENSARY").apply();
        sharedData.edit().putString("activity_desc", "Student visited dispensary").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Shares id 11 with Meals.selectMeal but sets a fixed title and writes no meal_price or
     * meal_id, so those keys keep whatever an earlier meal selection stored.
     */
    public void dishi(View view) {
        sharedData.edit().putInt("activity_id", 11).apply();
        sharedData.edit().putString("activity_title", "MEAL TIME").apply();
        sharedData.edit().putString("activity_desc", "Student has taken meal").apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Back always opens Home and finishes this screen rather than returning to whatever was below
     * it.
     */
    public void onBackPressed() {

        Intent i = new Intent(this, Home.class);
        startActivity(i);
        finish();

    }
}
