/*
 * Wraps the MP3s screen layout: a CoordinatorLayout root holding an app bar, a collapsing toolbar,
 * an included toolbar, a ViewPager and a TabLayout. bind looks these up in order and returns an
 * instance only when every one is found. The included toolbar is not stored as a raw view; its
 * root is handed to RjAppToolbarBinding.bind, and the resulting nested binding is kept in
 * mp3sToolbar. The root is exposed both through getRoot and as mp3sFragment, and both are the same
 * object.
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

public final class Mp3sFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Same object as rootView; it is filled by casting the root, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout mp3sFragment;

  @NonNull
  public final RjAppToolbarBinding mp3sToolbar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private Mp3sFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout mp3sFragment, @NonNull RjAppToolbarBinding mp3sToolbar,
      @NonNull ViewPager pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.mp3sFragment = mp3sFragment;
    this.mp3sToolbar = mp3sToolbar;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mp3sFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mp3sFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true, addView does it afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.mp3s_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mp3sFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out, the error
    // path can still name the exact view.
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

      // Casting the root stands in for a lookup. A root that is not a CoordinatorLayout throws
      // ClassCastException here, after the app bar and collapsing toolbar checks but before the
      // rest.
      CoordinatorLayout mp3sFragment = (CoordinatorLayout) rootView;

      id = R.id.mp3s_toolbar;
      // The included toolbar is found as a plain View first, so a missing include is reported with
      // this ID before any nested binding is tried.
      View mp3sToolbar = rootView.findViewById(id);
      if (mp3sToolbar == null) {
        break missingId;
      }
      // Binding of the toolbar's own children is delegated to the nested binding class, so the
      // toolbar's inner views are reached through mp3sToolbar.
      RjAppToolbarBinding binding_mp3sToolbar = RjAppToolbarBinding.bind(mp3sToolbar);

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

      return new Mp3sFragmentBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
          mp3sFragment, binding_mp3sToolbar, pager, tabLayout);
    }
    // Reports the package-qualified name, such as com.bribevan.androidradio:id/pager, and throws
    // it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
