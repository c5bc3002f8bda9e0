/*
 * Shows a selected student's dispensary visits and lets staff record a new one. onCreate reads the
 * staff and student identifiers saved in shared preferences, sends the user to Home when no
 * student is selected, and otherwise fills the header and loads the visit list. One button flips
 * the screen between the list and an entry form, tracked in the session field, and the submit
 * button posts the form. Both network calls wrap one JSON object in an array, send it through a
 * single lazily created Volley queue, and treat a reply whose status field is 1 as success.
 */
package com.welvovio.tapdesk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.welvovio.tapdesk.helper.medicalAdapter;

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

public class Clinic extends AppCompatActivity {
    TextView studentName;
    TextView studentAdmn;
    TextView studentClass;
    TextView dpVisits;
    TextView addVisit;
    Button submitCase;
    RecyclerView dvList;
    LinearLayout visitForm;
    EditText dvType,symptoms,treatment,remarks;
    SharedPreferences sharedData;
    /**
     * The student values identify whose visits are fetched and posted, userId is sent as the
     * author of a new visit, and session holds "LIST" or "FORM" to record which panel is showing.
     */
    String student_id,student_name,student_admn,student_class,userId = "",staffId = "",session = "";
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Rebuilt from scratch on each successful fetch; each entry holds type, symptoms, treatment,
     * remarks and date, in that order.
     */
    private List<String[]> visits;
    /**
     * Created by whichever request runs first, then reused by both request methods until onDestroy
     * stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic);

        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);

        // Missing keys fall back to empty strings, so later checks use isEmpty rather than null.
        userId = sharedData.getString("user_id", "");
        staffId = sharedData.getString("staff_id", "");

        student_id = sharedData.getString("student_id", "");
        student_name = sharedData.getString("student_name", "");
        student_admn = sharedData.getString("student_admn", "");
        student_class = sharedData.getString("student_class", "");

        studentName = findViewById(R.id.studentName);
        studentAdmn = findViewById(R.id.admNo);
        studentClass = findViewById(R.id.studentClass);
        dpVisits = findViewById(R.id.dpVisits);
        dvList = findViewById(R.id.dvList);
        visitForm =findViewById(R.id.visitForm);
        addVisit = findViewById(R.id.addVisit);
        submitCase = findViewById(R.id.submitCase);
        dvType =findViewById(R.id.dvType);
        symptoms = findViewById(R.id.symptoms);
        treatment = findViewById(R.id.treatment);
        remarks = findViewById(R.id.remarks);

        // With no selected student there is nothing to show, so control passes to Home; the return
        // keeps onCreate from reaching fetchVisits below.
        if(student_id.isEmpty())
        {
            startActivity(new Intent(Clinic.this,Home.class));
            finish();
            return;
        }
        else {
            studentName.setText(student_name);
            studentAdmn.setText(student_admn);
            studentClass.setText(student_class);

            // Start in list mode; session must match the visible panel because the toggle below
            // branches on its value.
            dvList.setVisibility(View.VISIBLE);
            visitForm.setVisibility(View.GONE);
            addVisit.setText("Add");
            session = "LIST";

            addVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press swaps the panels and the label; going from form back to list also
                    // refetches, so the list reflects what the server now holds.
                    if(session.equals("LIST")){
                        dvList.setVisibility(View.GONE);
                        visitForm.setVisibility(View.VISIBLE);
                        addVisit.setText("Visits");
                        session = "FORM";
                    }
                    else if(session.equals("FORM")){
                        dvList.setVisibility(View.VISIBLE);
                        visitForm.setVisibility(View.GONE);
                        addVisit.setText("Add");
                        session = "LIST";
                        fetchVisits();
                    }
                }
            });

            submitCase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All four fields must be non-empty; whitespace-only text counts as filled,
                    // because TextUtils.isEmpty only checks for null or zero length.
                    if (!TextUtils.isEmpty(dvType.getText().toString()) && !TextUtils.isEmpty(symptoms.getText().toString()) &&
                            !TextUtils.isEmpty(treatment.getText().toString()) && !TextUtils.isEmpty(remarks.getText().toString())) {
                        // The label doubles as a busy indicator; both response listeners in
                        // postVisit set it back.
                        submitCase.setText("Submitting...");
                        postVisit();
                    } else {
                        Toast.makeText(getApplicationContext(), "Failed . Enter all details.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // Reached only when a student is selected, since the empty case returned above.
        fetchVisits();
    }

    /**
     * Its single View parameter matches the signature Android requires for a method named in a
     * layout onClick attribute.
     */
    public void dps_studentProfile(View view) {
        startActivity(new Intent(Clinic.this,StudentProfile.class));
        finish();
    }

