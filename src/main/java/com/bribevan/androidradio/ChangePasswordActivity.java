/*
 * Sends the current password and the new password, typed twice, to the server as one JSON object
 * through NetworkClient.changePassword, then shows the result. A response whose "success" field
 * reads "true" in any letter case removes the stored account password preference and opens
 * EditProfileActivity. Any other response shows the server's "msg" in the accent color. The button
 * is disabled while a request is in flight and re-enabled in both the response and the error
 * listener, so this screen sends one request at a time.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.Intent;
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

public class ChangePasswordActivity extends AppCompatActivity {
    private EditText mCurrentPasswordText;
    private EditText mNewPasswordText;
    private EditText mNewPasswordAgainText;
    private TextView mMessageText;
    private Button mChangeBtn;
    private ScrollView mScroll;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.change_password_toolbar);
        toolbar.setTitle("Change Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCurrentPasswordText = (EditText) findViewById(R.id.current_password_edit_text);
        mNewPasswordText = (EditText) findViewById(R.id.new_password_edit_text);
        mNewPasswordAgainText = (EditText) findViewById(R.id.new_password_confirm_edit_text);
        mMessageText = (TextView) findViewById(R.id.message_text);
        mChangeBtn = (Button) findViewById(R.id.change_password_btn);
        mScroll = (ScrollView) findViewById(R.id.scroll);

        mChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JSONObject params = new JSONObject();
                try {
                    params.put("oldpass", mCurrentPasswordText.getText().toString());
                    params.put("newpass1", mNewPasswordText.getText().toString());
                    // Both new-password entries go to the server exactly as typed. No comparison
                    // between them happens here.
                    params.put("newpass2", mNewPasswordAgainText.getText().toString());

                } catch (JSONException e) {

                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus is null when no view holds focus, and hiding the keyboard needs
                // that view's window token. The check skips the call in that case.
                if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);

                // The previous message is hidden before the request, so old text is not shown
                // while the new result is pending.
                mMessageText.setVisibility(View.INVISIBLE);
                // Disabling the button blocks a second tap from starting another request until one
                // of the listeners re-enables it.
                mChangeBtn.setEnabled(false);
                NetworkClient.getInstance(ChangePasswordActivity.this).changePassword(params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                String success = response.optString("success");
                                // optString returns an empty string, not null, when "success" is
                                // missing, so a reply without the field takes the else branch.
                                if (success != null && success.toLowerCase().equals("true")) {
                                    // update user preference
                                    android.content.SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ChangePasswordActivity.this);
                                    // Only the stored password is removed. Other account
                                    // preferences are kept.
                                    settings.edit().remove("pref_key_account_password").apply();
                                    Intent intent = new Intent(ChangePasswordActivity.this, EditProfileActivity.class);
                                    startActivity(intent);
                                } else {
                                    mMessageText.setText(response.optString("msg"));
                                    mMessageText.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this, R.color.colorAccent));
                                }
                                // Scrolls to the bottom so the message text under the form comes
                                // into view.
                                mScroll.fullScroll(View.FOCUS_DOWN);
                                mChangeBtn.setEnabled(true);
                                mMessageText.setVisibility(View.VISIBLE);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error path only shows a toast. The message text stays
                                // invisible because it was hidden before sending.
                                Toast.makeText(ChangePasswordActivity.this, "Failed to change password!", Toast.LENGTH_LONG).show();
                                mChangeBtn.setEnabled(true);
                            }
                        });
            }
        });
    }
}
