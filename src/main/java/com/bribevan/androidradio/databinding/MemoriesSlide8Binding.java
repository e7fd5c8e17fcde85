/*
 * Exposes the root ConstraintLayout of memories_slide8 as a ViewBinding with no other views. The
 * inflate overloads inflate unattached, add the root to parent only on request and pass it to
 * bind. bind null-checks and casts.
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
import com.bribevan.androidradio.R;

/**
 * Binding for memories_slide8, a slide of the memories screen; only its root is bound.
 */
public final class MemoriesSlide8Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MemoriesSlide8Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoriesSlide8Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoriesSlide8Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, then added to parent by hand
    // when asked. A null parent fails there.
    View root = inflater.inflate(R.layout.memories_slide8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoriesSlide8Binding bind(@NonNull View rootView) {
    // With no child lookups, only a null root is rejected here. A root of any other type than
    // ConstraintLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MemoriesSlide8Binding((ConstraintLayout) rootView);
  }
}
