/*
 * Lets the user change their password. A button tap sends the three field values to
 * ChangePasswordViewModel, and observers turn the view model's events into a failure toast, the
 * button state, keyboard hiding, message visibility and the final result. If the change succeeds
 * and the result carries a password, the stored account password preference is removed and the
 * screen closes. Any other result appears in the message line in the accent colour.
 */
package com.bribevan.androidradio.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.util.KeyboardHelper;

import java.util.Objects;

public class ChangePasswordActivity extends AppCompatActivity {

	private TextInputEditText currentPasswordEdit;
	private TextInputEditText newPasswordEdit;
	private TextInputEditText confirmPasswordEdit;
	private TextView messageText;
	private NestedScrollView scrollView;
	private Button changeButton;

	/**
	 * Package-private and expected to be set by the appComponent.inject call at the top of
	 * onCreate, which runs before ViewModelProviders.of reads it.
	 */
	ChangePasswordViewModel.Factory viewModelFactory;

	private ChangePasswordViewModel viewModel;

	private void bindChangeButton() {
		// A null Editable is sent as an empty string, so changePassword always receives three
		// non-null strings. No check is made here before the call.
		changeButton.setOnClickListener(v -> {
			String current = currentPasswordEdit.getText() != null ?
				currentPasswordEdit.getText().toString() :
				"";
			String newPass = newPasswordEdit.getText() != null ?
				newPasswordEdit.getText().toString() :
				"";
			String confirmPass = confirmPasswordEdit.getText() != null ?
				confirmPasswordEdit.getText().toString() :
				"";
			viewModel.changePassword(
				current,
				newPass,
				confirmPass
			);
		});
	}

	private void observeViewModel() {
		// Objects.equals with true is false for both null and false, so the toast appears only for
		// a Boolean true event.
		viewModel.getChangeFailed().f(this, l -> {
			if ( Objects.equals(
				l.getContentIfNotHandled(),
				true
			) ) {
				Toast.makeText(
					ChangePasswordActivity.this,
					R.string.password_change_failure_toast,
					Toast.LENGTH_LONG).
					show();
			}
		});
		viewModel.getButtonEnabled().f(this, l -> {
			Boolean enabled = l.getContentIfNotHandled();
			if ( enabled != null ) {
				changeButton.setEnabled(enabled);
			}
		});
		viewModel.getHideKeyboard().f(this, l -> {
			if ( Objects.equals(
				l.getContentIfNotHandled(),
				true
			) ) {
				KeyboardHelper.hideKeyboard(ChangePasswordActivity.this);
			}
		});
		// The Integer is passed straight to setVisibility, so it must be one of View's visibility
		// constants.
		viewModel.getMessageVisibility().f(this, s -> {
			Integer visibility = s.getContentIfNotHandled();
			if ( visibility != null ) {
				messageText.setVisibility(visibility);
			}
		});
		viewModel.getChangeResult().f(this, l -> {
			ChangePasswordViewModel.PasswordChangeResult result = l.getContentIfNotHandled();
			if ( result != null ) {
				// Success needs both isSuccess and a non-null password. A success result with a
				// null password falls into the else branch and is shown like a failure, in the
				// accent colour.
				if ( result.isSuccess() && result.getPassword() != null ) {
					// Removes the saved password under pref_key_account_password. apply writes
					// asynchronously, and finish follows without waiting for it.
					PreferenceManager
						.getDefaultSharedPreferences(
							ChangePasswordActivity.this
						).edit().remove(
							"pref_key_account_password"
						).apply();
					finish();
				} else {
					messageText.setTextColor(
						e.h.h.a.d(
							this,
							R.color.colorAccent
						)
					);
					messageText.setText(result.getMessage());
				}
				scrollView.t(View.FOCUS_DOWN);
			}
		});
	}

	@Override
	public void onCreate(
		Bundle savedInstanceState
	) {
		((RJApplication) getApplicationContext()).appComponent.inject(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		Toolbar toolbar = findViewById(R.id.change_password_toolbar);
		TextView title = toolbar.findViewById(
			R.id.material_toolbar_title
		);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.change_password);
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar actionBar = H();
		if ( actionBar != null ) {
			actionBar.s( false );
			actionBar.r( true );
		}
		viewModel = ViewModelProviders
			.of(
				this,
				viewModelFactory
			).get(ChangePasswordViewModel.class);
		// Observers are registered before the views are looked up. Their callbacks use
		// changeButton, messageText and scrollView, so those fields have to be assigned before any
		// callback runs.
		observeViewModel();
		currentPasswordEdit = findViewById(
			R.id.current_password_edit_text
		);
		newPasswordEdit = findViewById(
			R.id.new_password_edit_text
		);
		confirmPasswordEdit = findViewById(
			R.id.new_password_confirm_edit_text
		);
		messageText = findViewById(R.id.message_text);
		changeButton = findViewById(R.id.change_password_btn);
		scrollView = findViewById(R.id.scroll_view);
		bindChangeButton();
	}
}
