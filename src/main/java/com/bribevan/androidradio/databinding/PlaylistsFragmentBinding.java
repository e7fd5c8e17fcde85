/*
 * Binds the playlists_fragment layout: a CoordinatorLayout root holding an app bar, a collapsing
 * toolbar, a tab layout, a ViewPager and an included toolbar. inflate creates the layout and
 * passes it to bind. bind resolves each required child by ID in a fixed order and throws a
 * NullPointerException naming the first one absent, so every public field of a returned instance
 * refers to a view that was found.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bribevan.androidradio.R;

public final class PlaylistsFragmentBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final CoordinatorLayout mp3sFragment;

  public final ViewPager pager;

  public final RjAppToolbarBinding playlistsToolbar;

  public final TabLayout tabLayout;

  private PlaylistsFragmentBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout mp3sFragment, ViewPager pager,
      RjAppToolbarBinding playlistsToolbar, TabLayout tabLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.mp3sFragment = mp3sFragment;
    this.pager = pager;
    this.playlistsToolbar = playlistsToolbar;
    this.tabLayout = tabLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static PlaylistsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaylistsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done separately below, so parent only lends layout params here; it must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.playlists_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaylistsFragmentBinding bind(View rootView) {
    int id;
    // On the first null lookup, control leaves this block with id still set to that view's ID.
    // Later views are skipped, and the message names exactly the one that is missing.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // mp3sFragment is the root itself, so no lookup or null check is done for it; this field and
      // getRoot return the same CoordinatorLayout.
      CoordinatorLayout mp3sFragment = (CoordinatorLayout) rootView;

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.playlists_toolbar;
      // The included toolbar is found as a plain View and then handed to RjAppToolbarBinding.bind.
      // As a result, playlistsToolbar exposes that nested binding rather than a single view.
      View playlistsToolbar = rootView.findViewById(id);
      if (playlistsToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_playlistsToolbar = RjAppToolbarBinding.bind(playlistsToolbar);

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new PlaylistsFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, mp3sFragment, pager, binding_playlistsToolbar, tabLayout);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message shows a
    // readable identifier instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
