/*
 * Binds a layout whose root is itself a RecyclerView. inflate builds R.layout.grid_view, and bind
 * stores that single view as both the root and homeGridRecyclerView, without any child lookup.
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

public final class GridViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView homeGridRecyclerView;

  private GridViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView homeGridRecyclerView) {
    this.rootView = rootView;
    this.homeGridRecyclerView = homeGridRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridViewBinding bind(@NonNull View rootView) {
    // bind does no child lookup, so a null rootView would otherwise fail only at the cast. This
    // check reports it first, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast instead of a search, because the root is the list. getRoot and homeGridRecyclerView
    // therefore return the same object, and a root of any other type throws ClassCastException.
    RecyclerView homeGridRecyclerView = (RecyclerView) rootView;

    return new GridViewBinding((RecyclerView) rootView, homeGridRecyclerView);
  }
}
