/*
 * Binds the podcasts_fragment layout: a CoordinatorLayout root with an app bar, a collapsing
 * toolbar, a ViewPager, a tab layout and an included toolbar exposed as a nested
 * RjAppToolbarBinding. Lookups in bind run in a fixed order and stop at the first missing view,
 * whose resource name goes into a NullPointerException. Unlike PlaylistsFragmentBinding, it keeps
 * no separate field for the root beyond getRoot.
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

public final class PodcastsFragmentBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final ViewPager pager;

  public final RjAppToolbarBinding podcastsToolbar;

  public final TabLayout tabLayout;

  private PodcastsFragmentBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      CollapsingToolbarLayout collapsingToolbar, ViewPager pager,
      RjAppToolbarBinding podcastsToolbar, TabLayout tabLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.pager = pager;
    this.podcastsToolbar = podcastsToolbar;
    this.tabLayout = tabLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static PodcastsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PodcastsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.podcasts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PodcastsFragmentBinding bind(View rootView) {
    int id;
    // The labeled block lets every missing-view case share one throw site, and id is updated
    // before each lookup so it names whichever view was null. For example, a missing pager leaves
    // id equal to R.id.pager, and the toolbar and tabs are never searched.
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

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.podcasts_toolbar;
      View podcastsToolbar = rootView.findViewById(id);
      if (podcastsToolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its root view is passed to the nested binding's bind
      // instead of being stored directly.
      RjAppToolbarBinding binding_podcastsToolbar = RjAppToolbarBinding.bind(podcastsToolbar);

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Every argument is non-null at this point; the root must be a CoordinatorLayout, or the
      // cast throws ClassCastException.
      return new PodcastsFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, pager, binding_podcastsToolbar, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
