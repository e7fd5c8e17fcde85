/*
 * Binds the stories_home_browse_section_item layout, which consists of a single RecyclerView root.
 * inflate builds that view, optionally adds it to a parent and hands it to bind. The
 * storiesRecyclerView field and getRoot return the same instance.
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

public final class StoriesHomeBrowseSectionItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView storiesRecyclerView;

  private StoriesHomeBrowseSectionItemBinding(@NonNull RecyclerView rootView,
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
  public static StoriesHomeBrowseSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoriesHomeBrowseSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it while keeping
    // the attaching in one place, the addView call below.
    View root = inflater.inflate(R.layout.stories_home_browse_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesHomeBrowseSectionItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a RecyclerView, so bind accepts any
    // RecyclerView, not only one from this layout.
    RecyclerView storiesRecyclerView = (RecyclerView) rootView;

    return new StoriesHomeBrowseSectionItemBinding((RecyclerView) rootView,
        storiesRecyclerView);
  }
}
