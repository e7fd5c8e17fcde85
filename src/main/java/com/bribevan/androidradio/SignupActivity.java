/*
 * Signup screen that checks the form, sends the signup request through NetworkClient and, when
 * that succeeds, logs in with the same email and password. After login it saves the email as the
 * account login in the default shared preferences. It then checks the user's subscription and
 * saves or removes it, and closes the screen. The requests are chained through nested Volley
 * callbacks, so each step starts only from the previous step's success listener. The signup button
 * is disabled while the signup request is in flight, and signup failures are shown in a message
 * below the form.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {

    private EditText mFirstname;
    private EditText mLastname;
    private EditText mEmail;
    private EditText mConfirm;
    private EditText mPassword;
    private TextView mTerms;
    private TextView mPrivacy;
    private Button mSignup;
    private TextView mMessage;
    private ScrollView mScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Shows the up arrow, which onOptionsItemSelected handles by closing the activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.signup_toolbar);
        toolbar.setTitle("Signup");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mFirstname = (EditText) findViewById(R.id.firstname_text);
        mLastname = (EditText) findViewById(R.id.lastname_text);
        mEmail = (EditText) findViewById(R.id.email_text);
        mConfirm = (EditText) findViewById(R.id.email_confirm_text);
        mPassword = (EditText) findViewById(R.id.password_text);
        mSignup = (Button) findViewById(R.id.signup_btn);
        mMessage = (TextView) findViewById(R.id.message_text);
        mScroll = (ScrollView) findViewById(R.id.scroll);

        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard first so that the form and any message are not covered.
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // First name, last name and email must be non-empty after trimming; the password
                // is not trimmed, so spaces alone pass. The confirmation email is not checked here
                // and is sent to the server as typed.
                if (mFirstname.getText().toString().trim().length() > 0 &&
                        mLastname.getText().toString().trim().length() > 0 &&
                        mEmail.getText().toString().trim().length() > 0 &&
                        mPassword.getText().length() > 0) {
                    mMessage.setVisibility(View.INVISIBLE);
                    // Stops repeat taps while the request runs; the button is re-enabled in both
                    // the success and error listeners.
                    enableDisable(false);
                    // Captured as final for the nested login callback; the email serves as the
                    // login username.
                    final String username = mEmail.getText().toString().trim();
                    final String password = mPassword.getText().toString();
                    NetworkClient.getInstance(SignupActivity.this).signup(
                            mFirstname.getText().toString().trim(),
                            mLastname.getText().toString().trim(),
                            mEmail.getText().toString().trim(),
                            mConfirm.getText().toString().trim(),
                            mPassword.getText().toString(),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Re-enabled on any response, before the success flag is read.
                                    enableDisable(true);
                                    // Counts as success only when the "success" key is present and
                                    // true; otherwise the server's "msg" text, or a default, is
                                    // shown.
                                    if (response.has("success") &&
                                            response.optBoolean("success", false)) {
                                        NetworkClient.getInstance(SignupActivity.this).login(
                                                username, password,
                                                new Response.Listener<JSONObject>() {
                                                    @Override
                                                    public void onResponse(JSONObject response) {
                                                        // The login response body is not inspected; any
                                                        // successful response saves the email as the account
                                                        // login and removes any saved password key.
                                                        PreferenceManager.
                                                                getDefaultSharedPreferences(SignupActivity.this).
                                                                edit().
                                                                remove("pref_key_account_password").
                                                                putString("pref_key_account_login", username).
                                                                apply();
                                                        // check user subscription
                                                        NetworkClient.getInstance(SignupActivity.this).checkUserSubscription(
                                                                new Response.Listener<JSONObject>() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        // Saves the subscription when the check reports
                                                                        // success, and otherwise removes any stored
                                                                        // subscription.
                                                                        if (response.optBoolean("success") &&
                                                                                response.optString("subscription") != null) {
                                                                                PreferenceManager.
                                                                                        getDefaultSharedPreferences(SignupActivity.this).
                                                                                        edit().
                                                                                        putString("pref_key_account_subscription",
                                                                                        response.optString("subscription")).
                                                                                        apply();
                                                                        } else {
                                                                            PreferenceManager.
                                                                                    getDefaultSharedPreferences(SignupActivity.this).
                                                                                    edit().
                                                                                    remove("pref_key_account_subscription").
                                                                                    apply();
                                                                        }
                                                                        // The screen closes only after the subscription
                                                                        // response arrives, whatever it says; if the check
                                                                        // fails, a toast appears and the screen stays open
                                                                        // with the login already saved.
                                                                        finish();
                                                                    }
                                                                },
                                                                new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        Toast.makeText(SignupActivity.this, "Error logging in user", Toast.LENGTH_LONG).show();
                                                                    }
                                                                });

                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Runs when the automatic login fails after a
                                                        // successful signup; the screen stays open and the
                                                        // button is already enabled again.
                                                        Toast.makeText(SignupActivity.this, "Error signing up", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                    } else {
                                        // Clears the password so that it must be typed again
                                        // before the next attempt.
                                        mPassword.setText("");
                                        mMessage.setText(response.optString("msg", "Error during signing up. Try again."));
                                        mMessage.setVisibility(View.VISIBLE);
                                        // Scrolls the form to its bottom as the error message is
                                        // shown.
                                        mScroll.fullScroll(ScrollView.FOCUS_DOWN);
                                        mMessage.setTextColor(ContextCompat.getColor(SignupActivity.this, R.color.colorAccent));
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network or HTTP failure of the signup request itself; the
                                    // button is re-enabled and the password cleared, as for a
                                    // rejected signup.
                                    enableDisable(true);
                                    mPassword.setText("");
                                    mMessage.setText("Error during signup. Try again.");
                                    mMessage.setVisibility(View.VISIBLE);
                                    mMessage.setTextColor(ContextCompat.getColor
                                            (SignupActivity.this, R.color.colorAccent));
                                    mScroll.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                } else {
                    // No request is sent in this case, the button stays enabled and the typed
                    // password is kept.
                    mMessage.setText("Please complete all fields.");
                    mMessage.setTextColor(ContextCompat.getColor(SignupActivity.this, R.color.colorAccent));
                    mMessage.setVisibility(View.VISIBLE);
                    mScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen without signing up.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the button is toggled; the text fields stay editable during a request.
     */
    private void enableDisable(boolean enabled) {
        mSignup.setEnabled(enabled);
    }
}
