/*
 * Binds the user media items layout, whose root is a LinearLayout, to two RecyclerViews and an
 * included toolbar wrapped in RjAppToolbarBinding. The inflate overloads inflate the layout and
 * delegate to bind, which finds each child in order and throws naming the first missing ID. The
 * toolbar's nested binding is built between the two list lookups, so the toolbar is bound before
 * the second list is checked.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class FragmentUsersMediaItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentStoriesRecyclerView;

  /**
   * Nested binding for the included toolbar; use its fields to reach views inside the toolbar.
   */
  @NonNull
  public final RjAppToolbarBinding toolbarInclude;

  @NonNull
  public final RecyclerView usersMediaItemsRecyclerView;

  private FragmentUsersMediaItemsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentStoriesRecyclerView,
      @NonNull RjAppToolbarBinding toolbarInclude,
      @NonNull RecyclerView usersMediaItemsRecyclerView) {
    this.rootView = rootView;
    this.fragmentStoriesRecyclerView = fragmentStoriesRecyclerView;
    this.toolbarInclude = toolbarInclude;
    this.usersMediaItemsRecyclerView = usersMediaItemsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersMediaItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersMediaItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root; when requested, attaching happens on the
    // next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_users_media_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersMediaItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_stories_recycler_view;
      RecyclerView fragmentStoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      // The include's root is looked up as a plain View and then wrapped by its own binding class.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_toolbarInclude = RjAppToolbarBinding.bind(toolbarInclude);

      // Checked only after the toolbar binding exists. If both lists are missing, the error names
      // fragment_stories_recycler_view, because that one is checked first.
      id = R.id.users_media_items_recyclerView;
      RecyclerView usersMediaItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (usersMediaItemsRecyclerView == null) {
        break missingId;
      }

      return new FragmentUsersMediaItemsBinding((LinearLayout) rootView,
          fragmentStoriesRecyclerView, binding_toolbarInclude, usersMediaItemsRecyclerView);
    }
    // id holds the ID that failed; getResourceName turns it into a readable package:id/entry name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
