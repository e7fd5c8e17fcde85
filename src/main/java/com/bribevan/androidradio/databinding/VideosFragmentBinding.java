/*
 * Binds the videos_fragment layout: a CoordinatorLayout root with an app bar, a collapsing
 * toolbar, a ViewPager, tabs and an included toolbar. That toolbar is exposed as its own nested
 * RjAppToolbarBinding, not as a raw view. inflate delegates to bind. bind resolves each child in a
 * fixed order and throws naming the first id it cannot find. A binding therefore exists only when
 * every view, including the nested toolbar, was resolved.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bribevan.androidradio.R;

public final class VideosFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This holds a binding object rather than a View because the toolbar id marks an included layout
   * whose children are bound separately.
   */
  @NonNull
  public final RjAppToolbarBinding videosToolbar;

  private VideosFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ViewPager pager, @NonNull TabLayout tabLayout,
      @NonNull RjAppToolbarBinding videosToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.videosToolbar = videosToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attaching happens below only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.videos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each findViewById, id is set to the id being searched. When a lookup returns null,
    // the break skips to the exception with that id still set.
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

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.videos_toolbar;
      // The included layout is looked up as a plain View, since only its own binding knows its
      // type.
      View videosToolbar = rootView.findViewById(id);
      if (videosToolbar == null) {
        break missingId;
      }
      // Binding the include can throw from inside RjAppToolbarBinding.bind, with that class's own
      // message, if its children are missing.
      RjAppToolbarBinding binding_videosToolbar = RjAppToolbarBinding.bind(videosToolbar);

      // The root is cast to CoordinatorLayout, which the layout's root must be.
      return new VideosFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, pager, tabLayout, binding_videosToolbar);
    }
    // The numeric id is converted to its resource name so the failure says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
