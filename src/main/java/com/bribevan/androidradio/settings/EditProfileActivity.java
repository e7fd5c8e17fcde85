/*
 * Profile editing screen. It asks EditProfileViewModel to load the user's details, fills the first
 * name, last name and email fields from the result, and sends edits back through updateProfile.
 * The buttons start disabled and are switched together by the view model's form-enabled events.
 * Change-password opens ChangePasswordActivity, and deactivate asks for confirmation before
 * calling deactivateAccount. A successful login update stores the new login in shared preferences.
 * A successful profile update logs the session out, clears the view model's user and account data
 * and closes the screen.
 */
package com.bribevan.androidradio.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.google.android.material.textfield.TextInputLayout;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.backend.model.UserInfo;
import com.bribevan.androidradio.util.KeyboardHelper;
import com.bribevan.androidradio.util.TextValidationWatcher;

import java.util.Objects;

public class EditProfileActivity extends AppCompatActivity {

	private Button saveButton;
	private Button changePasswordButton;
	private Button deactivateButton;
	private TextInputLayout firstNameLayout;
	private TextInputLayout lastNameLayout;
	private TextInputLayout emailLayout;
	private TextInputEditText firstNameEdit;
	private TextInputEditText lastNameEdit;
	private TextInputEditText emailEdit;
	private TextView messageText;

	/**
	 * Used only when a profile update succeeds, to log the session out before the view model data
	 * is cleared.
	 */
	SessionManager sessionManager;

	private void bindListeners() {
		// The watchers are attached once per onCreate. The save handler below makes its own
		// emptiness check rather than reading their results.
		firstNameEdit.addTextChangedListener(new TextValidationWatcher(
			firstNameLayout,
			getString(R.string.invalid_first_name)
		));
		lastNameEdit.addTextChangedListener(new TextValidationWatcher(
			lastNameLayout,
			getString(R.string.invalid_last_name)
		));
		emailEdit.addTextChangedListener(new TextValidationWatcher(
			emailLayout,
			getString(R.string.invalid_email)
		));
		saveButton.setOnClickListener(v -> {
			Editable firstNameEditable = firstNameEdit.getText();
			String firstName = firstNameEditable != null ?
				firstNameEditable.toString() :
				"";
			Editable lastNameEditable = lastNameEdit.getText();
			String lastName = lastNameEditable != null ?
				lastNameEditable.toString() :
				"";
			Editable emailFieldEditable = emailEdit.getText();
			String emailFieldString = emailFieldEditable != null ?
				emailFieldEditable.toString() :
				"";

			// isEmpty does not trim, so a field holding only spaces passes. An empty field makes
			// the tap do nothing, and no message is shown.
			if ( firstName.isEmpty() || lastName.isEmpty() || emailFieldString.isEmpty() ) {
				return;
			}

			viewModel.updateProfile(
				firstName,
				lastName,
				emailFieldString
			);
		});
		changePasswordButton.setOnClickListener(v -> {
			Intent intent = new Intent(
				this,
				ChangePasswordActivity.class
			);
			startActivity(intent);
		});
		deactivateButton.setOnClickListener(v -> {
			KeyboardHelper.hideKeyboard(this);
			// The lambda paired with R.string.deactivate calls deactivateAccount, while the cancel
			// label is paired with a null listener.
			new f.e.b.d.t.b(this).
				B(R.string.deactivate_dialog_msg).
				H(
					R.string.deactivate,
					(dialogInterface, i) -> viewModel.deactivateAccount()
				).
				E(
					android.R.string.cancel,
					null
				).
				a().
				show();
		});
	}

	/**
	 * Expected to be set by the inject call at the top of onCreate, before ViewModelProviders.of
	 * reads it.
	 */
	EditProfileViewModel.Factory viewModelFactory;

	private EditProfileViewModel viewModel;

