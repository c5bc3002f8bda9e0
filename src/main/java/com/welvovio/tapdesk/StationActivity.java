/*
 * Shows the stations returned for the current student and opens the next screen once one is
 * chosen. onCreate reads the user, staff and student identifiers and activity_id from the
 * "sharedData" preferences, then calls getStations right away. getStations posts a one-element
 * JSON array to the systemOptions endpoint and fills the RecyclerView through stationsAdapter.
 * selectStation writes the chosen station's id and title back into the same preferences and opens
 * Meals, Store or OrdersActivity depending on activity_id.
 */
package com.welvovio.tapdesk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.welvovio.tapdesk.helper.stationsAdapter;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationActivity extends AppCompatActivity {
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rows of {stn_id, stn_name, stn_status} strings in response order. The list is rebuilt from
     * scratch on each successful load and handed to a new adapter.
     */
    private List<String[]> stations;
    private RequestQueue requestQueue;
    RecyclerView stationsList;
    String selectedItems, selectedItemsCount;
    String student_id, student_admn, student_name, student_class, totalPrice;
    SharedPreferences sharedData;

    String userId = "";
    String staffId = "";

    /**
     * Read once in onCreate and used only by selectStation to pick the destination; the default 0
     * matches no destination.
     */
    int activityId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);

        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE);
        userId = sharedData.getString("user_id", "");
        staffId = sharedData.getString("staff_id", "");

        student_id = sharedData.getString("student_id", "");
        // Stored as an int, unlike the string values around it. The key must be written with
        // putInt, or getInt throws ClassCastException.
        activityId = sharedData.getInt("activity_id", 0);

        student_name = sharedData.getString("student_name", "");
        student_admn = sharedData.getString("student_admn", "");
        student_class = sharedData.getString("student_class", "");

        stationsList = findViewById(R.id.stationsList);

        // The list is requested every time the activity is created, including when a configuration
        // change recreates it.
        getStations();
    }

    /**
     * Replaces the static HttpsURLConnection socket factory with one backed by the platform's
     * default trust managers; failures are only printed.
     */
    private static void installDefaultSslSocketFactory() {
        try {
            // Use the platform's default trust store for HTTPS connections
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request asks for option_type 8 with the student's admission number as option_ref and the
     * user id as "by".
     */
    public void getStations() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("option_type", 8);
            activityData.put("option_ref", student_admn);
            activityData.put("by", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Handle JSON exception
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        installDefaultSslSocketFactory();

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(StationActivity.this);
        final String url_log_activity = Config.API_URL + "systemOptions";

        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Data: " + activityData);

        JSONArray jsonArray = new JSONArray();
        // The endpoint receives an array wrapping the single object, such as
        // [{"option_type":8,...}]. It is serialised once here and reused by getBody.
        jsonArray.put(activityData);

        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData"+mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("activityLog_Response:"+response);

                if (response != null && !response.equalsIgnoreCase(null)) {
                    try {
                        JSONObject logResponse = new JSONObject(response);
                        // status arrives as a string and is parsed to an int. Only 1 leads to the
                        // list; any other value shows the server's own message text.
                        final int statusCode = Integer.parseInt(logResponse.getString("status"));
                        if (statusCode == 1) {
                            JSONArray dataArray = logResponse.getJSONArray("list");

                            stations = new ArrayList<>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject n = dataArray.getJSONObject(i);

                                // Each entry needs all three keys. A missing key throws inside the
                                // loop, so the catch shows the generic error and no partial list
                                // reaches the adapter.
                                stations.add(new String[] {n.getString("stn_id"), n.getString("stn_name"), n.getString("stn_status")});

                            }

                            layoutManager = new LinearLayoutManager(StationActivity.this);
                            // A vertical, non-reversed layout; each load sets a new adapter rather
                            // than notifying the old one.
                            stationsList.setLayoutManager(new LinearLayoutManager(StationActivity.this, LinearLayoutManager.VERTICAL, false));
                            adapter = new stationsAdapter(stations);
                            stationsList.setAdapter(adapter);
                        } else {
                            // Handle API error response
                            Toast.makeText(getApplicationContext(), logResponse.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // Handle JSON exception
                        Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle null response
                    Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                if(error!=null){
                    // Errors are told apart by their exact toString text. Only those two strings
                    // get the specific messages; any other cause falls through to the generic one.
                    if(error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")){
                        Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                    }else if(error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")){
                        Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                    }else{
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


            // Overridden so the body is the prepared JSON array encoded as UTF-8, rather than the
            // form parameters a StringRequest would otherwise send.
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

    /**
     * Saves the title and the station id before navigating. Example: with activity_id 18 and
     * stationId 5, "stationId" becomes 5 and Store opens. For an activity_id other than 11, 18 or
     * 200, both values are still saved but no screen is opened.
     */
    public void selectStation(int stationId, String title) {
        //SAVE STATION ID
        sharedData.edit().putString("activity_title", title).apply();
        // Written as an int under "stationId", so readers must use getInt.
        sharedData.edit().putInt("stationId", stationId).apply();

        //CHECK ACTIVITY ID
        //MEALS
        if (activityId == 11) {
            startActivity(new Intent(this, Meals.class));
            finish();
        }

        if (activityId == 18) {
            startActivity(new Intent(this, Store.class));
            finish();
        }

        if (activityId == 200) {
            startActivity(new Intent(this, OrdersActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null unless getStations ran; stopping it ends its dispatcher threads before
        // the activity is torn down.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Back always goes to Home and finishes this activity, whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        // Handle the back button event
        startActivity(new Intent(this, Home.class));
        finish();
    }
}
