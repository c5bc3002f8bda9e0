/*
 * Displays the visitors layout and sends the user to Home from either its back arrow or the system
 * back key, finishing itself each time so the screen does not stay on the back stack.
 */
package com.welvovio.tapdesk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Visitors extends AppCompatActivity {

    private List<String[]> visitors;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    ImageView vm_back_home;
    SharedPreferences sharedData;
    String userId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        // Reads the key 'user_id', falling back to an empty string when it is absent.
        userId = sharedData.getString("user_id", "");

        vm_back_home = findViewById(R.id.vm_back_home);
        // Starting Home and then calling finish drops this screen instead of leaving it under
        // Home.
        vm_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Visitors.this, Home.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Overriding onBackPressed replaces the default pop with an explicit jump to Home.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Visitors.this, Home.class);
        startActivity(intent);
        finish();
    }
}
