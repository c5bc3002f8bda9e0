/*
 * Fetches the meal options for the current student, lists them, and records the chosen meal before
 * CardActivity opens. onCreate reads the staff and student identity from the sharedData
 * preferences. getMeals then posts a one-element JSON array holding option_type 6, the admission
 * number and the user id to the systemOptions endpoint through Volley. A reply status of 1 turns
 * its list into string arrays shown by mealsAdapter; any other status shows the server's message.
 * selectMeal writes activity id 11 with the meal's details into the same preferences and starts
 * CardActivity.
 */
package com.welvovio.tapdesk;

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
import com.welvovio.tapdesk.helper.mealsAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Meals extends AppCompatActivity {
    /**
     * Each entry is id, itemName, itemDescription, amount and itemType in that order; the whole
     * list is replaced on every successful load.
     */
    private List<String[]> meals;
    private RecyclerView.Adapter adapter;
    RecyclerView mealsList;

    SharedPreferences sharedData;
    /**
     * Missing preference values default to empty strings, so the request is still sent with an
     * empty admission number if no student was stored.
     */
    String userId = "", staffId = "", student_id, student_name, student_admn, student_class;

    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meals);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        userId = sharedData.getString("user_id", "");
        staffId = sharedData.getString("staff_id", "");

        student_id = sharedData.getString("student_id", "");
        student_name = sharedData.getString("student_name", "");
        student_admn = sharedData.getString("student_admn", "");
        student_class = sharedData.getString("student_class", "");

        mealsList = findViewById(R.id.mealsList);

        getMeals();
    }


    public void getMeals() {
        JSONObject activityData = new JSONObject();
        // If building the object fails, a toast is shown but the method goes on and sends whatever
        // fields were already added.
        try {
            activityData.put("option_type", 6);
            activityData.put("option_ref", student_admn);
            activityData.put("by", userId);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        String url_log_activity = Config.API_URL + "systemOptions";
        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Data: " + activityData);

        // The server receives an array holding the single object, not the bare object.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        final String mRequestBody = jsonArray.toString();

        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("activityLog_Response:" + response);
                if (response == null || response.equalsIgnoreCase(null)) {
                    Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject logResponse = new JSONObject(response);

                        // status arrives as a string and is parsed to an int; only 1 counts as
                        // success.
                        int statusCode = Integer.parseInt(logResponse.getString("status"));
                        if (statusCode == 1) {
                            // A missing key in the reply or in any list item throws JSONException,
                            // so one bad item means no new adapter is set and the generic toast
                            // appears.
                            JSONArray dataArray = logResponse.getJSONArray("list");
                            meals = new ArrayList<>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject n = dataArray.getJSONObject(i);

                                meals.add(new String[]{n.getString("id"), n.getString("itemName"), n.getString("itemDescription"), n.getString("amount"), n.getString("itemType")});
                            }

                            layoutManager = new LinearLayoutManager(Meals.this);
                            mealsList.setLayoutManager(new LinearLayoutManager(Meals.this, LinearLayoutManager.VERTICAL, false));
                            adapter = new mealsAdapter(meals);
                            mealsList.setAdapter(adapter);
                        } else {
                            Toast.makeText(getApplicationContext(), logResponse.getString("message"), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are told apart by the exact text of toString(): a timeout with no message
                // prints just the class name, and only the no-route-to-host form of a connection
                // failure gets the connection message, while all others get the generic toast.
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
                // Encodes the prebuilt array string as UTF-8, a charset every Java runtime
                // supports, so the catch branch is not expected to run.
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
     * Stores the chosen meal under activity id 11 with its title, description, price and id, then
     * hands over to CardActivity and closes this list.
     */
    public void selectMeal(String mealId, String title, String desc, String price) {
        sharedData.edit().putInt("activity_id", 11).apply();
        sharedData.edit().putString("activity_title", title).apply();
        sharedData.edit().putString("activity_desc", desc).apply();
        sharedData.edit().putString("meal_price", price).apply();
        sharedData.edit().putString("meal_id", mealId).apply();

        Intent i = new Intent(this, CardActivity.class);
        startActivity(i);
        finish();
    }


    /**
     * Back always opens Home instead of the previous screen.
     */
    public void onBackPressed() {

        Intent i = new Intent(this, Home.class);
        startActivity(i);
        finish();

    }

}