    /**
     * Asks the server for this student's visits; on status 1 it rebuilds the list and the count,
     * and any other status shows the server's message.
     */
    public void fetchVisits() {
        JSONObject activityData = new JSONObject();
        try {
            // The student is identified by ref_id and ref_no, with ref_type sent as the constant
            // 1.
            activityData.put("ref_type", 1);
            activityData.put("ref_id", student_id);
            activityData.put("ref_no", student_admn);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        // Runs before every request and replaces the default factory for the whole process each
        // time.
        installDefaultSslSocketFactory();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL+"getDispensaryVisits";
        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Data: " + activityData);

        final String mRequestBody;
        // The server receives a one-element array, for example
        // [{"ref_type":1,"ref_id":"42","ref_no":"A17"}], rather than a bare object.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        mRequestBody = jsonArray.toString();
        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response:" + response);

                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                // status is read with getString, so a numeric 1 and the string "1"
                                // both parse to 1.
                                int statusCode = Integer.parseInt(logResponse.getString("status"));
                                if (statusCode == 1) {

                                    JSONArray dataArray = logResponse.getJSONArray("visits");
                                    visits = new ArrayList<>();
                                    // A visit missing any of the five keys throws JSONException,
                                    // which abandons the whole list and shows the generic error
                                    // toast.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject o = dataArray.getJSONObject(i);
                                        visits.add(new String[]{o.getString("dvType"), o.getString("dvSymptoms"), o.getString("dvTreatment"),o.getString("dvRemarks"),o.getString("dvDate")});
                                    }
                                    // The count comes from the server's array, so three returned
                                    // visits show as "3".
                                    dpVisits.setText(Integer.toString(dataArray.length()));
                                    System.out.println("visits:"+visits);

                                    layoutManager = new LinearLayoutManager(Clinic.this);
                                    // A fresh adapter is attached on every fetch, replacing the
                                    // previous list entirely.
                                    dvList.setLayoutManager(new LinearLayoutManager(Clinic.this, LinearLayoutManager.VERTICAL, false));
                                    adapter = new medicalAdapter(visits);
                                    dvList.setAdapter(adapter);
                                }
                                else{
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
                        // Only exact matches of the error's full toString text get specific
                        // messages; a NoConnectionError with any other cause falls to the generic
                        // toast.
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
                // Tells the server the body is JSON, matching the array built above.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the JSON text as UTF-8, so non-ASCII input in names or remarks is
                    // sent intact.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Sends the form fields with the student's identity and userId as author; status 1 opens a
     * confirmation dialog, and any other status toasts the server's message.
     */
    private void postVisit(){
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("student_id", student_id);
            activityData.put("student_admn", student_admn);
            activityData.put("student_name", student_name);
            activityData.put("dvType", dvType.getText().toString());
            activityData.put("symptoms", symptoms.getText().toString());
            activityData.put("treatment", treatment.getText().toString());
            activityData.put("remarks", remarks.getText().toString());
            // The author is recorded from user_id, not staff_id.
            activityData.put("by",userId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        installDefaultSslSocketFactory();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL+"postVisit";
        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Data: " + activityData);

        final String mRequestBody;
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        mRequestBody = jsonArray.toString();
        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response:" + response);
                        // Resetting the label before parsing restores it on every outcome of a
                        // received response, parse errors included.
                        submitCase.setText(R.string.submit);

                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                int statusCode = Integer.parseInt(logResponse.getString("status"));
                                if (statusCode == 1) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(Clinic.this);
                                    builder.setTitle("Dispensary Visit recorded successfully")
                                            .setMessage(logResponse.getString("message"))
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Relaunching with the same intent runs onCreate
                                                    // again, which returns to list mode, clears the form
                                                    // and refetches, so the new visit appears.
                                                    finish();
                                                    Intent intent = getIntent();
                                                    finish();
                                                    startActivity(intent);
                                                }
                                            });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                                else{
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
                        // The label is restored on network failure too, so the form can be
                        // submitted again.
                        submitCase.setText(R.string.submit);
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

    // Installs a default HTTPS socket factory backed by the platform trust store.
    private static void installDefaultSslSocketFactory() {
        try {
            // Failures are only printed, leaving whatever default factory was set before in place.
            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, null, new SecureRandom());

            // This affects every HttpsURLConnection created afterward in the process, not only the
            // requests made here.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that closed early for a missing student before any
        // request created the queue.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Clinic.this,Home.class));
        finish();
    }

}
