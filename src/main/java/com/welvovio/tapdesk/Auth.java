/*
 * Signs a user in and stores their profile for the rest of the app. onCreate loads any saved
 * profile from the "sharedData" preferences and skips straight to Home when a user id is already
 * stored. Otherwise the login button passes the typed identity and password to authentication,
 * which checks that both are non-empty and POSTs them as JSON through Volley. A reply whose status
 * is "200" saves the profile fields, greets the user and opens Home; every other outcome hides the
 * spinner and shows a toast so the user can retry. Volume keys are swallowed, and back closes the
 * screen.
 */
package com.welvovio.tapdesk;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth extends AppCompatActivity {
    EditText username, password;
    Button loginButton;
    TextView web_portal;
    ProgressBar authWait;

    SharedPreferences sharedData;

    /**
     * These cached profile values are loaded in onCreate; user_id decides whether the login form
     * is skipped.
     */
    String user_id, business_id, email, phone, first_name, last_name, business_name;

    private ComponentName adminComponent;
    private DevicePolicyManager dpm;
    private boolean isLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);

        user_id = sharedData.getString("user_id", "");
        phone = sharedData.getString("phone", "");
        email = sharedData.getString("email", "");
        first_name = sharedData.getString("first_name", "");
        last_name = sharedData.getString("last_name", "");
        business_id = sharedData.getString("business_id", "");
        // business_name falls back to a fixed default when nothing is stored.
        business_name = sharedData.getString("business_name", "Wasomi POS");

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        loginButton = findViewById(R.id.loginBtn);
        authWait = findViewById(R.id.authWait);
        // The spinner stays hidden until a login attempt starts, and every failure path in
        // authentication hides it again.
        authWait.setVisibility(View.GONE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authWait.setVisibility(View.VISIBLE);

                // The field text is passed without trimming, so a value made only of spaces does
                // not count as empty.
                authentication(username.getText().toString(), password.getText().toString());
            }
        });

        // Back press closes the login screen
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Finishing here ends the login screen instead of returning to any earlier
                // activity.
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // A non-empty stored user_id comes from an earlier successful login. In that case Home
        // opens and this screen finishes before the form is used.
        if (!user_id.isEmpty()) {
            // Already signed in
            startActivity(new Intent(Auth.this, Home.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void authentication(final String identity, final String password) {
        // Identity is checked before password, so when both are empty only the identity message
        // appears.
        if (identity.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Failed. Email address required.", Toast.LENGTH_LONG).show();
            authWait.setVisibility(View.GONE);
        } else if (password.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Failed. Password required.", Toast.LENGTH_LONG).show();
            authWait.setVisibility(View.GONE);
        } else {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("identity", identity);
                requestData.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
                authWait.setVisibility(View.GONE);

                // Returning early keeps a request with an incomplete body from being sent.
                return;
            }

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            // Login uses the WEB_URL base, while AddVisitor posts to API_URL.
            String url = Config.WEB_URL + "access_app_login";

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("auth_Response: " + response.toString());

                    try {
                        // Status is compared as text; getString turns a numeric 200 into "200" as
                        // well, and any other value counts as a rejected login.
                        if (response.getString("status").equals("200")) {
                            // Each key is saved by its own apply call, and AddVisitor later reads
                            // this "user_id". If a later field is missing, getString throws at
                            // that point: the keys already applied stay stored and the catch shows
                            // an error toast.
                            sharedData.edit().putString("user_id", response.getString("userId")).apply();
                            sharedData.edit().putString("role", response.getString("role")).apply();
                            sharedData.edit().putString("role_name", response.getString("roleText")).apply();
                            sharedData.edit().putString("full_name", response.getString("name")).apply();
                            sharedData.edit().putString("business_id", response.getString("business_id")).apply();
                            sharedData.edit().putString("business_name", response.getString("business_name")).apply();
                            sharedData.edit().putString("phone", response.getString("phone")).apply();
                            sharedData.edit().putString("email", response.getString("email")).apply();
                            sharedData.edit().putString("first_name", response.getString("first_name")).apply();
                            sharedData.edit().putString("last_name", response.getString("last_name")).apply();

                            String welcomeMessage = "Hello " + response.getString("name") + ", Welcome to TapDesk";

                            Toast.makeText(getApplicationContext(), welcomeMessage, Toast.LENGTH_LONG).show();

                            // Go to the next screen
                            startActivity(new Intent(Auth.this, Home.class));
                            // Finishing removes the login form, so back from Home does not return
                            // to it.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Failed. Invalid login details.", Toast.LENGTH_LONG).show();

                            authWait.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();

                        authWait.setVisibility(View.GONE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The instanceof checks also match subclasses of these Volley error types.
                    if (error instanceof TimeoutError) {
                        Toast.makeText(getApplicationContext(), "Request timeout. Please try again later.", Toast.LENGTH_LONG).show();
                    } else if (error instanceof NoConnectionError) {
                        Toast.makeText(getApplicationContext(), "No internet connection. Please check your network.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                    }

                    authWait.setVisibility(View.GONE);
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Marks the login object as UTF-8 JSON for the server.
                    return "application/json; charset=utf-8";
                }
            };

            requestQueue.add(jsonObjectRequest);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes both volume keys, so they do nothing while this screen has
        // focus; all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            // Volume keys are consumed
            return true;
        } else {
            // Pass other key codes to the superclass
            return super.onKeyDown(keyCode, event);
        }
    }
}
