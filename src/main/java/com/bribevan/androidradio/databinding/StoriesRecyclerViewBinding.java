/*
 * Wraps the stories_recycler_view layout, whose root is itself the RecyclerView. As a result,
 * getRoot() and storiesRecyclerView return the same object. Both inflate overloads build the view
 * tree and hand it to bind, which only checks for null and casts.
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

public final class StoriesRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView storiesRecyclerView;

  private StoriesRecyclerViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView storiesRecyclerView) {
    this.rootView = rootView;
    this.storiesRecyclerView = storiesRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoriesRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoriesRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params, but the root is attached only by
    // the explicit addView below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.stories_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesRecyclerViewBinding bind(@NonNull View rootView) {
    // This check runs despite @NonNull because the annotation does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the root is the list. A root of any other type fails here
    // with ClassCastException.
    RecyclerView storiesRecyclerView = (RecyclerView) rootView;

    return new StoriesRecyclerViewBinding((RecyclerView) rootView, storiesRecyclerView);
  }
}
