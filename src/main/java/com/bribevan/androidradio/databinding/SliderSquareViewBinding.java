/*
 * Gives typed access to the slider_square_view layout, whose root is itself a RecyclerView. Both
 * inflate overloads build the view and pass it to bind. bind casts the view and stores the same
 * object twice: as the private root returned by getRoot and as the public sliderSquareRecyclerView
 * field.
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

public final class SliderSquareViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView sliderSquareRecyclerView;

  private SliderSquareViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView sliderSquareRecyclerView) {
    this.rootView = rootView;
    this.sliderSquareRecyclerView = sliderSquareRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderSquareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderSquareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.slider_square_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderSquareViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView fails here with ClassCastException.
    RecyclerView sliderSquareRecyclerView = (RecyclerView) rootView;

    return new SliderSquareViewBinding((RecyclerView) rootView, sliderSquareRecyclerView);
  }
}
