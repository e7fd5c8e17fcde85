/*
 * Binds the live_section_view layout, whose root is a LinearLayout rather than a ConstraintLayout.
 * bind looks up an icon, a text view and an inner ConstraintLayout by id. It builds the binding
 * only when all three exist, and inflate routes through the same bind.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class LiveSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nowIconView;

  @NonNull
  public final TextView nowTextView;

  /**
   * nowView is an inner ConstraintLayout found by id, not the root, so it is a separate object
   * from getRoot().
   */
  @NonNull
  public final ConstraintLayout nowView;

  private LiveSectionViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView nowIconView,
      @NonNull TextView nowTextView, @NonNull ConstraintLayout nowView) {
    this.rootView = rootView;
    this.nowIconView = nowIconView;
    this.nowTextView = nowTextView;
    this.nowView = nowView;
  }

  /**
   * Returns LinearLayout, matching the cast in bind; changing the layout's root type requires
   * changing both.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSectionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The icon and text lookups search the whole tree under the root, so they succeed whether
      // these views sit directly in the LinearLayout or inside nowView.
      id = R.id.now_icon_view;
      ImageView nowIconView = ViewBindings.findChildViewById(rootView, id);
      if (nowIconView == null) {
        break missingId;
      }

      id = R.id.now_text_view;
      TextView nowTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowTextView == null) {
        break missingId;
      }

      id = R.id.now_view;
      ConstraintLayout nowView = ViewBindings.findChildViewById(rootView, id);
      if (nowView == null) {
        break missingId;
      }

      // The cast is to LinearLayout, so a root of any other type throws ClassCastException here
      // even after all three children were found.
      return new LiveSectionViewBinding((LinearLayout) rootView, nowIconView, nowTextView, nowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
