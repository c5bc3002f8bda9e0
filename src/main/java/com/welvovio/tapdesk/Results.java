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
 * The students' results in the exam, subject, class and stream chosen in Exams.
 */
public class Results extends AppCompatActivity {
    SharedPreferences sharedData;
    TextView pageTitle, pageSubTitle, recordsCount;
    RecyclerView recordsList;
    String staffId, examId, examTitle, subjectId, subjectTitle, subjectCode, classId, className, streamId, streamName;

    private List<String[]> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        staffId = sharedData.getString("staffId", "");
        examId = sharedData.getString("examId", "");
        examTitle = sharedData.getString("examTitle", "");
        subjectId = sharedData.getString("subjectId", "");
        subjectTitle = sharedData.getString("subjectTitle", "");
        subjectCode = sharedData.getString("subjectCode", "");
        classId = sharedData.getString("classId", "");
        className = sharedData.getString("className", "");
        streamId = sharedData.getString("streamId", "");
        streamName = sharedData.getString("streamName", "");

        pageTitle = findViewById(R.id.pageTitle);
        pageSubTitle = findViewById(R.id.pageSubTitle);
        recordsCount = findViewById(R.id.recordsCount);
        recordsList = findViewById(R.id.recordsList);

        pageTitle.setText(examTitle);
        pageSubTitle.setText((subjectCode.isEmpty() ? subjectTitle : subjectTitle + " (" + subjectCode + ")") + " · " + className + " " + streamName);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Results.this, Exams.class));
                finish();
            }
        });

        fetchResults();
    }

    public void fetchResults() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("teacherId", staffId);
            activityData.put("examId", examId);
            activityData.put("subjectId", subjectId);
            activityData.put("classId", classId);
            activityData.put("streamId", streamId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + "examResults";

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
                                    JSONArray dataArray = logResponse.getJSONArray("results");
                                    results = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject o = dataArray.getJSONObject(i);
                                        results.add(new String[]{o.getString("student_name") + " (" + o.getString("student_admn") + ")",
                                                "Score: " + o.getString("score") + "  Grade: " + o.getString("grade"), ""});
                                    }
                                    recordsCount.setText(Integer.toString(results.size()));
                                    recordsList.setLayoutManager(new LinearLayoutManager(Results.this, LinearLayoutManager.VERTICAL, false));
                                    recordsList.setAdapter(new recordsAdapter(results));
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
        startActivity(new Intent(Results.this, Exams.class));
        finish();
    }
}
