/*
 * Inflates the fragment_pager_list layout, whose root is a RecyclerView, and exposes that root
 * both through getRoot and as pagerListRecyclerView. Bind does no ID lookups. It only rejects null
 * and casts, so any RecyclerView root is accepted.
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

/** A view binding for {@link RecyclerView} that is used to obtain references to child views. */
public final class FragmentPagerListBinding implements ViewBinding {
  @NonNull private final RecyclerView rootView;

  /**
   * Same object as rootView, because bind casts the root rather than searching for a child.
   */
  @NonNull public final RecyclerView pagerListRecyclerView;

  private FragmentPagerListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView pagerListRecyclerView) {
    this.rootView = rootView;
    this.pagerListRecyclerView = pagerListRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. With attachToParent true, addView requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pager_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerListBinding bind(@NonNull View rootView) {
    // Explicit null check, because no findViewById call exists to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RecyclerView.
    RecyclerView pagerListRecyclerView = (RecyclerView) rootView;

    return new FragmentPagerListBinding((RecyclerView) rootView, pagerListRecyclerView);
  }
}
