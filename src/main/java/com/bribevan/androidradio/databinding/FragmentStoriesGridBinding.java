/*
 * Binds the stories grid layout, whose root is a LinearLayout, to a RecyclerView, a
 * SwipeRefreshLayout and an included toolbar. The included toolbar is wrapped in its own
 * RjAppToolbarBinding rather than exposed as a raw view. Both inflate overloads inflate the layout
 * and pass the root to bind. bind checks each child in order and throws on the first one that is
 * missing.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class FragmentStoriesGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentStoriesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout fragmentStoriesSwipeRefresh;

  /**
   * Binding for the included toolbar layout, not a view; its own fields give access to the
   * toolbar's children.
   */
  @NonNull
  public final RjAppToolbarBinding fragmentStoriesToolbar;

  private FragmentStoriesGridBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentStoriesRecyclerView,
      @NonNull SwipeRefreshLayout fragmentStoriesSwipeRefresh,
      @NonNull RjAppToolbarBinding fragmentStoriesToolbar) {
    this.rootView = rootView;
    this.fragmentStoriesRecyclerView = fragmentStoriesRecyclerView;
    this.fragmentStoriesSwipeRefresh = fragmentStoriesSwipeRefresh;
    this.fragmentStoriesToolbar = fragmentStoriesToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoriesGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoriesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so the inflater always returns the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_stories_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoriesGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_stories_recycler_view;
      RecyclerView fragmentStoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_stories_swipe_refresh;
      SwipeRefreshLayout fragmentStoriesSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoriesSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.fragment_stories_toolbar;
      // Found as a plain View because it is the root of an included layout; its typed children
      // come from the nested binding.
      View fragmentStoriesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoriesToolbar == null) {
        break missingId;
      }
      // Builds the toolbar binding from the included view before the outer binding is built.
      RjAppToolbarBinding binding_fragmentStoriesToolbar = RjAppToolbarBinding.bind(fragmentStoriesToolbar);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentStoriesGridBinding((LinearLayout) rootView, fragmentStoriesRecyclerView,
          fragmentStoriesSwipeRefresh, binding_fragmentStoriesToolbar);
    }
    // Reports only the first missing ID in lookup order, as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
