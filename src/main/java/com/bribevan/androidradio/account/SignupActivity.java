/*
 * Runs a five-field signup form and, after a successful signup, logs the new account in and stores
 * its session. A click trims every field and, when all are filled, disables the button and calls
 * signup. A successful signup event calls login with the returned e-mail and password. The login
 * event saves the session and calls loadAccount, and the account event stores the token, or clears
 * the session on failure, before closing the screen. The e-mail and confirm fields each carry a
 * MatchingEmailWatcher that points at the other field, so each shows a mismatch error against its
 * partner.
 */
package com.bribevan.androidradio.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MenuItem;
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
import com.bribevan.androidradio.settings.SessionManager;
import com.bribevan.androidradio.util.KeyboardHelper;
import com.bribevan.androidradio.util.TextValidationWatcher;

public class SignupActivity extends AppCompatActivity {

    SignupViewModel.ViewModelFactory viewModelFactory;
    SessionManager sessionManager;

    private SignupViewModel viewModel;
    private TextInputEditText firstNameInput;
    private TextInputEditText lastNameInput;
    private TextInputEditText emailInput;
    private TextInputEditText confirmEmailInput;
    private TextInputEditText passwordInput;
    private Button signupButton;
    private TextView labelText;
    private TextView messageText;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout confirmEmailLayout;
    private TextInputLayout passwordLayout;
    private ScrollView scrollView;

    /**
     * Unlike the login screen, only the button is toggled. The text fields stay editable during a
     * request.
     */
    private void setSignupEnabled(final boolean enabled) {
        signupButton.setEnabled(enabled);
    }

    /**
     * A null Editable becomes "", and surrounding spaces are removed. For example, "  Ann "
     * becomes "Ann" and "   " becomes "", which then fails the empty check.
     */
    private String trimText(final Editable editable) {
        return editable != null ? editable.toString().trim() : "";
    }

