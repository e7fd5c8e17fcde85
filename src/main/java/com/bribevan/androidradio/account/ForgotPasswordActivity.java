/*
 * Runs a password-reset request screen: the user types an e-mail, taps send, and the view model is
 * asked to start a reset for that address. onCreate injects dependencies, builds the toolbar, gets
 * the view model, wires the views, registers the observers and only then attaches the click
 * handler. The send button's enabled state keeps a second request from starting while one is
 * pending. The click handler turns the button off. The error observer and a failed result turn it
 * back on, and a successful result shows a toast and closes the screen.
 */
package com.bribevan.androidradio.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.backend.model.GenericResultResponse;
import com.bribevan.androidradio.util.KeyboardHelper;
import com.bribevan.androidradio.util.TextValidationWatcher;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Not assigned anywhere in this class, so it must be filled by the inject call in onCreate
     * before it is used to build the view model.
     */
    ForgotPasswordViewModel.ViewModelFactory viewModelFactory;

    private ForgotPasswordViewModel viewModel;

    private TextInputEditText emailInput;
    private Button sendButton;
    private TextView messageText;
    private ScrollView scrollView;

    /**
     * Both observers are bound to this activity's lifecycle, so they only deliver while the screen
     * is active. Each reads its event through getContentIfNotHandled and does nothing when that
     * returns null.
     */
    private void observeViewModel() {
        viewModel.getErrorEvent().observe(this, r -> {
            final Boolean isError = r.getContentIfNotHandled();
            // The wrapped value is a Boolean, so the null check comes before unboxing. Only a true
            // value counts as an error.
            if (isError != null && isError) {
                Toast.makeText(this, R.string.forgot_password_toast_err, Toast.LENGTH_LONG).show();
                // Re-enabling lets the user retry after the toast. Without this the button would
                // stay off from the click handler.
                sendButton.setEnabled(true);
            }
        });

        //noinspection ConstantConditions
        viewModel.getResultEvent().observe(this, r -> {
            final GenericResultResponse data = r.getContentIfNotHandled();
            if (data != null) {
                if (data.isSuccess()) {
                    Toast.makeText(this, R.string.forgot_password_toast_success, Toast.LENGTH_LONG).show();
                    // A successful reset closes the screen, so the button is deliberately left
                    // disabled.
                    finish();
                } else {
                    // TextUtils.isEmpty treats both null and "" as empty. Either case falls back
                    // to the generic forgot_password_msg string instead of showing a blank
                    // message.
                    messageText.setText(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.forgot_password_msg) : data.getMessage());
                    messageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    messageText.setVisibility(View.VISIBLE);
                    // The message view sits below the form, so scrolling to the bottom keeps the
                    // new text on screen.
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    sendButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ((RJApplication) getApplicationContext()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.forgot_password_toolbar);
        ((TextView) toolbar.findViewById(R.id.material_toolbar_title)).setText(R.string.forgot_password_title);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The default title is hidden because the custom TextView inside the toolbar shows it
            // instead.
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // ViewModelProviders scopes the view model to this activity, so the same instance and its
        // pending events outlive rotation.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ForgotPasswordViewModel.class);

        final TextInputLayout emailLayout = findViewById(com.bribevan.androidradio.R.id.email_input_layout);
        emailInput = findViewById(R.id.forgot_password_email);
        // The watcher is given the surrounding layout so it can show the invalid_email text there
        // as the user types.
        emailInput.addTextChangedListener(new TextValidationWatcher(emailLayout, getString(R.string.invalid_email)));

        sendButton = findViewById(R.id.forgot_password_send_btn);

        scrollView = findViewById(R.id.scroll);
        messageText = findViewById(R.id.message_text);

        observeViewModel();

        sendButton.setOnClickListener(v -> {
            KeyboardHelper.hideKeyboard(this);
            // Disabling happens before any check, so every path below must either start a request
            // or turn the button back on.
            sendButton.setEnabled(false);
            messageText.setVisibility(View.GONE);

            // getText can be null, and that case is treated as an empty address. The text is not
            // trimmed, so an input of only spaces is still sent.
            final String email = emailInput.getText() != null ? emailInput.getText().toString() : "";
            if (!email.isEmpty()) {
                viewModel.requestPasswordReset(email);
            } else {
                // With an empty e-mail no request is made and no message is shown. The button
                // simply becomes usable again.
                sendButton.setEnabled(true);
            }
        });
    }
}
