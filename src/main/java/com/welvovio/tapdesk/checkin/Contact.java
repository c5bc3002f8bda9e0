/*
 * Collects a visitor's contact and host details during check-in, showing identity values read from
 * the "sharedData" preferences file. The operator enters a phone number, picks a company from a
 * list fetched at startup and searches for a host by name, then the choices are written back to
 * the same preferences before Card opens. Company and host lookups are Volley POSTs whose
 * callbacks refill lists shared with CompanyAdapter and HostAdapter, which are then notified in
 * place. Both pickers live in one overlay whose container and two panels are shown and hidden
 * together, and both back paths return to Identification.
 */
package com.welvovio.tapdesk.checkin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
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
import com.welvovio.tapdesk.Config;
import com.welvovio.tapdesk.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends AppCompatActivity {
    TextView visitorName, identificationType, idNo, nationality, gender, overLayTitle, hostSearchMsg;
    EditText visitorPhone, visitorEmail, visitorCompany, visitorHost, searchInfo;
    ImageView vc_back_home, companySearch, searchHost, closeOverlayBox, searchAction;
    LinearLayout overlayBox, companySelectBox, hostSelectBox;
    Button vsnBtn;
    /**
     * Operator id sent as "by" in both lookup requests; it is an empty string if nothing was
     * stored.
     */
    private String userId;
    /**
     * Set only by tapping a host row; the continue button needs a non-null, non-empty
     * selectedHostId, so a host must be picked from search results rather than typed.
     */
    private String selectedHostId, selectedHostName;
    private SharedPreferences sharedData;
    /**
     * Defaults to "No Vehicle" when no plate is stored in the preferences file.
     */
    private String vehicle_plate;
    private String visitor_identification;
    private String visitor_identification_no;
    private String visitor_nationality;
    private String visitor_name;
    private String visitor_gender;
    private String visitor_dob;
    private String visitor_ocr="";
    /**
     * Kind of host to search for: "2" for staff, the starting value, or "1" for student; it is
     * sent with each host search and copied onto each Host built from the results.
     */
    String hostType = "2";
    RecyclerView companyList;
    RecyclerView searchResults;
    /**
     * Backing lists handed to the adapters by reference; the network callbacks clear and refill
     * them and then notify the adapter, so they must not be replaced with new list objects.
     */
    List<Host> hostListData = new ArrayList<>();
    List<Company> companyListData = new ArrayList<>();
    HostAdapter hostAdapter;
    CompanyAdapter companyAdapter;
    /**
     * Stays "0" and "" until a company row is tapped; if the operator only types a company name,
     * the id saved is "0" and the name comes from the text field.
     */
    private String selectedCompanyId="0";
    private String selectedCompanyName="";
    /**
     * Created lazily by whichever lookup runs first, shared by both, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(Contact.this);
        setContentView(R.layout.activity_checkin_contact);
        // Values are read once here; later changes to the file are not picked up by this screen.
        sharedData = getSharedPreferences("sharedData", Context.MODE_PRIVATE); // private mode
        userId = sharedData.getString("user_id", "");
        vehicle_plate = sharedData.getString("vehicle_plate", "No Vehicle");
        visitor_identification = sharedData.getString("visitor_identification", "");
        visitor_identification_no = sharedData.getString("visitor_identification_no", "");
        visitor_nationality = sharedData.getString("visitor_nationality", "");
        visitor_name = sharedData.getString("visitor_name", "");
        visitor_gender = sharedData.getString("visitor_gender", "");
        visitor_dob = sharedData.getString("visitor_dob", "");
        visitor_ocr = sharedData.getString("visitor_ocr", "");
        visitorName = findViewById(R.id.visitorName);
        identificationType = findViewById(R.id.identificationType);
        idNo = findViewById(R.id.idNo);
        nationality = findViewById(R.id.nationality);
        gender = findViewById(R.id.gender);
        visitorPhone = findViewById(R.id.visitorPhone);
        visitorEmail = findViewById(R.id.visitorEmail);
        visitorCompany = findViewById(R.id.visitorCompany);
        visitorHost = findViewById(R.id.visitorHost);
        // The host field is display-only, so its text can only come from a chosen search result
        // and stays in step with selectedHostId.
        visitorHost.setEnabled(false);
        vc_back_home = findViewById(R.id.vc_back_home);
        companySearch = findViewById(R.id.companySearch);
        searchHost = findViewById(R.id.searchHost);
        overlayBox = findViewById(R.id.overlayBox);
        companySelectBox = findViewById(R.id.companySelectBox);
        hostSelectBox = findViewById(R.id.hostSelectBox);
        overLayTitle = findViewById(R.id.overLayTitle);
        closeOverlayBox = findViewById(R.id.closeOverlayBox);
        searchInfo = findViewById(R.id.searchInfo);
        searchAction = findViewById(R.id.searchAction);
        hostSearchMsg = findViewById(R.id.hostSearchMsg);
        searchResults = findViewById(R.id.searchResults);
        searchResults.setLayoutManager(new LinearLayoutManager(this));
        // Choosing a host stores its id and name and closes the whole overlay, including the
        // company panel.
        hostAdapter = new HostAdapter(this, hostListData, new HostAdapter.OnHostClickListener() {
            @Override
            public void onHostClick(Host host) {
                selectedHostId = host.getAccId();
                selectedHostName = host.getAccName();
                visitorHost.setText(selectedHostName);
                overlayBox.setVisibility(View.GONE);
                companySelectBox.setVisibility(View.GONE);
                hostSelectBox.setVisibility(View.GONE);
            }
        });
        searchResults.setAdapter(hostAdapter);
        companyList = findViewById(R.id.companyList);
        companyList.setLayoutManager(new LinearLayoutManager(this));
        // Choosing a company stores it and hides the overlay and the company panel; the host panel
        // is already hidden while the company panel is open.
        companyAdapter = new CompanyAdapter(this, companyListData, new CompanyAdapter.OnCompanyClickListener() {
            @Override
            public void onCompanyClick(Company company) {
                selectedCompanyId = company.getCompanyId();
                selectedCompanyName = company.getCompanyName();
                visitorCompany.setText(selectedCompanyName);
                overlayBox.setVisibility(View.GONE);
                companySelectBox.setVisibility(View.GONE);
            }
        });
        companyList.setAdapter(companyAdapter);
        // Loads the full company list once with an empty name filter; the reply arrives
        // asynchronously and fills companyListData only on a 200 status.
        searchCompanies("");
        vsnBtn = findViewById(R.id.vsnBtn);
        // The overlay and both panels start hidden; each opener below shows the overlay plus
        // exactly one panel.
        overlayBox.setVisibility(View.GONE);
        companySelectBox.setVisibility(View.GONE);
        hostSelectBox.setVisibility(View.GONE);
        companySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overLayTitle.setText("Select Company");
                overlayBox.setVisibility(View.VISIBLE);
                companySelectBox.setVisibility(View.VISIBLE);
                hostSelectBox.setVisibility(View.GONE);
            }
        });
        searchHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overLayTitle.setText("Search Host");
                overlayBox.setVisibility(View.VISIBLE);
                companySelectBox.setVisibility(View.GONE);
                hostSelectBox.setVisibility(View.VISIBLE);
            }
        });
        closeOverlayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBox.setVisibility(View.GONE);
                companySelectBox.setVisibility(View.GONE);
                hostSelectBox.setVisibility(View.GONE);
            }
        });
        searchAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query is rejected locally and no request is sent; whitespace-only text
                // still passes this check.
                if (searchInfo.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter name and search", Toast.LENGTH_SHORT).show();
                } else {
                    searchHost(searchInfo.getText().toString());
                }

            }
        });

        RadioGroup userTypeGroup = findViewById(R.id.userTypeGroup);
        userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons change hostType; any other checked id leaves the
                // previous value in place.
                switch (checkedId) {
                    case R.id.staffButton:
                        // Staff selected

                        hostType = "2";
                        Toast.makeText(getApplicationContext(), "Staff selected", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.studentButton:
                        // Student selected

                        hostType = "1";
                        Toast.makeText(getApplicationContext(), "Student selected", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        visitorName.setText(visitor_name);
        // Any identification value other than "TD3", including the empty default, is shown as
        // National ID.
        identificationType.setText(visitor_identification.equals("TD3") ? "Passport" : "National ID");
        idNo.setText(visitor_identification_no);
        nationality.setText(visitor_nationality);
        gender.setText(vehicle_plate);
        visitorEmail.setText(vehicle_plate);
        // Both the back icon and the system back action start Identification and finish this
        // screen, so anything entered here is discarded.
        vc_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s = new Intent(Contact.this, Identification.class);
                startActivity(s);
                finish();
            }
        });

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent s = new Intent(Contact.this, Identification.class);
                startActivity(s);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
        vsnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only with a non-empty phone and a host chosen from search results; the
                // company is optional, so id "0" with an empty or typed name may be saved.
                if (!visitorPhone.getText().toString().isEmpty() && selectedHostId != null && !selectedHostId.isEmpty()) {
                    // Each value uses its own edit and apply; apply writes to disk asynchronously,
                    // but reads through the same SharedPreferences object see the new values at
                    // once.
                    sharedData.edit().putString("visitor_phone", visitorPhone.getText().toString()).apply();
                    sharedData.edit().putString("vehicle_plate", visitorEmail.getText().toString()).apply();
                    sharedData.edit().putString("visitor_email", "N/A").apply();
                    sharedData.edit().putString("visitor_cmp_id", selectedCompanyId).apply();
                    // Prefers the name of a tapped company; if none was tapped, whatever is typed
                    // in the company field is saved instead.
                    sharedData.edit().putString("visitor_cmp_name", selectedCompanyName.isEmpty()?visitorCompany.getText().toString():selectedCompanyName).apply();
                    sharedData.edit().putString("visitor_host_type", hostType).apply();
                    sharedData.edit().putString("visitor_host_id", selectedHostId).apply();
                    sharedData.edit().putString("visitor_host_name", selectedHostName).apply();
                    Intent s = new Intent(Contact.this, Card.class);
                    startActivity(s);
                    finish();
                }
                else{
                    Toast.makeText(getApplicationContext(), "Phone number and Host required", Toast.LENGTH_LONG).show();

                }
            }

        });
    }

    /**
     * Posts a company name filter and replaces companyListData with the returned entries. The body
     * is a one-element JSON array, for example [{"companyName":"","by":"17"}] for the startup call
     * with user id 17. Only status 200 changes the list; any other status leaves it as it was and
     * shows nothing.
     */
    private void searchCompanies(String company)
    {
        JSONObject activityData = new JSONObject();
        // A JSONException here is only logged; the request is still sent with whatever fields were
        // put.
        try {
            activityData.put("companyName", company);
            activityData.put("by", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.WEB_URL + "companies_list";
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);

        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData" + mRequestBody);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("activityLog_Response:" + response);
                if (response != null && !response.equalsIgnoreCase(null)) {

                    try {
                        JSONObject logResponse = new JSONObject(response);
                        System.out.print(logResponse);
                        // The status is read with getString and parsed, so both "200" and 200 in
                        // the JSON give 200.
                        int status = Integer.parseInt(logResponse.getString("status"));

                        if (status == 200) {
                            // Companies come under the "host_list" key, the same key the host
                            // search uses, with vsc_id and vsc_name mapped per entry; optString
                            // yields "" for a missing field.
                            JSONArray host_list = logResponse.optJSONArray("host_list");
                            // Clearing before refilling makes each reply replace the previous list
                            // instead of appending to it.
                            companyListData.clear();
                            for (int i = 0; i < host_list.length(); i++) {
                                JSONObject item = host_list.getJSONObject(i);  // Get each JSONObject from the array
                                String companyId = item.optString("vsc_id");
                                String companyName = item.optString("vsc_name");
                                companyListData.add(new Company(companyId, companyName));
                            }
                             // Needed because the adapter holds this same list and learns of the
                             // changes only through this call.
                             companyAdapter.notifyDataSetChanged();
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
                // A transport error keeps any companies already loaded and only shows a toast.
                Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
            }
        }) {
            // StringRequest sends no body by default, so these two overrides supply the JSON body
            // and its content type.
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

        requestQueue.add(stringRequest);


    }

    /**
     * Posts a name search for the current hostType and reports progress and results in
     * hostSearchMsg. On status 200, hostListData is cleared and refilled; any other status shows
     * the server's message, and parse or transport failures show "Failed, Try again!". Earlier
     * requests are not cancelled, so replies are applied in the order they arrive.
     */
    private void searchHost(String host)
    {
        // The message reflects the host type at the moment of the search; switching the radio
        // button afterwards does not relabel results already shown.
        if (hostType.equals("2")) {
            hostSearchMsg.setText("Searching staff member...");
        } else {
            hostSearchMsg.setText("Searching student...");
        }
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("hostName", host);
            activityData.put("hostType", hostType);
            activityData.put("by", userId);
        } catch (JSONException e) {
            e.printStackTrace();
            hostSearchMsg.setText("Failed, Try again!");
        }

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String url_log_activity = Config.WEB_URL + "search_host";
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);

        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData" + mRequestBody);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("activityLog_Response:" + response);
                if (response != null && !response.equalsIgnoreCase(null)) {

                    try {
                        JSONObject logResponse = new JSONObject(response);
                        System.out.print(logResponse);
                        int status = Integer.parseInt(logResponse.getString("status"));

                        if (status == 200) {
                            JSONArray host_list = logResponse.optJSONArray("host_list");
                            hostListData.clear();
                            for (int i = 0; i < host_list.length(); i++) {
                                JSONObject item = host_list.getJSONObject(i);  // Get each JSONObject from the array
                                String id = item.optString("acc_id");
                                String name = item.optString("acc_name");
                                String accNo = item.optString("acc_no");
                                String accDpt = item.optString("acc_dpt");
                                // The type is read from the field when the reply arrives;
                                // HostAdapter uses it to choose each row's label.
                                String accType = hostType;
                                hostListData.add(new Host(id, name, accNo, accDpt, accType));
                            }
                            hostAdapter.notifyDataSetChanged();
                            // For example, three entries in host_list give "Found 3 results."; an
                            // empty array gives "Found 0 results." and an empty list.
                            hostSearchMsg.setText("Found " + hostListData.size() + " results.");
                        } else {
                            // A non-200 reply must carry a "message" field; without one, getString
                            // throws and the catch below shows the generic failure.
                            hostSearchMsg.setText("Failed..." + logResponse.getString("message"));
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again.", Toast.LENGTH_LONG).show();
                        hostSearchMsg.setText("Failed, Try again!");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();
                    hostSearchMsg.setText("Failed, Try again!");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Matching compares the whole toString text, so only errors whose text equals one
                // of these two strings get a toast; every error still ends with the failure
                // message below.
                if (error != null) {
                    if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                        Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                    } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                        Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();

                    }

                }
                hostSearchMsg.setText("Failed, Try again!");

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
                } catch (UnsupportedEncodingException e) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        requestQueue.add(stringRequest);


    }

    /**
     * Stopping the queue halts its dispatcher threads, so no further requests are processed once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
