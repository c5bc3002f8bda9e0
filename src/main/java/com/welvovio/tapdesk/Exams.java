/*
 * Lists a teacher's exams and hands a chosen exam on to the results screen. onCreate reads the
 * staff id from the shared preferences and calls fetchExamsForTeacher. That method posts the id to
 * getExamsList and turns each returned exam into a String[] row for the subjectAdapter list.
 * classSubjectExams posts a teacher, subject, class and stream to getExams, rebuilds the list the
 * same way with a shorter row and retitles the page. examClassList writes one exam's fields back
 * into the preferences and opens Results, and both requests share one lazily created Volley queue
 * that onDestroy stops.
 */
package com.welvovio.tapdesk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.welvovio.tapdesk.helper.subjectAdapter;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exams extends AppCompatActivity {

    /**
     * Both start as "" and are overwritten in onCreate; staffId is the value posted as teacherId
     * and copied into every row of the first list.
     */
    String userId = "";
    String staffId = "";

    SharedPreferences sharedData;

    ImageView backBtn;
    RecyclerView examsList;
    TextView pageTitle;
    TextView pageSubTitle;

    /**
     * Both are replaced on every successful response, so the list on screen reflects only the
     * latest reply, never a merge with an earlier one.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Each element is one list row; slot 0 is always "exam", and where the other fields sit
     * depends on which request built the list (see the two loops).
     */
    private List<String[]> subjects;
    /**
     * Stays null until the first request creates it; later requests reuse it, and onDestroy checks
     * it for null before stopping it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);

        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);

        // The signed-in user and the staff account saved by the staff lookup; missing keys give "".
        userId = sharedData.getString("user_id", "");
        staffId = sharedData.getString("staff_id", "");

        backBtn = findViewById(R.id.backBtn);
        examsList = findViewById(R.id.examsList);
        pageTitle = findViewById(R.id.pageTitle);
        pageSubTitle = findViewById(R.id.pageSubTitle);

        // The back arrow and system back (onBackPressed) both start Home and finish this screen,
        // so Exams does not stay on the back stack.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Exams.this, Home.class));
                finish();
            }
        });

        // Runs on each creation; with an empty staff id the request is still sent with teacherId
        // "" and the server's reply decides what is shown.
        fetchExamsForTeacher();
    }

    /**
     * Posts the stored staff id and fills examsList from the reply's data array; the reply arrives
     * later on the main thread through Volley's listeners, after this method has returned.
     */
    public void fetchExamsForTeacher() {
        JSONObject activityData = new JSONObject();
        // A failure here only shows a toast; the request below is still built and sent with
        // whatever was put.
        try {
            activityData.put("teacherId", staffId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }
        // The default TLS socket factory is reset before every request; see
        // installDefaultSslSocketFactory.
        installDefaultSslSocketFactory();
        // One RequestQueue serves the screen's requests and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Exams.this);
        String url_log_activity = Config.API_URL + "getExamsList";

        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Teacher: " + staffId);
        System.out.println("activityLog_Data: " + activityData);

        // The server receives a one-element JSON array, for example [{"teacherId":"42"}], not a
        // bare object.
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
                                // status arrives as a string and is parsed; only 1 counts as
                                // success, and any other number takes the message branch.
                                int statusCode = Integer.parseInt(logResponse.getString("status"));
                                if (statusCode == 1) {
                                    // An empty data array shows an empty list rather than the
                                    // previous one, because subjects is replaced before the loop.
                                    JSONArray dataArray = logResponse.getJSONArray("data");
                                    subjects = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject n = dataArray.getJSONObject(i);
                                        // Row layout, 13 slots: 0 "exam", 1 staff id, 2 examId, 3
                                        // examTitle, 4 examStart, 5 examEnd, 6 subjectId, 7
                                        // subjectTitle, 8 subjectCode, 9 classId, 10 className, 11
                                        // streamId, 12 streamName. getString throws on any missing
                                        // key, which drops the whole list and goes to the catch
                                        // below.
                                        subjects.add(
                                                new String[]{
                                                        "exam",
                                                        staffId,
                                                        n.getString("examId"),
                                                        n.getString("examTitle"),
                                                        n.getString("examStart"),
                                                        n.getString("examEnd"),
                                                        n.getString("subjectId"),
                                                        n.getString("subjectTitle"),
                                                        n.getString("subjectCode"),
                                                        n.getString("classId"),
                                                        n.getString("className"),
                                                        n.getString("streamId"),
                                                        n.getString("streamName")
                                                });
                                    }
                                    layoutManager = new LinearLayoutManager(Exams.this);
                                    // The list is laid out vertically and not reversed.
                                    examsList.setLayoutManager(new LinearLayoutManager(Exams.this, LinearLayoutManager.VERTICAL, false));
                                    adapter = new subjectAdapter(subjects);
                                    examsList.setAdapter(adapter);
                                } else {
                                    // The server's message is both toasted and put in the
                                    // subtitle, so it stays visible after the toast fades.
                                    Toast.makeText(getApplicationContext(), logResponse.getString("message"), Toast.LENGTH_LONG).show();
                                    pageSubTitle.setText(logResponse.getString("message"));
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
                        // The two exact error strings below have their own toast. Any other
                        // failure shows the general one.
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
                }) {
            // Declares the body as JSON so the server reads the array rather than Volley's default
            // form-encoded content type.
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
        // Queued asynchronously; calling this again before a reply arrives sends a second request,
        // and whichever reply is handled last sets the list.
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the exams for one subject taught to one class and stream. All seven arguments are
     * posted as given and copied into every row, so the reply only needs examId and examTitle for
     * each exam.
     */
    public void classSubjectExams(String teacherId, String subjectId, String subjectTitle, String classId, String className, String streamId, String streamName) {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("teacherId", teacherId);
            activityData.put("subjectId", subjectId);
            activityData.put("subjectTitle", subjectTitle);
            activityData.put("classId", classId);
            activityData.put("className", className);
            activityData.put("streamId", streamId);
            activityData.put("streamName", streamName);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        installDefaultSslSocketFactory();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Exams.this);
        // This is a different endpoint from fetchExamsForTeacher, and on success the list is read
        // from "exams" rather than "data".
        String url_log_activity = Config.API_URL + "getExams";

        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Data: " + teacherId + "," + subjectId + "," + subjectTitle + "," + classId + "," + className + "," + streamId + "," + streamName);
        System.out.println("activityLog_Data: " + activityData);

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
                                    // Title and subtitle change only on success; for example
                                    // className "Form 2" and streamName "East" give the subtitle
                                    // "Form 2 East".
                                    pageTitle.setText(subjectTitle);
                                    pageSubTitle.setText(className + " " + streamName);
                                    JSONArray dataArray = logResponse.getJSONArray("exams");
                                    subjects = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject n = dataArray.getJSONObject(i);
                                        // Shorter 10-slot row: 0 "exam", 1 teacherId, 2 examId, 3
                                        // examTitle, 4 subjectId, 5 subjectTitle, 6 classId, 7
                                        // className, 8 streamId, 9 streamName. There are no dates
                                        // and no subjectCode, so slot 4 holds subjectId here but
                                        // examStart in the other list; code that reads rows must
                                        // tell the two layouts apart.
                                        subjects.add(
                                                new String[]{
                                                        "exam",
                                                        teacherId,
                                                        n.getString("examId"),
                                                        n.getString("examTitle"),
                                                        subjectId,
                                                        subjectTitle,
                                                        classId,
                                                        className,
                                                        streamId,
                                                        streamName
                                                });
                                    }

                                    layoutManager = new LinearLayoutManager(Exams.this);
                                    examsList.setLayoutManager(new LinearLayoutManager(Exams.this, LinearLayoutManager.VERTICAL, false));
                                    adapter = new subjectAdapter(subjects);
                                    examsList.setAdapter(adapter);
                                } else {
                                    // Unlike the teacher-wide list, a failure status here leaves
                                    // the subtitle unchanged.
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
                }) {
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

    // Installs a default TLS socket factory backed by the platform's trust store.
    private static void installDefaultSslSocketFactory() {

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes init use the defaults. The resulting
            // factory replaces the process-wide default for HttpsURLConnection, and if either
            // exception is thrown the previous default stays in place.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a fetch; stopping it halts its dispatcher threads, so queued
        // requests are not run after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Exams.this, Home.class));
        finish();
    }

    /**
     * Saves one exam's details under camelCase keys and moves to Results. The keys userId and
     * staffId are separate entries from the user_id and staff_id keys read in onCreate. Each
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public void examClassList(String teacherId, String examId, String examTitle, String subjectId, String subjectTitle, String subjectCode, String classId, String className, String streamId, String streamName) {
        sharedData.edit().putString("userId", userId).apply();
        sharedData.edit().putString("staffId", teacherId).apply();
        sharedData.edit().putString("examId", examId).apply();
        sharedData.edit().putString("examTitle", examTitle).apply();
        sharedData.edit().putString("subjectId", subjectId).apply();
        sharedData.edit().putString("subjectTitle", subjectTitle).apply();
        sharedData.edit().putString("subjectCode", subjectCode).apply();
        sharedData.edit().putString("classId", classId).apply();
        sharedData.edit().putString("className", className).apply();
        sharedData.edit().putString("streamId", streamId).apply();
        sharedData.edit().putString("streamName", streamName).apply();

        // Results is started only after all eleven values have been applied, so any reader of the
        // same preferences sees the new values.
        startActivity(new Intent(Exams.this, Results.class));
        finish();
    }
}
