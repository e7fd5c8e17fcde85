/*
 * Binds the home_browse_special_fragment layout, which has a progress bar, a list, a
 * pull-to-refresh container and a Compose toolbar under a ConstraintLayout root. Both inflate
 * overloads build the view tree and pass it to bind; callers that already have a tree call bind
 * directly. bind looks up each required child by id, in field order, and constructs the binding
 * only when all four are found. Otherwise it throws, naming the first id it could not find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class HomeBrowseSpecialFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final ComposeView toolbar;

  private HomeBrowseSpecialFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull ComposeView toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swiperefresh = swiperefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBrowseSpecialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBrowseSpecialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, while a non-null parent still supplies layout params. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.home_browse_special_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBrowseSpecialFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HomeBrowseSpecialFragmentBinding((ConstraintLayout) rootView, progressBar,
          recyclerView, swiperefresh, toolbar);
    }
    // Example: if recycler_view is absent, id still holds R.id.recycler_view here and the message
    // ends in "id/recycler_view". The swiperefresh and toolbar lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