    private void setupSignupButton() {
        signupButton.setOnClickListener(view -> {
            KeyboardHelper.hideKeyboard(this);
            final String firstName = trimText(firstNameInput.getText());
            final String lastName = trimText(lastNameInput.getText());
            final String email = trimText(emailInput.getText());
            final String confirmEmail = trimText(confirmEmailInput.getText());
            final String password = trimText(passwordInput.getText());

            // If any of the five trimmed values is empty, nothing is sent. The button was never
            // disabled on this path, so it stays usable.
            if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || confirmEmail.isEmpty() || password.isEmpty()) {
                messageText.setText(R.string.complete_all_fields);
                messageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                messageText.setVisibility(View.VISIBLE);
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                messageText.setVisibility(View.GONE);
                // Disabling happens before the call. It is turned back on only by the signup event
                // observer.
                setSignupEnabled(false);
                viewModel.signup(firstName, lastName, email, confirmEmail, password);
            }
        });
    }

    /**
     * Builds the terms label from the sign_up_label format with the terms-of-use and
     * privacy-policy strings filled in, then bolds each of those two strings. Both must appear in
     * the formatted text. If either is missing, indexOf returns -1 and setSpan throws for a
     * negative start.
     */
    private void setupTermsLabel() {
        final String privacyPolicy = getString(R.string.privacy_policy);
        final String termsOfUse = getString(R.string.terms_of_use);
        final String format = getString(R.string.sign_up_label);

        // The arguments go in the order terms, then privacy. Where each one appears in the text is
        // decided by the format's placeholders.
        final String content = String.format(format, termsOfUse, privacyPolicy);
        // indexOf takes the first occurrence. For example, in "By signing up you accept Terms and
        // Privacy" with terms "Terms" and privacy "Privacy", the bold spans cover 25–30 and 35–42.
        final int termsOfUseStart = content.indexOf(termsOfUse);
        final int privacyPolicyStart = content.indexOf(privacyPolicy);
        final SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD), termsOfUseStart, termsOfUseStart + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD), privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        labelText.setText(spannableString);
    }

    private void observeViewModel() {
        // A resource-id error only shows a toast. This observer does not touch the button or the
        // message text.
        viewModel.getErrorResEvent().observe(this, r -> {
            final Integer textResId = r.getContentIfNotHandled();
            if (textResId != null) {
                Toast.makeText(this, getString(textResId), Toast.LENGTH_LONG).show();
            }
        });

        viewModel.getSignupEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final SignupViewModel.SignupResult data = r.getContentIfNotHandled();
            if (data != null) {
                // A successful signup needs both credentials back before logging in. The button is
                // re-enabled first, and the login then runs with the e-mail and password carried
                // in the result.
                if (data.isSuccess() && data.getEmail() != null && data.getPassword() != null) {
                    setSignupEnabled(true);
                    viewModel.login(
                            data.getEmail(), data.getPassword()
                    );
                } else {
                    setSignupEnabled(true);
                    // On failure the password field is cleared, so the user must retype it. A null
                    // or empty server message falls back to sign_up_error_label.
                    passwordInput.setText("");
                    messageText.setText(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.sign_up_error_label) : data.getMessage());
                    messageText.setVisibility(View.VISIBLE);
                    messageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    // Scrolls to the bottom so the message below the form is visible.
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });

        viewModel.getLoginEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final SignupViewModel.SignupData data = r.getContentIfNotHandled();
            if (data != null) {
                // Saves the user and session id exactly as given and then calls loadAccount, which
                // leads to the account event below.
                sessionManager.saveSession(data.getUser(), data.getSessionId());
                viewModel.loadAccount();
            }
        });

        viewModel.getAccountEvent().observe(this, r -> {
            //noinspection ConstantConditions
            final SignupViewModel.SignupOutcome data = r.getContentIfNotHandled();
            if (data != null) {
                // The token is stored only on success with a non-null token. Otherwise the session
                // saved by the login step is cleared, and the screen closes either way.
                if (data.isSuccess() && data.getToken() != null) {
                    sessionManager.setToken(data.getToken());
                } else {
                    sessionManager.clearSession();
                }
                finish();
            }
        });
    }

    /**
     * Each text field gets its own error text on its own layout. The two e-mail fields are
     * cross-linked so each compares itself with the other. Each watcher sets an error only on its
     * own layout, so editing one e-mail field does not refresh the other field's error.
     */
    private void setupValidators() {
        firstNameInput.addTextChangedListener(new TextValidationWatcher(firstNameLayout, getString(R.string.invalid_first_name)));
        lastNameInput.addTextChangedListener(new TextValidationWatcher(lastNameLayout, getString(R.string.invalid_last_name)));

        passwordInput.addTextChangedListener(new TextValidationWatcher(passwordLayout, getString(R.string.invalid_password)));

        final String invalidEmail = getString(R.string.invalid_email);
        final String mismatchedEmails = getString(R.string.mismatched_emails);
        emailInput.addTextChangedListener(new MatchingEmailWatcher(
                emailLayout, confirmEmailInput, invalidEmail, mismatchedEmails
        ));
        confirmEmailInput.addTextChangedListener(new MatchingEmailWatcher(
                confirmEmailLayout, emailInput, invalidEmail, mismatchedEmails
        ));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((RJApplication) getApplicationContext()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // The view model is created before the views are looked up, since observeViewModel and the
        // click handler below both use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignupViewModel.class);

        final Toolbar toolbar = findViewById(R.id.signup_toolbar);
        final TextView title = toolbar.findViewById(R.id.material_toolbar_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.sign_up);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        firstNameInput = findViewById(R.id.first_name_edit_text);
        lastNameInput = findViewById(R.id.last_name_edit_text);
        emailInput = findViewById(R.id.email_edit_text);
        confirmEmailInput = findViewById(R.id.confirm_email_edit_text);
        passwordInput = findViewById(R.id.password_edit_text);
        scrollView = findViewById(R.id.scroll);
        messageText = findViewById(R.id.message_text);
        signupButton = findViewById(R.id.signup_btn);
        labelText = findViewById(R.id.label);
        firstNameLayout = findViewById(R.id.first_name_input_layout);
        lastNameLayout = findViewById(R.id.last_name_input_layout);
        emailLayout = findViewById(R.id.email_input_layout);
        confirmEmailLayout = findViewById(R.id.confirm_email_input_layout);
        passwordLayout = findViewById(R.id.password_input_layout);

        // Validators, the label and the button handler only need the views found above. The
        // observers are registered last, once every view field they touch is set.
        setupValidators();
        setupTermsLabel();
        setupSignupButton();
        observeViewModel();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like the back button, so it follows the same back handling as the system
            // key.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Flags an empty e-mail, or one that differs from the other (non-empty) e-mail field.
    private static class MatchingEmailWatcher implements TextWatcher {

        /**
         * The layout that receives this watcher's error text. The watched field's own text comes
         * in through afterTextChanged.
         */
        private TextInputLayout layout;
        /**
         * The partner e-mail field whose current text this watcher compares against.
         */
        private TextInputEditText matchField;
        private String errorMessage;
        private String mismatchMessage;

        MatchingEmailWatcher(TextInputLayout layout, TextInputEditText match, String error, String mismatchMessage) {
            this.layout = layout;
            this.matchField = match;
            this.errorMessage = error;
            this.mismatchMessage = mismatchMessage;
        }

        /**
         * This watcher does nothing before a change.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * This watcher does nothing during a change; all the work happens after it.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String inputText = s.toString();
            final String matchText = matchField.getText() != null ? matchField.getText().toString() : "";
            layout.setError(
                    inputText.isEmpty() ? errorMessage : (!inputText.equals(matchField.getEditableText().toString()) && !matchText.isEmpty()) ? mismatchMessage : null
            );
        }
    }

}
