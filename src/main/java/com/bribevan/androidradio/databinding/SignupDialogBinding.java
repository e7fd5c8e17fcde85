/*
 * Binds the signup dialog layout, a ConstraintLayout root holding cancel, login and signup
 * buttons, a title and a description, an image and three guidelines, to typed fields. The inflate
 * overloads inflate signup_dialog and pass the root to bind, which is the only caller of the
 * private constructor. bind checks nine children in a fixed order and stops at the first one
 * missing, throwing NullPointerException with its resource name. The root is exposed twice,
 * through getRoot and through signupDialogRoot, and both refer to the same object.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribevan.androidradio.R;

public final class SignupDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton signupDialogCancelButton;

  @NonNull
  public final TextView signupDialogDesc;

  @NonNull
  public final Guideline signupDialogEndGuideline;

  @NonNull
  public final MaterialButton signupDialogLoginButton;

  @NonNull
  public final Guideline signupDialogMiddleGuideline;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is always the same
   * instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout signupDialogRoot;

  @NonNull
  public final MaterialButton signupDialogSignupButton;

  @NonNull
  public final Guideline signupDialogStartGuideline;

  @NonNull
  public final TextView signupDialogTitle;

  @NonNull
  public final ImageView signupImage;

  private SignupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton signupDialogCancelButton, @NonNull TextView signupDialogDesc,
      @NonNull Guideline signupDialogEndGuideline, @NonNull MaterialButton signupDialogLoginButton,
      @NonNull Guideline signupDialogMiddleGuideline, @NonNull ConstraintLayout signupDialogRoot,
      @NonNull MaterialButton signupDialogSignupButton,
      @NonNull Guideline signupDialogStartGuideline, @NonNull TextView signupDialogTitle,
      @NonNull ImageView signupImage) {
    this.rootView = rootView;
    this.signupDialogCancelButton = signupDialogCancelButton;
    this.signupDialogDesc = signupDialogDesc;
    this.signupDialogEndGuideline = signupDialogEndGuideline;
    this.signupDialogLoginButton = signupDialogLoginButton;
    this.signupDialogMiddleGuideline = signupDialogMiddleGuideline;
    this.signupDialogRoot = signupDialogRoot;
    this.signupDialogSignupButton = signupDialogSignupButton;
    this.signupDialogStartGuideline = signupDialogStartGuideline;
    this.signupDialogTitle = signupDialogTitle;
    this.signupImage = signupImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the dialog's own root; with attach
    // true the inflater would return the parent, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.signup_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupDialogBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // The order of the checks decides which id is reported: if both the description and the title
    // are missing, the message names signup_dialog_desc, since it is checked second and the title
    // eighth.
    missingId: {
      id = R.id.signup_dialog_cancel_button;
      MaterialButton signupDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.signup_dialog_desc;
      TextView signupDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogDesc == null) {
        break missingId;
      }

      id = R.id.signup_dialog_end_guideline;
      Guideline signupDialogEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogEndGuideline == null) {
        break missingId;
      }

      id = R.id.signup_dialog_login_button;
      MaterialButton signupDialogLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogLoginButton == null) {
        break missingId;
      }

      id = R.id.signup_dialog_middle_guideline;
      Guideline signupDialogMiddleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogMiddleGuideline == null) {
        break missingId;
      }

      // The root is cast rather than found; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the signup button, start guideline, title and image are
      // checked.
      ConstraintLayout signupDialogRoot = (ConstraintLayout) rootView;

      id = R.id.signup_dialog_signup_button;
      MaterialButton signupDialogSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogSignupButton == null) {
        break missingId;
      }

      id = R.id.signup_dialog_start_guideline;
      Guideline signupDialogStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogStartGuideline == null) {
        break missingId;
      }

      id = R.id.signup_dialog_title;
      TextView signupDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (signupDialogTitle == null) {
        break missingId;
      }

      id = R.id.signup_image;
      ImageView signupImage = ViewBindings.findChildViewById(rootView, id);
      if (signupImage == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside signupDialogRoot, so the two constructor
      // arguments are the same view.
      return new SignupDialogBinding((ConstraintLayout) rootView, signupDialogCancelButton,
          signupDialogDesc, signupDialogEndGuideline, signupDialogLoginButton,
          signupDialogMiddleGuideline, signupDialogRoot, signupDialogSignupButton,
          signupDialogStartGuideline, signupDialogTitle, signupImage);
    }
    // id holds the last id assigned before the break, the one whose lookup failed; getResourceName
    // turns it into a "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
