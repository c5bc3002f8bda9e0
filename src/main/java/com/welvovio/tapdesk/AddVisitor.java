/*
 * Records a visitor: the screen collects a name, phone and reason, and a tap on submit sends them
 * only when all three are non-empty. postVisitorRecord wraps the fields, plus the signed-in user's
 * id read from the "sharedData" preferences in onCreate, in a one-element JSON array and POSTs it
 * through Volley. The reply leads either to a confirmation dialog that reopens this screen or to a
 * toast. Back navigation leaves for the Visitors screen.
 */
package com.welvovio.tapdesk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVisitor extends AppCompatActivity {
    EditText vst_name, vst_phone, vst_reason;
    Button sbmtVisitorData;

    /**
     * Auth writes this same preferences file at login; "user_id" stays empty when nobody has
     * signed in, and that empty string is then sent as "by".
     */
    SharedPreferences sharedData;
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        userId = sharedData.getString("user_id", "");

        vst_name = findViewById(R.id.vst_name);
        vst_phone = findViewById(R.id.vst_phone);
        vst_reason = findViewById(R.id.vst_reason);

        sbmtVisitorData = findViewById(R.id.sbmtVisitorData);

        sbmtVisitorData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty only checks length, so text made only of spaces still passes.
                if (!TextUtils.isEmpty(vst_name.getText().toString()) && !TextUtils.isEmpty(vst_phone.getText().toString()) && !TextUtils.isEmpty(vst_reason.getText().toString())) {
                    // The label shows progress while the request runs; the error listener resets
                    // it to "Submit".
                    sbmtVisitorData.setText("Submitting...");
                    postVisitorRecord();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed . Enter all details.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private void postVisitorRecord() {
        // The spinner covers the screen until one of the two listeners dismisses it.
        final ProgressDialog wait = new ProgressDialog(this);
        wait.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        wait.setMessage("Submitting...");
        wait.show();

        final String mRequestBody;
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("vst_name", vst_name.getText().toString());
            activityData.put("vst_phone", vst_phone.getText().toString());
            activityData.put("vst_reason", vst_reason.getText().toString());
            // New records go out with an empty vst_id and status "0", and "by" ties the visit to
            // the logged-in user.
            activityData.put("vst_id", "");
            activityData.put("status", "0");
            activityData.put("by", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String url_log_activity = Config.API_URL + "postSchoolVisit";

        System.out.println("activityLog_Url: " + url_log_activity);

        System.out.println("activityLog_Data: " + activityData);

        // The server receives an array holding one visitor object, e.g.
        // [{"vst_name":"Ann",...,"status":"0","by":"12"}], not a bare object.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);

        mRequestBody = jsonArray.toString();

        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                wait.dismiss();

                System.out.println("activityLog_Response:" + response);

                if (response != null && !response.equalsIgnoreCase(null)) {
                    try {
                        JSONObject logResponse = new JSONObject(response);

                        // The reply's "status" is read as text and parsed as an integer. Only 1
                        // counts as success; any other number shows the server's "message" as a
                        // toast.
                        if (Integer.parseInt(logResponse.getString("status")) == 1) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(AddVisitor.this);
                            builder.setTitle("Visitor added successfully")
                                    .setMessage(logResponse.getString("message"))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Finishing and then starting the same intent reopens
                                            // this screen, so the form comes back empty for the
                                            // next visitor.
                                            finish();
                                            Intent intent = getIntent();
                                            finish();
                                            startActivity(intent);
                                        }
                                    });

                            AlertDialog dialog = builder.create();

                            dialog.show();
                        } else {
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                wait.dismiss();
                sbmtVisitorData.setText("Submit");

                // A null error dismisses the spinner without showing any message.
                if (error != null) {
                    // The match compares the error's full string form, so only errors that print
                    // exactly as these texts get the specific messages; anything else, including
                    // other no-connection causes, gets the generic toast.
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


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Visitors.class));
        finish();
    }
}
