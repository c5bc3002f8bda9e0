/*
 * First check-in screen, which sends the visitor either to the vehicle flow or straight to
 * document scanning for a walk-in. The walk-in path clears the stored vehicle plate, so
 * Identification reads an empty plate rather than one left from an earlier vehicle check-in.
 */
package com.welvovio.tapdesk.checkin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.welvovio.tapdesk.Home;
import com.welvovio.tapdesk.R;

public class Start extends AppCompatActivity {

    ImageView vs_back_home;
    /**
     * Same "sharedData" file that Identification reads.
     */
    private SharedPreferences shared_data;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_start_checkin);

        shared_data = getSharedPreferences("sharedData", MODE_PRIVATE);

        vs_back_home = findViewById(R.id.vs_back_home);

        vs_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Start.this, Home.class);
                startActivity(i);
                finish();
            }
        });

        // Back returns to a fresh Home and finishes this screen instead of popping the back stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent i = new Intent(Start.this, Home.class);
                startActivity(i);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * The (View) handler form used by android:onClick; this handler does not touch vehicle_plate.
     */
    public void vehicleCheckIn(View v){
        startActivity(new Intent(Start.this, Vehicle.class));
        finish();
    }

    public void walkInCheckIn(View v){
        // Clearing the plate marks the visit as walk-in for the screens that follow.
        shared_data.edit().putString("vehicle_plate", "").apply();

        startActivity(new Intent(Start.this, Identification.class));
        finish();
    }
}
