/*
 * Wraps the slider_view layout, whose root is a RecyclerView, in the same way. inflate creates the
 * view and bind casts it, so rootView and sliderRecyclerView end up holding one and the same
 * object.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class SliderViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView sliderRecyclerView;

  private SliderViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView sliderRecyclerView) {
    this.rootView = rootView;
    this.sliderRecyclerView = sliderRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are generated for the root, and the root is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderViewBinding bind(@NonNull View rootView) {
    // A null view is rejected before any cast, with an exception whose message is the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView sliderRecyclerView = (RecyclerView) rootView;

    return new SliderViewBinding((RecyclerView) rootView, sliderRecyclerView);
  }
}
