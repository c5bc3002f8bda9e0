package com.welvovio.tapdesk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welvovio.tapdesk.helper.recordsAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books borrowed by the student chosen in SearchStudent.
 */
public class Library extends AppCompatActivity {
    SharedPreferences sharedData;
    TextView pageTitle, pageSubTitle, recordsCount;
    RecyclerView recordsList;
    String userId = "", student_id, student_admn, student_name, student_class;

    private List<String[]> books;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        userId = sharedData.getString("user_id", "");
        student_id = sharedData.getString("student_id", "");
        student_admn = sharedData.getString("student_admn", "");
        student_name = sharedData.getString("student_name", "");
        student_class = sharedData.getString("student_class", "");

        pageTitle = findViewById(R.id.pageTitle);
        pageSubTitle = findViewById(R.id.pageSubTitle);
        recordsCount = findViewById(R.id.recordsCount);
        recordsList = findViewById(R.id.recordsList);

        pageTitle.setText("Library");
        pageSubTitle.setText(student_name + " · " + student_admn + " · " + student_class);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Library.this, StudentProfile.class));
                finish();
            }
        });

        fetchBooks();
    }

    public void fetchBooks() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("student_id", student_id);
            activityData.put("student_admn", student_admn);
            activityData.put("by", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + "borrowedBooks";

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response:" + response);
                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                int statusCode = Integer.parseInt(logResponse.getString("status"));
                                if (statusCode == 1) {
                                    JSONArray dataArray = logResponse.getJSONArray("books");
                                    books = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject o = dataArray.getJSONObject(i);
                                        books.add(new String[]{o.getString("bookTitle"), "Book No: " + o.getString("bookNo"),
                                                o.getString("borrowDate") + " - " + o.getString("returnDate")});
                                    }
                                    recordsCount.setText(Integer.toString(books.size()));
                                    recordsList.setLayoutManager(new LinearLayoutManager(Library.this, LinearLayoutManager.VERTICAL, false));
                                    recordsList.setAdapter(new recordsAdapter(books));
                                } else {
                                    recordsCount.setText("0");
                                    Toast.makeText(getApplicationContext(), logResponse.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                                Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                                Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Library.this, StudentProfile.class));
        finish();
    }
}
