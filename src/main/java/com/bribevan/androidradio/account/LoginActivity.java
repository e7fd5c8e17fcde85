/*
 * Runs the login screen and the chain of calls that turns a valid login into a stored session. A
 * click with both fields filled disables the inputs and calls login. The login event then saves
 * the user and session id, marks the view model logged in and calls loadAccount. The account event
 * stores the returned token, or clears the session if the account load failed, and then closes the
 * screen. Two error events re-enable the inputs so the user can try again, and a close event ends
 * the screen directly.
 */
package com.bribevan.androidradio.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.bribevan.androidradio.settings.SessionManager;
import com.bribevan.androidradio.util.KeyboardHelper;
import com.bribevan.androidradio.util.TextValidationWatcher;

public class LoginActivity extends AppCompatActivity {

    /**
     * Not assigned in this class, so it comes from the inject call. It stores the session after
     * login, then the token, and is cleared on any failure.
     */
    SessionManager sessionManager;
    LoginViewModel.ViewModelFactory viewModelFactory;

    private LoginViewModel viewModel;

    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;
    private Button loginButton;
    private TextView messageText;
    private TextView forgotPasswordText;

    /**
     * The two fields and the button are toggled together, so nothing can be edited or resubmitted
     * while a request is in flight.
     */
    private void setInputsEnabled(final boolean enabled) {
        emailInput.setEnabled(enabled);
        passwordInput.setEnabled(enabled);
        loginButton.setEnabled(enabled);
    }

    private void setupListeners() {
        forgotPasswordText.setOnClickListener((View v) -> {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            // Plays a right-to-left slide when moving to the reset screen.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        loginButton.setOnClickListener(view -> {
            KeyboardHelper.hideKeyboard(this);

            final String email = emailInput.getText() != null ? emailInput.getText().toString() : "";
            final String password = passwordInput.getText() != null ? passwordInput.getText().toString() : "";

            // The fields are not trimmed, so a single space counts as filled. For example, email
            // "a" with an empty password shows complete_all_fields and sends nothing.
            if (email.isEmpty() || password.isEmpty()) {
                messageText.setText(R.string.complete_all_fields);
                messageText.setVisibility(View.VISIBLE);
                messageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                // The inputs are still enabled on this path. The call only guarantees that they
                // stay usable after the message is shown.
                setInputsEnabled(true);
            } else {
                messageText.setVisibility(View.GONE);
                // Disabled here and re-enabled only by the two error observers below. A successful
                // chain ends with finish instead.
                setInputsEnabled(false);
                viewModel.login(email, password);
            }
        });
    }

    private void observeViewModel() {
        // Lets the view model close the screen without a result; only a true value finishes the
        // activity.
        viewModel.getCloseEvent().observe(this, event -> {
            final Boolean isFinished = event.getContentIfNotHandled();
            if (isFinished != null && isFinished) {
                finish();
            }
        });

        viewModel.getAccountEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final LoginViewModel.LoginResult data = r.getContentIfNotHandled();
            if (data != null) {
                final String token = data.getToken();
                // This is the second and last step of a login. The token is saved only on success
                // with a non-null token. Otherwise the session saved by the login event is
                // cleared, so a half-finished login is not kept. The screen closes in both cases.
                if (data.isSuccess() && token != null) {
                    sessionManager.setToken(token);
                } else {
                    sessionManager.clearSession();
                }
                finish();
            }
        });

        viewModel.getErrorMessageEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final String message = r.getContentIfNotHandled();
            if (message != null) {
                // Any session left from an earlier step is cleared before the error is shown. An
                // empty message falls back to err_login_msg.
                sessionManager.clearSession();
                messageText.setText(message.isEmpty() ? getString(R.string.err_login_msg) : message);
                messageText.setVisibility(View.VISIBLE);
                messageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                setInputsEnabled(true);
            }
        });

        // This is the first step after the server accepts the credentials. It leads to the account
        // event above through loadAccount.
        viewModel.getLoginEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final LoginViewModel.LoginData data = r.getContentIfNotHandled();
            // The user and the session id must both be present. Otherwise the event is ignored.
            if (data != null && data.getUser() != null && data.getSessionId() != null) {
                messageText.setVisibility(View.GONE);
                sessionManager.saveSession(data.getUser(), data.getSessionId());
                // The logged-in flag is set before loadAccount is called, so the view model's
                // state is updated before the account request starts.
                viewModel.setLoggedIn(true);
                viewModel.loadAccount();
            }
        });

        viewModel.getErrorResEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final Integer messageString = r.getContentIfNotHandled();
            if (messageString != null) {
                Toast.makeText(this, messageString, Toast.LENGTH_LONG).show();
                messageText.setText(messageString);
                messageText.setVisibility(View.VISIBLE);
                messageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                setInputsEnabled(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((RJApplication) getApplicationContext()).appComponent.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final Toolbar toolbar = findViewById(R.id.login_toolbar);
        final TextView title = toolbar.findViewById(R.id.material_toolbar_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.login);
        // Installs the custom toolbar as the action bar; its own title TextView carries the text.
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // This must run before setupListeners and observeViewModel, since both use viewModel.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel.class);

        emailInput = findViewById(R.id.email_edit_text);
        passwordInput = findViewById(R.id.password_edit_text);
        loginButton = findViewById(R.id.login_btn);
        messageText = findViewById(R.id.message_text);
        forgotPasswordText = findViewById(R.id.forgot_password_txt);

        final TextInputLayout passwordLayout = findViewById(R.id.password_input_layout);
        final TextInputLayout emailLayout = findViewById(R.id.email_input_layout);
        emailInput.addTextChangedListener(new TextValidationWatcher(emailLayout, getString(R.string.invalid_email)));
        // Each watcher shows its error text on its own layout while the field is edited.
        passwordInput.addTextChangedListener(new TextValidationWatcher(passwordLayout, getString(R.string.invalid_password)));

        // Only the click handlers can start a login, and they can only run after onCreate returns,
        // so the observers are in place before any result can arrive.
        setupListeners();
        observeViewModel();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's Up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
