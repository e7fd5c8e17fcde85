/*
 * Binds the category_grid_recycler_view layout, whose root is itself the RecyclerView, so bind
 * needs no child lookup and only casts the root. The rootView field and
 * listingCategoriesRecyclerView therefore hold the same object.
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

public final class CategoryGridRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView listingCategoriesRecyclerView;

  private CategoryGridRecyclerViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView listingCategoriesRecyclerView) {
    this.rootView = rootView;
    this.listingCategoriesRecyclerView = listingCategoriesRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryGridRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryGridRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here, and when attachToParent is true it must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.category_grid_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryGridRecyclerViewBinding bind(@NonNull View rootView) {
    // This binding has no missing-ID path. Its only checks are this explicit null test and the
    // cast below, which throws ClassCastException if the root is not a RecyclerView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView listingCategoriesRecyclerView = (RecyclerView) rootView;

    return new CategoryGridRecyclerViewBinding((RecyclerView) rootView,
        listingCategoriesRecyclerView);
  }
}
