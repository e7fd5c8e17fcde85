/*
 * Gives typed access to the views of the activity_edit_profile layout: the input layouts, the
 * buttons, a progress bar, a scroll view, a profile image and an included toolbar. The inflate
 * overloads create the layout and hand its root to bind. bind looks up each child by id under that
 * root in a fixed order and builds the immutable holder only when every lookup succeeds. The first
 * id not found stops the lookups and is reported in a NullPointerException. A layout edit that
 * drops or renames one of these ids therefore fails when bind runs, not later when a field is
 * used.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.bribevan.androidradio.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout bioInputLayout;

  @NonNull
  public final MaterialButton changePhotoBtn;

  @NonNull
  public final TextView editPersonalDetailsBtn;

  @NonNull
  public final TextView editProfileChangePasswordBtn;

  @NonNull
  public final TextView editProfileDeactivateBtn;

  @NonNull
  public final ProgressBar editProfileProgressBar;

  /**
   * Points at the same ConstraintLayout as rootView. bind takes it from the root by a cast; it is
   * not found by id.
   */
  @NonNull
  public final ConstraintLayout editProfileRoot;

  /**
   * Held as a nested binding rather than a View. bind finds the included toolbar view and binds it
   * through RjAppToolbarBinding, so the toolbar's own children are reached through this field.
   */
  @NonNull
  public final RjAppToolbarBinding editProfileToolbar;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShapeableImageView userProfileImageView;

  @NonNull
  public final TextInputLayout usernameInputLayout;

  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout bioInputLayout, @NonNull MaterialButton changePhotoBtn,
      @NonNull TextView editPersonalDetailsBtn, @NonNull TextView editProfileChangePasswordBtn,
      @NonNull TextView editProfileDeactivateBtn, @NonNull ProgressBar editProfileProgressBar,
      @NonNull ConstraintLayout editProfileRoot, @NonNull RjAppToolbarBinding editProfileToolbar,
      @NonNull TextInputLayout emailInputLayout, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull TextInputLayout lastNameInputLayout, @NonNull NestedScrollView scrollView,
      @NonNull ShapeableImageView userProfileImageView,
      @NonNull TextInputLayout usernameInputLayout) {
    this.rootView = rootView;
    this.bioInputLayout = bioInputLayout;
    this.changePhotoBtn = changePhotoBtn;
    this.editPersonalDetailsBtn = editPersonalDetailsBtn;
    this.editProfileChangePasswordBtn = editProfileChangePasswordBtn;
    this.editProfileDeactivateBtn = editProfileDeactivateBtn;
    this.editProfileProgressBar = editProfileProgressBar;
    this.editProfileRoot = editProfileRoot;
    this.editProfileToolbar = editProfileToolbar;
    this.emailInputLayout = emailInputLayout;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastNameInputLayout = lastNameInputLayout;
    this.scrollView = scrollView;
    this.userProfileImageView = userProfileImageView;
    this.usernameInputLayout = usernameInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards means inflate returns the layout root itself,
    // which is the view bind expects. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null breaks out of this labelled block and skips the return. id
    // still holds the id just tried, so the code after the block can name it. For example, if
    // bio_input_layout is found but change_photo_btn is not, control leaves at the second check
    // with id set to R.id.change_photo_btn.
    missingId: {
      id = R.id.bio_input_layout;
      TextInputLayout bioInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bioInputLayout == null) {
        break missingId;
      }

      id = R.id.change_photo_btn;
      MaterialButton changePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePhotoBtn == null) {
        break missingId;
      }

      id = R.id.edit_personal_details_btn;
      TextView editPersonalDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (editPersonalDetailsBtn == null) {
        break missingId;
      }

      id = R.id.edit_profile_change_password_btn;
      TextView editProfileChangePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (editProfileChangePasswordBtn == null) {
        break missingId;
      }

      id = R.id.edit_profile_deactivate_btn;
      TextView editProfileDeactivateBtn = ViewBindings.findChildViewById(rootView, id);
      if (editProfileDeactivateBtn == null) {
        break missingId;
      }

      id = R.id.edit_profile_progress_bar;
      ProgressBar editProfileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (editProfileProgressBar == null) {
        break missingId;
      }

      // The root doubles as editProfileRoot, so there is no lookup or null check for it. A root
      // that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout editProfileRoot = (ConstraintLayout) rootView;

      id = R.id.edit_profile_toolbar;
      View editProfileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editProfileToolbar == null) {
        break missingId;
      }
      // Runs only after the included view is found. Any exception thrown by
      // RjAppToolbarBinding.bind propagates out of this method unchanged, not through the
      // missing-id message below.
      RjAppToolbarBinding binding_editProfileToolbar = RjAppToolbarBinding.bind(editProfileToolbar);

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_profile_image_view;
      ShapeableImageView userProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImageView == null) {
        break missingId;
      }

      id = R.id.username_input_layout;
      TextInputLayout usernameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups have succeeded, so every field of the holder is
      // non-null.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, bioInputLayout,
          changePhotoBtn, editPersonalDetailsBtn, editProfileChangePasswordBtn,
          editProfileDeactivateBtn, editProfileProgressBar, editProfileRoot,
          binding_editProfileToolbar, emailInputLayout, firstNameInputLayout, lastNameInputLayout,
          scrollView, userProfileImageView, usernameInputLayout);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry).
    // The message then names the id as written in the layout instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
