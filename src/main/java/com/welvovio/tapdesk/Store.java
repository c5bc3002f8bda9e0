/*
 * Runs a shop screen that lists items fetched from the server's systemOptions endpoint in a
 * RecyclerView and builds a cart from the items picked. onCreate clears the previous cart from the
 * shared preferences, reads the user and student values, and sends the stock request. That
 * request's response fills stockItems and a mealsAdapter. selectItem keeps the cart in the same
 * preferences as a comma-joined id string and a float total, adds a row to the visible cart, and
 * shows the new total. Checkout writes display values for CardActivity and opens it, leaving the
 * cart keys in the preferences.
 */
package com.welvovio.tapdesk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.welvovio.tapdesk.helper.mealsAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "deprecation"})
public class Store extends AppCompatActivity {
    // A single preferences file named sharedData; this screen reads user and student values from
    // it and writes the cart and the next screen's values to it.
    SharedPreferences sharedData;
    // Both default to empty when their keys are absent; userId is sent as the by field of the
    // stock request.
    String userId = "", staffId = "";
    Button addStock, addItems, checkout;
    RecyclerView stockList;
    TextView cartTotal;
    LinearLayout selectedItemsList, cartView;

    // Cart values are held as strings, the same way they are stored in the preferences; totalPrice
    // is parsed to float only to add a price to it.
    String student_id, student_name, student_admn, student_class, selectedItems, totalPrice, selectedItemsCount;

    // One String[5] per stock item, in the order id, name, description, amount, type; the list is
    // rebuilt on each successful stock response.
    private List<String[]> stockItems;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    // Created on the first getStockItems call and reused after that; onDestroy stops it so its
    // threads end with the screen.
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        // A new cart: the last customer's items and total are not carried over
        sharedData.edit().remove("totalPrice").remove("selected_items").apply();
        userId = sharedData.getString("user_id", "");
        staffId = sharedData.getString("staff_id", "");

        student_id = sharedData.getString("student_id", "");
        student_name = sharedData.getString("student_name", "");
        student_admn = sharedData.getString("student_admn", "");
        student_class = sharedData.getString("student_class", "");

        stockList = findViewById(R.id.stockList);
        // Called after userId and student_admn are read above, because both go into the request
        // body. Volley delivers the response later on the main thread, after the rest of onCreate
        // has found the views below.
        getStockItems();

        addStock = findViewById(R.id.addStock);
        addItems = findViewById(R.id.addItems);
        checkout = findViewById(R.id.checkout);
        cartView = findViewById(R.id.cartView);
        cartTotal = findViewById(R.id.cartTotalView);
        selectedItemsList = findViewById(R.id.selectedItemsList);
        // The cart panel starts hidden; addStock shows it and addItems hides it again.
        cartView.setVisibility(View.GONE);

        addStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartView.setVisibility(View.VISIBLE);
            }
        });

        addItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartView.setVisibility(View.GONE);
            }
        });

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value gets its own edit and apply. Apply updates the in-memory preferences
                // at once, so activity_id 18, the title and the description are readable as soon
                // as CardActivity starts. totalPrice and selected_items stay as selectItem last
                // wrote them.
                sharedData.edit().putInt("activity_id", 18).apply();
                sharedData.edit().putString("activity_title", "Wasomi Pay").apply();
                sharedData.edit().putString("activity_desc", "Tap to complete Transaction").apply();

                startActivity(new Intent(Store.this, CardActivity.class));
                // Finishing removes this screen from the back stack, so this cart is not shown
                // again by going back.
                finish();
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Store.this, Home.class));
                finish();
            }
        });
    }

    // Posts the admission number to getStudentWallet. On status 1 it copies the student and
    // account fields from the response into the preferences, then opens ShopActivity and closes
    // this screen. It builds its own request queue instead of using the requestQueue field.
    private void getStudentAccount(String admNumber) {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("activityId", 18);
            activityData.put("admNumber", admNumber);
            activityData.put("by", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        // Instantiate the RequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + "getStudentWallet";

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        // The body is a JSON array that holds the one object, for example
        // [{"activityId":18,"admNumber":"A12","by":1}].
        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData"+mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                // status arrives as a string and must hold an integer; only 1
                                // counts as success.
                                int myStatus = Integer.parseInt(logResponse.getString("status"));
                                if (myStatus == 1) {

                                    // Each key read here must be present. A missing key throws
                                    // JSONException, the catch below shows a message, and
                                    // ShopActivity is not opened. Keys saved before the missing
                                    // one stay written.
                                    sharedData.edit().putString("student_name", logResponse.getString("student_name")).apply();//Key Value
                                    sharedData.edit().putString("student_class", logResponse.getString("student_class")).apply();//Key Value
                                    sharedData.edit().putString("student_acc", logResponse.getString("student_acc")).apply();//Key Value
                                    sharedData.edit().putString("acc_balance", logResponse.getString("acc_balance")).apply();//Key Value
                                    sharedData.edit().putString("acc_status", logResponse.getString("acc_status")).apply();//Key Value
                                    sharedData.edit().putString("acc_pin", logResponse.getString("acc_pin")).apply();//Key Value

                                    startActivity(new Intent(Store.this, ShopActivity.class));
                                    finish();
                                }else {
                                    Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again.", Toast.LENGTH_LONG).show();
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
                            // Errors are matched by their whole toString text, so only a plain
                            // TimeoutError and this exact NoConnectionError text get a message
                            // here; any other error shows nothing.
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
                // Declares the body as UTF-8 JSON, matching the bytes that getBody produces.
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the array text as UTF-8; if that encoding fails, the error is logged
                    // and the request goes out with no body.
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

    // Asks systemOptions for the item list, sending option_type 7, the student's admission number
    // and the user id. It then replaces stockItems and the RecyclerView's adapter with what comes
    // back, and leaves both untouched on any failure.
    public void getStockItems() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("option_type", 7);
            activityData.put("option_ref", student_admn);
            activityData.put("by", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();
        }

        // Instantiate the RequestQueue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.API_URL + "systemOptions";

        System.out.println("activityLog_Url: "+ url_log_activity);
        System.out.println("activityLog_Data: "+ activityData);


        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        // For example [{"option_type":7,"option_ref":"A12","by":"5"}]; option_ref is empty when no
        // student_admn was stored.
        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData"+mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response:"+ response);

                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                // Any status other than 1 shows the server's own message field
                                // instead of fixed text.
                                int myStatus = Integer.parseInt(logResponse.getString("status"));
                                if (myStatus == 1) {
                                    JSONArray dataArray = logResponse.getJSONArray("list");
                                    // A new list is made each time, so a second response replaces
                                    // the items instead of adding to them.
                                    stockItems = new ArrayList<>();

                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject n = dataArray.getJSONObject(i);
                                        // mealsAdapter receives each row in this array order. A
                                        // missing key in any entry throws JSONException, the catch
                                        // below shows a message, and the previous adapter stays in
                                        // place.
                                        stockItems.add(new String[] {
                                                n.getString("id"),
                                                n.getString("itemName"),
                                                n.getString("itemDescription"),
                                                n.getString("amount"),
                                                n.getString("itemType")
                                        });
                                    }

                                    // Create a Layout Manager
                                    layoutManager = new LinearLayoutManager(Store.this);
                                    // Connect the Layout Manager to the Recycler View
                                    stockList.setLayoutManager(new LinearLayoutManager(Store.this, LinearLayoutManager.VERTICAL, false));

                                    // Create an Adapter
                                    adapter = new mealsAdapter(stockItems);
                                    // Connect the RecyclerView with the Adapter created above
                                    stockList.setAdapter(adapter);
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
                            // Matched by full toString text as in getStudentAccount, with a
                            // general message as a fallback for any other error.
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
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    // Adds one item to the cart: appends mealId to selected_items, adds price to totalPrice, saves
    // both, adds a row with title and price, and shows the new total. Example: from a cleared
    // cart, picking id 12 at "50" stores "12" and "50.0"; then picking id 7 at "20" stores "12,7"
    // and "70.0".
    public void selectItem(String mealId, String title, String desc, String price) {
        selectedItems = sharedData.getString("selected_items", "");
        totalPrice = sharedData.getString("totalPrice", "0");
        selectedItemsCount = sharedData.getString("selected_items_count", "");

        // A comma goes only between ids, so the first id is stored alone; the same id picked twice
        // appears twice and is priced twice.
        if (selectedItems.isEmpty()) {
            selectedItems = mealId;
        }else {
            selectedItems = selectedItems+","+mealId;
        }

        // Both strings must parse as numbers. Otherwise Float.valueOf throws NumberFormatException
        // before anything is stored. The sum is a float, so the stored total is written with a
        // decimal point, such as "70.0".
        float total_Price = Float.valueOf(totalPrice);
        float item_price = Float.valueOf(price);

        float new_price = total_Price + item_price;

        sharedData.edit().putString("totalPrice", String.valueOf(new_price)).apply();
        sharedData.edit().putString("selected_items", selectedItems).apply();

        // Create a horizontal LinearLayout
        LinearLayout selectedList = new LinearLayout(this);
        selectedList.setOrientation(LinearLayout.HORIZONTAL);

        // First TextView
        TextView textView1 = new TextView(this);
        textView1.setText(title);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Weight 1 gives the title the width left over after the price, which keeps each price at
        // the right end of its row.
        layoutParams1.weight = 1;
        textView1.setLayoutParams(layoutParams1);
        textView1.setTextColor(getResources().getColor(R.color.text_color));
        selectedList.addView(textView1);

        // Second TextView
        TextView textView2 = new TextView(this);
        textView2.setText(price);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView2.setLayoutParams(layoutParams2);
        textView2.setTextColor(getResources().getColor(R.color.text_color));
        selectedList.addView(textView2);

        // Rows are only ever added, one per selection, so the visible order matches the order in
        // which ids were appended.
        selectedItemsList.addView(selectedList);

        cartTotal.setText(String.valueOf(new_price));
        // The total also appears on the addStock button, so the sum stays visible while the cart
        // panel is hidden.
        addStock.setText(String.valueOf(new_price));
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before super.onDestroy; the null check covers the case where no queue
        // was created.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back starts Home and closes this screen, instead of returning to whichever screen opened
        // it.
        startActivity(new Intent(Store.this, Home.class));
        finish();
    }
}
