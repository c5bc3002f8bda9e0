/*
 * Loads a station's orders from the POS server and keeps a RecyclerView of them up to date.
 * onCreate reads the station id from the shared preferences, builds the list with an empty
 * OrderAdapter and then calls fetchOrders. fetchOrders POSTs the id as JSON and, on success,
 * replaces the adapter's list with Order objects parsed by Gson. When the adapter reports a status
 * change through onOrderStatusUpdated, the whole list is fetched again, so the screen always shows
 * the server's latest state. The back button and the system back both go to Home and finish this
 * screen.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kitchen screen: the pending, preparing and ready orders of the station picked in StationActivity.
 */
public class OrdersActivity extends AppCompatActivity implements OrderAdapter.OnOrderStatusUpdatedListener {
    SharedPreferences sharedData;
    RecyclerView ordersList;
    TextView pageTitle;
    /**
     * Stays 0 when the preferences hold no stationId, and 0 is then sent to the server as the
     * business id.
     */
    int stationId = 0;

    private OrderAdapter adapter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        // Read once in onCreate, so a later change of station takes effect only when the screen is
        // recreated.
        stationId = sharedData.getInt("stationId", 0);

        pageTitle = findViewById(R.id.pageTitle);
        ordersList = findViewById(R.id.ordersList);

        pageTitle.setText(sharedData.getString("activity_title", ""));
        ordersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty until the first response. The activity is passed twice, and because it
        // implements OnOrderStatusUpdatedListener the adapter can call back into
        // onOrderStatusUpdated.
        adapter = new OrderAdapter(new ArrayList<>(), this, this);
        ordersList.setAdapter(adapter);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OrdersActivity.this, Home.class));
                finish();
            }
        });

        fetchOrders();
    }

    /**
     * Sends {"business_id": stationId} to the station_orders endpoint. Only a response whose error
     * flag is false changes the list; every other outcome just shows a toast and leaves the
     * current list in place.
     */
    public void fetchOrders() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("business_id", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        // The queue is created on the first call and reused by every refetch, so onDestroy has one
        // queue to stop.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.POS_URL + "station_orders";
        // Must be final because getBody in the anonymous request below reads it.
        final String mRequestBody = activityData.toString();
        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response:" + response);
                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                // The server marks success with error=false and puts the orders
                                // under data. On error=true its message is shown instead.
                                if (!logResponse.getBoolean("error")) {
                                    // The TypeToken keeps the generic type so Gson builds a List
                                    // of Order. A data field that is missing or not an array
                                    // throws JSONException and ends in the generic toast.
                                    List<Order> orders = new Gson().fromJson(logResponse.getJSONArray("data").toString(),
                                            new TypeToken<List<Order>>(){}.getType());
                                    adapter.updateList(orders);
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are told apart by their toString text. Only an exact timeout or
                        // no-route-to-host text gets its own message, and anything else gets the
                        // generic one.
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
                    // Sends the JSON text as UTF-8 bytes. UTF-8 is always supported on Java, so
                    // the catch branch is there only to satisfy the checked exception.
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
    public void onOrderStatusUpdated() {
        // Refetching the full list after each status change, rather than editing it locally, keeps
        // the order states in step with the server.
        fetchOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue lets responses still in flight be dropped instead of reaching a
        // destroyed activity.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finish();
    }
}
