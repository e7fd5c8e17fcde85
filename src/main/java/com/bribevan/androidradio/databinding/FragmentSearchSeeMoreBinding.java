/*
 * Binds the fragment_search_see_more layout: a LinearLayout with a loading ProgressBar, a
 * RecyclerView and an included toolbar exposed as an RjAppToolbarBinding. Both inflate overloads
 * end in bind. bind resolves the three children by ID and either returns a complete binding or
 * reports the first missing ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class FragmentSearchSeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding wrapped around the included toolbar view, not the view itself.
   */
  @NonNull
  public final RjAppToolbarBinding toolbar;

  private FragmentSearchSeeMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull RecyclerView recyclerView,
      @NonNull RjAppToolbarBinding toolbar) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters, and the attachToParent branch below needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_search_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSeeMoreBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order loading_progress_bar, recycler_view, toolbar. id is reassigned
    // before each lookup, so the error path after the block names the child that failed.
    missingId: {
      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only once the toolbar view exists; the nested binding is created from it before
      // the outer binding is constructed.
      RjAppToolbarBinding binding_toolbar = RjAppToolbarBinding.bind(toolbar);

      // The root is cast to LinearLayout last, so another root type throws ClassCastException
      // instead of the missing-ID error.
      return new FragmentSearchSeeMoreBinding((LinearLayout) rootView, loadingProgressBar,
          recyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
