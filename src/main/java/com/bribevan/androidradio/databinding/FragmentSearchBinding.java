/*
 * Binds the fragment_search layout: a LinearLayout containing three RecyclerViews, a SearchView
 * and an included toolbar. inflate creates the view and calls bind, which looks up each child by
 * ID in a fixed order. It stops at the first missing child and throws a NullPointerException
 * naming it. The toolbar is exposed as an RjAppToolbarBinding built from the found view, so
 * callers reach its contents through that nested object.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final RecyclerView recentlySearchedRecyclerView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  /**
   * Holds the nested binding, not the toolbar view; the raw view found by ID is what gets passed
   * to RjAppToolbarBinding.bind.
   */
  @NonNull
  public final RjAppToolbarBinding searchToolbar;

  @NonNull
  public final SearchView searchView;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView,
      @NonNull RecyclerView recentlySearchedRecyclerView,
      @NonNull RecyclerView searchRecyclerView,
      @NonNull RjAppToolbarBinding searchToolbar,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.recentlySearchedRecyclerView = recentlySearchedRecyclerView;
    this.searchRecyclerView = searchRecyclerView;
    this.searchToolbar = searchToolbar;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters. Attaching is done by the branch below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: categories_recycler_view, recently_searched_recycler_view,
    // search_recycler_view, search_toolbar, search_view. If both search_toolbar and search_view
    // are absent, only search_toolbar is reported, because the block exits at the first gap.
    missingId: {
      id = R.id.categories_recycler_view;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.recently_searched_recycler_view;
      RecyclerView recentlySearchedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentlySearchedRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      // Looked up as a plain View; giving it a type is left to RjAppToolbarBinding.bind.
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar is found and before search_view is
      // looked up. Any exception it throws therefore surfaces ahead of a missing search_view.
      RjAppToolbarBinding binding_searchToolbar = RjAppToolbarBinding.bind(searchToolbar);

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new FragmentSearchBinding((LinearLayout) rootView, categoriesRecyclerView,
          recentlySearchedRecyclerView, searchRecyclerView, binding_searchToolbar, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
