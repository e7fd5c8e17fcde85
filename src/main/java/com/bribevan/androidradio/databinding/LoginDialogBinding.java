/*
 * Binds the login_dialog layout, whose ScrollView root holds email and password inputs with their
 * labels, plus a forgot-password label, a message label and a progress bar. bind first casts the
 * root to ScrollView and then looks up seven children in a fixed order. The first child not found
 * breaks out of the labeled block and causes a NullPointerException naming that id. When all are
 * found, the private constructor stores them, and the root is stored twice, as rootView and as
 * ScrollView01.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as the root returned by getRoot, set from the cast of rootView in bind.
   */
  @NonNull
  public final ScrollView ScrollView01;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView forgotPasswordLabel;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ProgressBar progressIndicator;

  private LoginDialogBinding(@NonNull ScrollView rootView, @NonNull ScrollView ScrollView01,
      @NonNull EditText emailEditText, @NonNull TextView emailLabel,
      @NonNull TextView forgotPasswordLabel, @NonNull TextView messageLabel,
      @NonNull EditText passwordEditText, @NonNull TextView passwordLabel,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.ScrollView01 = ScrollView01;
    this.emailEditText = emailEditText;
    this.emailLabel = emailLabel;
    this.forgotPasswordLabel = forgotPasswordLabel;
    this.messageLabel = messageLabel;
    this.passwordEditText = passwordEditText;
    this.passwordLabel = passwordLabel;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a parent that is passed in still supplies layout
    // params to the inflated root.
    View root = inflater.inflate(R.layout.login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a ScrollView fails with
    // ClassCastException even if every child exists.
    ScrollView ScrollView01 = (ScrollView) rootView;

    int id;
    missingId: {
      // Lookups run in this order: email input, email label, forgot-password label, message label,
      // password input, password label, progress bar. When several views are absent, the error
      // names the first of these.
      id = R.id.email_edit_text;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = rootView.findViewById(id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.forgot_password_label;
      TextView forgotPasswordLabel = rootView.findViewById(id);
      if (forgotPasswordLabel == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = rootView.findViewById(id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = rootView.findViewById(id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new LoginDialogBinding((ScrollView) rootView, ScrollView01, emailEditText, emailLabel,
          forgotPasswordLabel, messageLabel, passwordEditText, passwordLabel, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
