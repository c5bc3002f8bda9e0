/*
 * Looks up a student by the text typed into the search box and, on success, stores the student's
 * details and opens the screen chosen by a stored activity_id. onCreate reads activity_id from the
 * private "sharedData" preferences and wires the button. A click with non-empty text calls
 * searchStudent, which posts a one-element JSON array to Config.API_URL + "student" through a
 * Volley queue created on first use. Volley delivers the reply to the listeners, which restore the
 * button label and either save four student fields to the same preferences and navigate, or show
 * the server's message. The queue is stopped in onDestroy.
 */
package com.welvovio.tapdesk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStudent extends AppCompatActivity{

    /**
     * Preferences file that supplies activity_id and receives the found student's id, admission
     * number, name and class.
     */
    SharedPreferences sharedData;
    EditText searchInput;
    Button srchBtn;
    /**
     * Read once in onCreate, defaulting to 0 when absent; only 100, 102, 103 and 105 lead to
     * another screen after a successful search.
     */
    int activity_id;
    /**
     * Created by the first search and reused by later ones; stays null if no search was made.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);

        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);
        // Read only here, so a value stored while this screen is open is not picked up.
        activity_id = sharedData.getInt("activity_id", 0);

        searchInput = findViewById(R.id.searchInput);
        srchBtn = findViewById(R.id.srchBtn);

        srchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty box is rejected; text made only of spaces passes and is sent as
                // typed.
                if(TextUtils.isEmpty(searchInput.getText().toString())){

                    Toast.makeText(getApplicationContext(), "Enter a valid admission number to search student", Toast.LENGTH_LONG).show();
                }
                else{

                    // Both the success and the error listener set the label back to "Search".
                    srchBtn.setText("Searching...");

                    searchStudent();
                }
            }
        });

    }

    /**
     * Sends the search asynchronously and returns at once; the result arrives later in the
     * listeners below.
     */
    public void searchStudent(){

        JSONObject activityData = new JSONObject();

        try{
            // Typing 123 gives the request body [{"option_type":4,"option_ref":"123","by":1}], a
            // JSON array holding this single object.
            activityData.put("option_type", 4);
            activityData.put("option_ref", searchInput.getText().toString());
            activityData.put("by", 1);
        }
        catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();

        }

        // Lazy creation lets repeated searches share one queue and its worker threads.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + "student";
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        // Final so the anonymous request subclass can read it in getBody.
        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData"+mRequestBody);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        srchBtn.setText("Search");
                        System.out.println("activityLog_Response:" + response+" - "+ activity_id);

                        if(response!=null && !response.equalsIgnoreCase(null) ){

                            try {

                                JSONObject logResponse = new JSONObject(response);

                                // The status is read as a string and then parsed, so both "1" and
                                // 1 in the reply give 1.
                                int status = Integer.parseInt(logResponse.getString("status"));

                                if (status == 1) {

                                    // Each field is saved with its own apply; if a later field is
                                    // missing, getString throws, the earlier fields stay saved, no
                                    // navigation happens and the generic error toast shows.
                                    sharedData.edit().putString("student_id", logResponse.getString("student_id")).apply();
                                    sharedData.edit().putString("student_admn", logResponse.getString("student_admn")).apply();
                                    sharedData.edit().putString("student_name", logResponse.getString("student_name")).apply();
                                    sharedData.edit().putString("student_class", logResponse.getString("student_class")).apply();

                                    // Any other activity_id, including the default 0, keeps this
                                    // screen open and only shows the server's message.
                                    if(activity_id==100){

                                        startActivity(new Intent(SearchStudent.this, StudentProfile.class));
                                        finish();
                                    }
                                    else if(activity_id==102){

                                        startActivity(new Intent(SearchStudent.this, Indiscipline.class));
                                        finish();
                                    }
                                    else if(activity_id==103){

                                        startActivity(new Intent(SearchStudent.this, Library.class));
                                        finish();
                                    }
                                    else if(activity_id==105){

                                        startActivity(new Intent(SearchStudent.this, Clinic.class));
                                        finish();
                                    }
                                    // Shown after finish as well; the application context lets the
                                    // toast outlive this activity.
                                    Toast.makeText(getApplicationContext(), logResponse.getString("message"), Toast.LENGTH_LONG).show();

                                }
                                else{

                                    Toast.makeText(getApplicationContext(), logResponse.getString("message"), Toast.LENGTH_LONG).show();

                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again.", Toast.LENGTH_LONG).show();

                            }

                        }
                        else {
                            Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();

                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request restores the label too, so the user can search again.
                srchBtn.setText("Search");
                if (error!=null) {

                    // Compares the error's full text. Any other failure shows the general
                    // message.
                    if(error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")){
                        Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                    }
                    else
                    if(error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")){
                        Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        ) {

            @Override
            public String getBodyContentType() {
                // Declares the JSON body as UTF-8 to match the bytes produced by getBody.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the prepared JSON as UTF-8; a null string would send no body.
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
     * Builds a TLS context with the default key managers and a fresh SecureRandom and installs it
     * as the process-wide default factory for every later HttpsURLConnection; setup failures are
     * only printed.
     */
    private static void installDefaultSslSocketFactory() {
        try
        {
            SSLContext sc = SSLContext.getInstance("TLS" );
            // Null trust managers keep the platform's default certificate validation
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads with the activity; the check is needed because the
        // queue exists only after a search.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {

        // Back always starts Home as a new screen and closes this one, rather than returning to
        // the screen below in the back stack.
        startActivity(new Intent(SearchStudent.this, Home.class));
        finish();
    }
}
