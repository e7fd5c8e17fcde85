/*
 * Runs an email and password sign-in form. A tap on the login button hides the keyboard, checks
 * that both fields are non-empty, locks the form and sends the credentials through NetworkClient;
 * the JSON "success" flag in the reply picks the path. On success the email is saved to the
 * default shared preferences, a music sync starts, and a subscription check runs whose reply and
 * error both close the screen. On a rejected login or a network error, the message view shows the
 * reason in the accent color and the form is unlocked for another try.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{
    private EditText mEmailText;
    private EditText mPasswordText;
    private Button mLoginBtn;
    private TextView mMessageText;
    private TextView mForgotText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.login_toolbar);
        toolbar.setTitle("Login");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEmailText = findViewById(R.id.email_text);
        mPasswordText = findViewById(R.id.password_text);
        mLoginBtn = findViewById(R.id.login_btn);
        mMessageText = findViewById(R.id.message_text);
        mForgotText = findViewById(R.id.forgot_password_txt);

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keyboard.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 asks for the keyboard to be hidden unconditionally, using the tapped
                // button's window token.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Only the length is checked, so a single space counts as filled, and the email
                // format is not validated.
                if (mEmailText.getText().length() > 0 && mPasswordText.getText().length() > 0) {
                    mMessageText.setVisibility(View.GONE);
                    // Locks the inputs while the request is pending, so a second tap cannot send a
                    // duplicate login and the email read back in the success callback is still the
                    // one that was sent.
                    enableDisable(false);

                    NetworkClient.getInstance(LoginActivity.this).login(
                            mEmailText.getText().toString(),
                            mPasswordText.getText().toString(),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject obj) {
                                    // optBoolean returns false when the key is missing or not
                                    // boolean-like, so a reply without "success" takes the failure
                                    // branch.
                                    boolean success = obj.optBoolean("success");

                                    if (success) {
                                        mMessageText.setVisibility(View.INVISIBLE);

                                        // Stores the email as the account login and drops any
                                        // stored password preference; apply writes to disk
                                        // asynchronously.
                                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                                .remove("pref_key_account_password")
                                                .putString("pref_key_account_login", mEmailText.getText().toString())
                                                .apply();

                                        // Without a previous sync, open the update screen; otherwise update in the background.
                                        if (!PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).contains("pref_key_synced_items_added")) {
                                            Intent intent = new Intent(LoginActivity.this, UpdateMyMusicActivity.class);
                                            // NO_HISTORY keeps the update screen out of the back
                                            // stack, so it finishes as soon as the user leaves it.
                                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            startActivity(intent);
                                        } else {
                                            MyMusicManager.getInstance(LoginActivity.this).update(true, null, null);
                                        }

                                        // Check user status after login.
                                        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                boolean success = response.optBoolean("success");
                                                if (success && response.optString("subscription") != null) {
                                                    PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                                            .putString("pref_key_account_subscription", response.optString("subscription"))
                                                            .apply();
                                                } else {
                                                    // Any other reply clears the stored subscription, so
                                                    // no earlier value stays stored.
                                                    PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                                            .remove("pref_key_account_subscription")
                                                            .apply();
                                                }

                                                // The login screen closes only once the subscription
                                                // check answers, so the user stays here until then.
                                                finish();
                                            }
                                        };

                                        Response.ErrorListener errListener = new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // A failed check still closes the screen and leaves
                                                // the subscription preference as it was.
                                                finish();
                                            }
                                        };

                                        NetworkClient.getInstance(LoginActivity.this).checkUserSubscription(listener, errListener);
                                    } else {
                                        // Shows the server's "msg" text, or the fallback text when
                                        // that key is absent.
                                        mMessageText.setText(obj.optString("msg", "Error during login. Try again."));
                                        mMessageText.setVisibility(View.VISIBLE);

                                        // Remove user subscription.
                                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                                .remove("pref_key_account_subscription")
                                                .apply();

                                        mMessageText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                                        // Unlocks the form so the user can correct the input and
                                        // retry.
                                        enableDisable(true);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Transport or HTTP failures get a generic message, and the
                                    // stored subscription is left untouched on this path, unlike
                                    // the rejected-login branch.
                                    mMessageText.setText("Error during login. Try again.");
                                    mMessageText.setVisibility(View.VISIBLE);
                                    mMessageText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                                    enableDisable(true);
                                }
                            }
                    );
                } else {
                    // No request is sent on this path, and the form was never locked, so
                    // re-enabling only keeps it editable.
                    mMessageText.setText("Please complete all fields.");
                    mMessageText.setVisibility(View.VISIBLE);
                    mMessageText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                    enableDisable(true);
                }
            }
        });

        mForgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset screen on top of this one, so the login screen stays in the back
                // stack.
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            // The toolbar's up arrow, enabled in onCreate, just closes this screen.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles both inputs and the button together; the forgot-password link is not affected and
     * stays clickable during a request.
     */
    private void enableDisable(boolean enabled) {
        mEmailText.setEnabled(enabled);
        mPasswordText.setEnabled(enabled);
        mLoginBtn.setEnabled(enabled);
    }
}
