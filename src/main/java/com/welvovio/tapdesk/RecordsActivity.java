/*
 * Base for screens that POST one JSON object to a path under Config.API_URL and list the records
 * that come back. Subclasses pass the path, the response key that holds the list, a title and the
 * screen to return to, and they supply row to turn each record into three strings. The request
 * body comes from request, which sends the chosen student by default and can be overridden.
 * onCreate fills the header from the shared preferences and then calls fetchRecords, whose
 * response sets the record count and a recordsAdapter. Back, from the button or the system, opens
 * backScreen and finishes this screen.
 */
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
 * A screen of records from the school server, listed with recordsAdapter: by default those of the student
 * chosen in SearchStudent (Library, Indiscipline); Results lists an exam's.
 */
public abstract class RecordsActivity extends AppCompatActivity {
    SharedPreferences sharedData;
    TextView pageTitle, pageSubTitle, recordsCount;
    RecyclerView recordsList;
    /**
     * Created lazily in fetchRecords and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * path is appended to Config.API_URL; listKey names the array in the response that holds the
     * records; title goes straight into the page title.
     */
    private final String path, listKey, title;
    /**
     * The screen that onBackPressed opens.
     */
    private final Class<?> backScreen;

    RecordsActivity(String path, String listKey, String title, Class<?> backScreen) {
        this.path = path;
        this.listKey = listKey;
        this.title = title;
        this.backScreen = backScreen;
    }

    /** Fills the request's one object: the chosen student. */
    void request(JSONObject activityData) throws JSONException {
        // Missing preferences are sent as empty strings, not left out.
        activityData.put("student_id", sharedData.getString("student_id", ""));
        activityData.put("student_admn", sharedData.getString("student_admn", ""));
        activityData.put("by", sharedData.getString("user_id", ""));
    }

    /** A record's row: title, detail, date. */
    abstract String[] row(JSONObject record) throws JSONException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        pageTitle = findViewById(R.id.pageTitle);
        pageSubTitle = findViewById(R.id.pageSubTitle);
        recordsCount = findViewById(R.id.recordsCount);
        recordsList = findViewById(R.id.recordsList);

        pageTitle.setText(title);
        pageSubTitle.setText(sharedData.getString("student_name", "") + " · " + sharedData.getString("student_admn", "")
                + " · " + sharedData.getString("student_class", ""));

        // Goes through onBackPressed so that the button and the system back both return to
        // backScreen.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fetchRecords();
    }

    /**
     * Builds the body through request, then POSTs it and fills the list from the array under
     * listKey once status is 1.
     */
    public void fetchRecords() {
        JSONObject activityData = new JSONObject();
        try {
            // Subclasses such as Results replace the student fields here with their own keys.
            request(activityData);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + path;

        // The server expects an array holding one object, for example
        // [{"student_id":"12","student_admn":"A1","by":"7"}].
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
                                // The status may arrive as a number or as text, and getString
                                // turns it into text before it is parsed.
                                int statusCode = Integer.parseInt(logResponse.getString("status"));
                                if (statusCode == 1) {
                                    // A missing or non-array listKey throws JSONException, so only
                                    // the generic toast appears.
                                    JSONArray dataArray = logResponse.getJSONArray(listKey);
                                    List<String[]> records = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        // Rows are built in the server's order. If any record
                                        // lacks a field that row reads, the exception skips the
                                        // adapter update, so the previous list and count stay.
                                        records.add(row(dataArray.getJSONObject(i)));
                                    }
                                    // Counts rows, so an empty array shows "0" with an empty list.
                                    recordsCount.setText(Integer.toString(records.size()));
                                    recordsList.setLayoutManager(new LinearLayoutManager(RecordsActivity.this, LinearLayoutManager.VERTICAL, false));
                                    // A new adapter is set on each success, replacing any earlier
                                    // list entirely.
                                    recordsList.setAdapter(new recordsAdapter(records));
                                } else {
                                    // A non-1 status zeroes the count but leaves any earlier list
                                    // on screen.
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
                            } else {
                                Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending requests so their callbacks do not touch views of a destroyed screen.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, backScreen));
        finish();
    }
}
