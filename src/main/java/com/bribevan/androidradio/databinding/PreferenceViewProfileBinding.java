/*
 * Binds the preference_view_profile layout: a ConstraintLayout root holding a ShapeableImageView,
 * an arrow ImageView and two TextViews. Both inflate overloads lead to bind. bind looks up the
 * four children in alphabetical field order and returns a binding only if all are present.
 * Otherwise it throws a NullPointerException that names the first missing id by resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class PreferenceViewProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rightArrowIcon;

  @NonNull
  public final TextView userFullName;

  @NonNull
  public final ShapeableImageView userImageView;

  @NonNull
  public final TextView viewProfileTextView;

  /**
   * Called only from bind after every view has been found, so none of these arguments is null.
   */
  private PreferenceViewProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightArrowIcon, @NonNull TextView userFullName,
      @NonNull ShapeableImageView userImageView, @NonNull TextView viewProfileTextView) {
    this.rootView = rootView;
    this.rightArrowIcon = rightArrowIcon;
    this.userFullName = userFullName;
    this.userImageView = userImageView;
    this.viewProfileTextView = viewProfileTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the root gets no container LayoutParams and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that bind always receives the layout root.
    View root = inflater.inflate(R.layout.preference_view_profile, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceViewProfileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A missing view breaks out with id set to it; with user_full_name and user_image_view both
    // absent, user_full_name is reported because it is checked earlier.
    missingId: {
      id = R.id.right_arrow_icon;
      ImageView rightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIcon == null) {
        break missingId;
      }

      id = R.id.user_full_name;
      TextView userFullName = ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      id = R.id.user_image_view;
      ShapeableImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.view_profile_text_view;
      TextView viewProfileTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileTextView == null) {
        break missingId;
      }

      // A layout root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new PreferenceViewProfileBinding((ConstraintLayout) rootView, rightArrowIcon,
          userFullName, userImageView, viewProfileTextView);
    }
    // Resolves the failed id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
