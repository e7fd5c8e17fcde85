/*
 * Gives typed access to every view of the signup layout, whose root is a CoordinatorLayout, plus a
 * nested binding for the included toolbar. inflate inflates the layout and passes the root to
 * bind. bind looks up seventeen children in a fixed order and stops at the first missing one,
 * throwing a NullPointerException that names its id. Otherwise it hands them all to the private
 * constructor, so every looked-up field of a built binding holds a view.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bribevan.androidradio.R;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayout; bind passes the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bottomLabel;

  @NonNull
  public final TextInputEditText confirmEmailEditText;

  @NonNull
  public final TextInputLayout confirmEmailInputLayout;

  /**
   * Not looked up by id: it is the root view cast to CoordinatorLayout, so it needs no id of its
   * own in the layout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final MaterialButton signupBtn;

  @NonNull
  public final ProgressBar signupProgressBar;

  /**
   * A binding, not a view. bind finds the included toolbar's root by id and wraps it with
   * RjAppToolbarBinding.bind, so its child views are reached through this object.
   */
  @NonNull
  public final RjAppToolbarBinding signupToolbar;

  @NonNull
  public final TextInputEditText usernameEditText;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  /**
   * Private so that bind is the one way to build an instance, which keeps every looked-up view
   * null-checked before it is assigned.
   */
  private ActivitySignupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView bottomLabel, @NonNull TextInputEditText confirmEmailEditText,
      @NonNull TextInputLayout confirmEmailInputLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameInputLayout, @NonNull TextInputEditText lastNameEditText,
      @NonNull TextInputLayout lastNameInputLayout, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout, @NonNull ScrollView scroll,
      @NonNull MaterialButton signupBtn, @NonNull ProgressBar signupProgressBar,
      @NonNull RjAppToolbarBinding signupToolbar, @NonNull TextInputEditText usernameEditText,
      @NonNull TextInputLayout usernameInputLayout) {
    this.rootView = rootView;
    this.bottomLabel = bottomLabel;
    this.confirmEmailEditText = confirmEmailEditText;
    this.confirmEmailInputLayout = confirmEmailInputLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.scroll = scroll;
    this.signupBtn = signupBtn;
    this.signupProgressBar = signupProgressBar;
    this.signupToolbar = signupToolbar;
    this.usernameEditText = usernameEditText;
    this.usernameInputLayout = usernameInputLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params; attaching is left to addView below, so a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break from the labelled block leaves it pointing
    // at the first missing view, which the code after the block reports.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first is named. For
      // example, with both email_edit_text and scroll absent, the message names email_edit_text.
      id = R.id.bottom_label;
      TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = R.id.confirm_email_edit_text;
      TextInputEditText confirmEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailEditText == null) {
        break missingId;
      }

      id = R.id.confirm_email_input_layout;
      TextInputLayout confirmEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInputLayout == null) {
        break missingId;
      }

      // A cast, not a lookup: a root of another type throws ClassCastException instead of the
      // missing-id NullPointerException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The button and progress bar are required like every other looked-up view; a layout lacking
      // either cannot be bound.
      id = R.id.signup_btn;
      MaterialButton signupBtn = ViewBindings.findChildViewById(rootView, id);
      if (signupBtn == null) {
        break missingId;
      }

      id = R.id.signup_progress_bar;
      ProgressBar signupProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signupProgressBar == null) {
        break missingId;
      }

      id = R.id.signup_toolbar;
      // Found as a plain View because only the included layout's root is needed here; its own
      // children are resolved by RjAppToolbarBinding.bind after this null check.
      View signupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (signupToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_signupToolbar = RjAppToolbarBinding.bind(signupToolbar);

      // Lookups continue after the toolbar binding is built, so a missing username view is
      // reported only after RjAppToolbarBinding.bind has already run.
      id = R.id.username_edit_text;
      TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.username_input_layout;
      TextInputLayout usernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputLayout == null) {
        break missingId;
      }

      // The root is cast a second time here; rootView and coordinatorLayout end up as the same
      // CoordinatorLayout.
      return new ActivitySignupBinding((CoordinatorLayout) rootView, bottomLabel,
          confirmEmailEditText, confirmEmailInputLayout, coordinatorLayout, emailEditText,
          emailInputLayout, firstNameEditText, firstNameInputLayout, lastNameEditText,
          lastNameInputLayout, passwordEditText, passwordInputLayout, scroll, signupBtn,
          signupProgressBar, binding_signupToolbar, usernameEditText, usernameInputLayout);
    }
    // getResourceName turns the saved int id into its resource name for the message; this runs
    // only after a break, never on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
