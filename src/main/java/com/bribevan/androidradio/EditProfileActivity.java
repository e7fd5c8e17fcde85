/*
 * Lets the user edit their profile. On create it loads first name, last name and email through
 * NetworkClient.getUserInfo. From here the user can save changes, open ChangePasswordActivity, or
 * deactivate the account after a confirmation dialog. enableDisable turns all three buttons off
 * while a request runs and back on when a response or error arrives. A reply counts as success
 * when its "success" field equals "true" in any letter case, and its "msg" field is shown in the
 * message text. Saving stores the email in the pref_key_account_login preference. Deactivation
 * removes that preference, deletes the MyMusicManager database and opens SettingsActivity.
 */
package com.bribevan.androidradio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {
    private EditText mFirstnameEditText;
    private EditText mLastnameEditText;
    private EditText mEmailEditText;
    private TextView mMessageText;
    private Button mSaveBtn;
    private Button mChangePasswordBtn;
    private Button mDeactivateBtn;
    private ScrollView mScroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.edit_profile_toolbar);
        toolbar.setTitle("Edit Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFirstnameEditText = (EditText) findViewById(R.id.first_name_edit_text);
        mLastnameEditText = (EditText) findViewById(R.id.last_name_edit_text);
        mEmailEditText = (EditText) findViewById(R.id.email_edit_text);
        mSaveBtn = (Button) findViewById(R.id.edit_profile_save_btn);
        mChangePasswordBtn = (Button) findViewById(R.id.edit_profile_change_password_btn);
        mDeactivateBtn = (Button) findViewById(R.id.edit_profile_deactivate_btn);
        mMessageText = (TextView) findViewById(R.id.message_text);
        mScroll = (ScrollView) findViewById(R.id.scroll);

        // The buttons start disabled and are enabled only by a successful getUserInfo response. If
        // that load fails, they stay disabled.
        enableDisable(false);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before sending, so save, change password and deactivate cannot be
                // started while the update is pending.
                enableDisable(false);
                final JSONObject params = new JSONObject();
                try {
                    params.put("firstname", mFirstnameEditText.getText().toString());
                    params.put("lastname", mLastnameEditText.getText().toString());
                    params.put("email", mEmailEditText.getText().toString());
                } catch (JSONException e) {

                }

                mMessageText.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

                NetworkClient.getInstance(EditProfileActivity.this).updateUserInfo(params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                String success = response.optString("success");
                                // The buttons are re-enabled before branching, so both success and
                                // failure replies unlock the form.
                                enableDisable(true);
                                if (success != null && success.toLowerCase().equals("true")) {
                                    android.content.SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this);
                                    // The email is read from the field when the response arrives.
                                    // The value sent was read at click time, and the field stays
                                    // editable in between.
                                    settings.edit().putString("pref_key_account_login", mEmailEditText.getText().toString()).apply();
                                    mMessageText.setText(response.optString("msg"));
                                    // White marks a success message, while failures below use the
                                    // accent color.
                                    mMessageText.setTextColor(Color.WHITE);
                                } else {
                                    mMessageText.setText(response.optString("msg"));
                                    mMessageText.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.colorAccent));
                                }
                                mScroll.fullScroll(View.FOCUS_DOWN);
                                mMessageText.setVisibility(View.VISIBLE);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only a toast appears on a network error. The message text stays
                                // invisible from before the request.
                                enableDisable(true);
                                Toast.makeText(EditProfileActivity.this, "Failed to save profile!", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        mChangePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the back stack beneath the password screen.
                Intent intent = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        mDeactivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the confirmation dialog so it does not cover the
                // dialog.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                builder.setMessage("Are you sure? You will have 30 days to activate your account by logging in again. After that, your account will  be removed permanently.");
                builder.setPositiveButton(R.string.deactivate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The buttons are disabled only after the user confirms. The cancel button
                        // has no listener and just dismisses the dialog.
                        enableDisable(false);
                        NetworkClient.getInstance(EditProfileActivity.this)
                                .deactivateAccount(new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        String success = response.optString("success");
                                        enableDisable(true);
                                        if (success != null && success.toLowerCase().equals("true")) {
                                            // remove login info and go to settings
                                            android.content.SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this);
                                            // Removing the stored login is what marks the user as
                                            // signed out in preferences.
                                            settings.edit().remove("pref_key_account_login").apply();

                                            // Local music data is deleted along with the login, so
                                            // nothing from the deactivated account remains on the
                                            // device.
                                            MyMusicManager.getInstance(EditProfileActivity.this).deleteDb();

                                            Intent intent = new Intent(EditProfileActivity.this, SettingsActivity.class);
                                            startActivity(intent);
                                        } else {
                                            mMessageText.setText(response.optString("msg"));
                                            mMessageText.setTextColor(ContextCompat.getColor(EditProfileActivity.this, R.color.colorAccent));
                                        }
                                        mScroll.fullScroll(View.FOCUS_DOWN);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(EditProfileActivity.this, "Failed to deactivate account!", Toast.LENGTH_LONG).show();
                                        enableDisable(true);
                                    }
                                });
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // Fills the form from the server. The fields stay empty and the buttons stay disabled
        // unless this request succeeds.
        NetworkClient.getInstance(this).getUserInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                enableDisable(true);
                mFirstnameEditText.setText(response.optString("firstname"));
                mLastnameEditText.setText(response.optString("lastname"));
                mEmailEditText.setText(response.optString("email"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditProfileActivity.this, R.string.failed_user_details_toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the three buttons are toggled. The text fields stay editable throughout.
     */
    private void enableDisable(boolean enable) {
        mSaveBtn.setEnabled(enable);
        mChangePasswordBtn.setEnabled(enable);
        mDeactivateBtn.setEnabled(enable);
    }
}
