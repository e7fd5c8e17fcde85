/*
 * Binds the playlist details layout, whose root is a SwipeRefreshLayout. Inside the root, bind
 * looks up a coordinator, an app bar, a collapsing toolbar layout, a toolbar and its title text, a
 * done text, a ComposeView top section and a RecyclerView. The root is exposed twice, as the
 * private rootView behind getRoot and as the public swiperefresh field, and both refer to the same
 * object. The eight child lookups run in alphabetical id order and stop at the first missing one.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bribevan.androidradio.R;

public final class FragmentMyPlaylistDetailsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * A TextView rather than a button; any click handling is attached by the caller.
   */
  @NonNull
  public final TextView done;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, published so callers can drive the refresh state without casting
   * getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Found only; any Compose content for the top section is set by the caller.
   */
  @NonNull
  public final ComposeView topSectionComposeView;

  private FragmentMyPlaylistDetailsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView done,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull ComposeView topSectionComposeView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.done = done;
    this.recyclerView = recyclerView;
    this.swiperefresh = swiperefresh;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.topSectionComposeView = topSectionComposeView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching happens next and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_playlist_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPlaylistDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break reports the first missing view. For example,
    // with the toolbar absent, the first five lookups succeed, swiperefresh is assigned, then id
    // holds the toolbar's value and the message names it.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root view itself is the swipe-refresh layout.
      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

      // The root cast above leaves id unchanged, so any failure from here on names one of the
      // three remaining lookups.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_section_compose_view;
      ComposeView topSectionComposeView = ViewBindings.findChildViewById(rootView, id);
      if (topSectionComposeView == null) {
        break missingId;
      }

      // The same root is cast twice. A root that is not a SwipeRefreshLayout already throws
      // ClassCastException at the earlier cast, before the toolbar lookups run.
      return new FragmentMyPlaylistDetailsBinding((SwipeRefreshLayout) rootView, appBarLayout,
          collapsingToolbarLayout, coordinatorLayout, done, recyclerView, swiperefresh, toolbar,
          toolbarTitle, topSectionComposeView);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows a readable
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
