/*
 * Binds the profile image layout, whose ConstraintLayout root holds one ShapeableImageView. The
 * root is stored twice, as the private rootView behind getRoot and as the public container field.
 * Because bind needs only a single lookup, it throws directly instead of using a labelled block.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class FragmentProfileImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView profileIv;

  private FragmentProfileImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ShapeableImageView profileIv) {
    this.rootView = rootView;
    this.container = container;
    this.profileIv = profileIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching is done next and requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileImageBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up as a child, so a root that is not a ConstraintLayout
    // throws ClassCastException before the image view is searched.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.profile_iv;
    ShapeableImageView profileIv = ViewBindings.findChildViewById(rootView, id);
    // A missing image view is reported by its resource name, using the same message format as the
    // other bindings.
    if (profileIv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // One object fills both slots, so anything done through container also changes the view
    // returned by getRoot.
    return new FragmentProfileImageBinding(container, container, profileIv);
  }
}
