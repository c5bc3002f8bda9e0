/*
 * Menu screen for students: the back button and the system back both return to Home. The search
 * button stores 100 under activity_id in the shared preferences, then opens SearchStudent and
 * finishes this screen.
 */
package com.welvovio.tapdesk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvovio.tapdesk.databinding.ActivityStudentsBinding;

public class Students extends AppCompatActivity {
    SharedPreferences sharedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStudentsBinding binding = ActivityStudentsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        binding.backBtn.setOnClickListener(view -> {
            startActivity(new Intent(Students.this, Home.class));
            finish();
        });

        // Search for a student to open the profile
        binding.searchStudent.setOnClickListener(view -> {
            // apply updates the in-memory preferences at once, so the value is already there when
            // the next screen starts.
            sharedData.edit().putInt("activity_id", 100).apply();
            startActivity(new Intent(Students.this, SearchStudent.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Students.this, Home.class));
        finish();
    }
}
