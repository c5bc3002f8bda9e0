/*
 * Shows one student's profile from values already stored in the sharedData preferences, then
 * fetches a photo and activity counts from the studentProfile endpoint. onCreate writes the name,
 * admission number and class into both the main and pop-up views before it calls searchStudent, so
 * they appear without waiting for the network. On status 1 the response loads the photo through
 * Picasso and fills three count views. Tapping the photo opens a large viewer, which the close
 * icon hides. The remaining methods open other screens or show a message, and each screen they
 * open closes this one.
 */
package com.welvovio.tapdesk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation", "unused"})
public class StudentProfile extends AppCompatActivity {
    SharedPreferences sharedData;

    TextView studentName, studentAmdn, studentClass, studentStatus, popUpStudentName, popUpStudentAdmn, popUpStudentClass,
            studentBooksBorrowed, studentExams, studentDispensaryVisits, studentIndisciplineCases;
    CircleImageView student_photo;
    ImageView largeStudentPhoto, closeLargeImage;
    RelativeLayout largeImageViewer;

    // Read once in onCreate; student_id and student_admn go into the profile request.
    String student_admn, student_id, student_name, student_class;
    // Created on the first searchStudent call and stopped in onDestroy.
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        student_id = sharedData.getString("student_id", "");
        student_admn = sharedData.getString("student_admn", "");
        student_name = sharedData.getString("student_name", "");
        student_class = sharedData.getString("student_class", "");

        studentName = findViewById(R.id.studentName);
        studentAmdn = findViewById(R.id.studentAmdn);
        studentClass = findViewById(R.id.studentClass);
        studentStatus = findViewById(R.id.studentStatus);
        student_photo = findViewById(R.id.student_photo);

        largeStudentPhoto = findViewById(R.id.largeStudentPhoto);
        closeLargeImage = findViewById(R.id.closeLargeImage);
        largeImageViewer = findViewById(R.id.largeImageViewer);

        popUpStudentName = findViewById(R.id.popUpStudentName);
        popUpStudentAdmn = findViewById(R.id.popUpStudentAdmn);
        popUpStudentClass = findViewById(R.id.popUpStudentClass);

        // The large viewer starts hidden; only a tap on a loaded photo shows it, and the close
        // icon hides it again.
        largeImageViewer.setVisibility(View.GONE);
        closeLargeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                largeImageViewer.setVisibility(View.GONE);
            }
        });

        studentBooksBorrowed = findViewById(R.id.studentBooksBorrowed);
        studentExams = findViewById(R.id.studentExams);
        studentDispensaryVisits = findViewById(R.id.studentDispensaryVisits);
        studentIndisciplineCases = findViewById(R.id.studentIndisciplineCases);

        studentName.setText(student_name);
        // The admission number gets a label prefix, for example "Admission No: A12"; when the key
        // is absent, only the label shows.
        studentAmdn.setText("Admission No: "+student_admn);

        // The pop-up views get the same name, admission and class text as the main views.
        popUpStudentName.setText(student_name);
        popUpStudentAdmn.setText("Admission No: "+student_admn);

        studentClass.setText(student_class);
        popUpStudentClass.setText(student_class);

        // Called last, after every view is found, because the response handler writes into those
        // views.
        searchStudent();
    }

    // Posts the student's id and admission number to studentProfile. On status 1 it loads the
    // photo and fills the borrowed-books, clinic-visit and indiscipline counts from the response.
    public void searchStudent() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("student_id", student_id);
            activityData.put("student_admn", student_admn);
            activityData.put("by", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        // Instantiate the RequestQueue once; it stops with the screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + "studentProfile";

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        // For example [{"student_id":"3","student_admn":"A12","by":1}].
        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData"+mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                // status must be an integer string; only 1 leads to the photo and
                                // counts, and any other value shows the server's message.
                                int myStatus = Integer.parseInt(logResponse.getString("status"));
                                if (myStatus == 1) {
                                    String photoUrl = logResponse.getString("student_photoPath");

                                    // An empty path skips both the load and the click handler, so
                                    // the photo view keeps what it showed before and tapping it
                                    // opens nothing.
                                    if (!photoUrl.isEmpty()) {
                                        Picasso.get().load(photoUrl).into(student_photo);

                                        student_photo.setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Each tap loads the same URL into the large view
                                                        // again, then shows the viewer.
                                                        Picasso.get().load(photoUrl).into(largeStudentPhoto);
                                                        largeImageViewer.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                        );
                                    }

                                    // Counts are shown as the raw strings from the response. A
                                    // missing key throws JSONException and the catch shows a
                                    // message; the photo is already loaded by then, and the counts
                                    // from that key onward stay unchanged.
                                    studentBooksBorrowed.setText(logResponse.getString("borrowedBooks"));
                                    studentDispensaryVisits.setText(logResponse.getString("clinicVisits"));
                                    studentIndisciplineCases.setText(logResponse.getString("idpCases"));
                                }else {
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
                            // Matched by full toString text: a timeout and this exact no-route
                            // text get their own messages, and any other error gets a general one.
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
                // Declares the body as UTF-8 JSON, matching the bytes that getBody produces.
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue after super.onDestroy; the null check covers a screen destroyed before
        // searchStudent ran.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back starts Students and closes this profile, instead of returning to whichever screen
        // opened it.
        startActivity(new Intent(StudentProfile.this, Students.class));
        finish();
    }

    // The View parameter fits the signature Android needs for a handler named in a layout's
    // onClick attribute. The student values stay in the preferences when the next screen opens.
    public void libraryProfile(View view) {
        startActivity(new Intent(StudentProfile.this, Library.class));
        finish();
    }

    public void resultsProfile(View view) {
        // Only shows a message; no screen opens and this profile stays open.
        Toast.makeText(getApplicationContext(), "Student exam analytics coming soon...", Toast.LENGTH_LONG).show();
    }

    public void clinicProfile(View view) {
        startActivity(new Intent(StudentProfile.this, Clinic.class));
        finish();
    }

    public void indisciplineProfile(View view) {
        startActivity(new Intent(StudentProfile.this, Indiscipline.class));
        finish();
    }
}