	private void observeViewModel() {
		viewModel.getFormEnabled().f(this, l -> {
			Boolean enabled = l.getContentIfNotHandled();
			if ( enabled != null ) {
				setFormEnabled(enabled);
			}
		});
		viewModel.getHideKeyboard().f(this, l -> {
			if ( Objects.equals(
				l.getContentIfNotHandled(),
				true
			) ) {
				KeyboardHelper.hideKeyboard(EditProfileActivity.this);
			}
		});
		viewModel.getAccountDeactivated().f(this, l -> {
			if ( Objects.equals(
				l.getContentIfNotHandled(),
				true
			) ) {
				Toast.makeText(
					EditProfileActivity.this,
					R.string.deactivate_account_toast,
					Toast.LENGTH_LONG).
					show();
			}
		});
		viewModel.getMessageVisibility().f(this, s -> {
			Integer visibility = s.getContentIfNotHandled();
			if ( visibility != null ) {
				messageText.setVisibility(visibility);
			}
		});
		viewModel.getUserInfo().f(this, l -> {
			UserInfo userInfo = l.getContentIfNotHandled();
			if ( userInfo != null ) {
				firstNameEdit.setText(userInfo.getFirstName());
				lastNameEdit.setText(userInfo.getLastName());
				emailEdit.setText(userInfo.getEmail());
			}
		});
		viewModel.getUserInfoFailed().f(this, l -> {
			// The first call takes the event content, and peekContent then reads its value. The
			// toast shows only when the content is non-null and peekContent is true.
			if ( l.getContentIfNotHandled() != null && l.peekContent() ) {
				Toast.makeText(
					EditProfileActivity.this,
					R.string.failed_user_details_toast,
					Toast.LENGTH_LONG).
					show();
			}
		});
		viewModel.getLoginUpdateResult().f(this, l -> {
			EditProfileViewModel.LoginUpdateResult loginUpdateInfo = l.getContentIfNotHandled();
			if ( loginUpdateInfo != null ) {
				// The message text is set for both outcomes. Only the colour and the stored login
				// differ: white after success, the accent colour after failure.
				messageText.setText(loginUpdateInfo.getMessage());
				TextView target = messageText;
				int color;
				if ( loginUpdateInfo.isSuccess() ) {
					// Stores the login returned in the result under pref_key_account_login. apply
					// writes asynchronously.
					PreferenceManager
						.getDefaultSharedPreferences(
							EditProfileActivity.this
						).edit().putString(
							"pref_key_account_login",
							loginUpdateInfo.getLogin()
						).apply();
					color = Color.WHITE;
				} else {
					color = e.h.h.a.d(
						this,
						R.color.colorAccent
					);
				}
				target.setTextColor(color);
			}
		});
		viewModel.getProfileUpdateResult().f(this, l -> {
			EditProfileViewModel.ProfileUpdateResult profileUpdateResult = l.getContentIfNotHandled();
			if ( profileUpdateResult != null ) {
				if ( profileUpdateResult.isSuccess() ) {
					// Logout comes first, then the two view-model clears, and finish last, so the
					// screen closes only after all three calls have returned.
					sessionManager.logout();
					viewModel.clearUserData();
					viewModel.clearAccountData();
					finish();
				} else {
					messageText.setText(profileUpdateResult.getMessage());
					messageText.setTextColor(
						e.h.h.a.d(
							this,
							R.color.colorAccent
						)
					);
					// Reached only on failure. On success the screen closes without it.
					scrollView.t(View.FOCUS_DOWN);
				}
			}
		});
	}

	private NestedScrollView scrollView;

	/**
	 * Only the three buttons are toggled. The text fields stay editable while the form is
	 * disabled.
	 */
	private void setFormEnabled(
		boolean enabled
	) {
		saveButton.setEnabled(enabled);
		changePasswordButton.setEnabled(enabled);
		deactivateButton.setEnabled(enabled);
	}

	@Override
	public void onCreate(
		Bundle savedInstanceState
	) {
		((RJApplication) getApplicationContext()).appComponent.inject(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		viewModel = ViewModelProviders
			.of(
				this,
				viewModelFactory
			).get(EditProfileViewModel.class);
		// Loading starts before the observers are registered and before the views are found. The
		// observer callbacks write to the edit fields, the buttons and messageText, so those
		// fields have to be assigned before any callback runs.
		viewModel.loadUserInfo(false);
		observeViewModel();
		Toolbar toolbar = findViewById(R.id.edit_profile_toolbar);
		TextView title = toolbar.findViewById(
			R.id.material_toolbar_title
		);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.edit_profile);
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar actionBar = H();
		if ( actionBar != null ) {
			actionBar.s( false );
			actionBar.r( true );
		}
		scrollView = findViewById(R.id.scroll_view);
		changePasswordButton = findViewById(R.id.edit_profile_change_password_btn);
		saveButton = findViewById(R.id.edit_profile_save_btn);
		deactivateButton = findViewById(R.id.edit_profile_deactivate_btn);
		firstNameLayout = findViewById(R.id.first_name_input_layout);
		lastNameLayout = findViewById(R.id.last_name_input_layout);
		emailLayout = findViewById(R.id.email_input_layout);
		firstNameEdit = findViewById(R.id.first_name_edit_text);
		lastNameEdit = findViewById(R.id.last_name_edit_text);
		emailEdit = findViewById(R.id.email_edit_text);
		messageText = findViewById(R.id.message_text);
		// The buttons stay disabled until a form-enabled event carrying true arrives from the view
		// model.
		setFormEnabled(false);
		bindListeners();
	}
}
