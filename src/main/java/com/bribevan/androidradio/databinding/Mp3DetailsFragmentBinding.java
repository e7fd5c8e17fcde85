/*
 * Holds direct references to the views of the mp3_details_fragment layout: its toolbar, the menu
 * icon, the more-actions row, the related-items RecyclerView and the LinearLayout root. Both
 * inflate overloads end in bind, and a caller that already has an inflated tree can call bind
 * directly. bind looks up each required child once, so later code reads these final fields instead
 * of searching the tree again. If any required child is absent, bind throws at once with a message
 * naming the first ID it could not find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class Mp3DetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar detailsToolbar;

  @NonNull
  public final ImageView moreActionMenu;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final LinearLayout mp3PlayerFragment;

  @NonNull
  public final RecyclerView mp3RelatedRecyclerView;

  private Mp3DetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar detailsToolbar, @NonNull ImageView moreActionMenu,
      @NonNull LinearLayout moreLayout, @NonNull LinearLayout mp3PlayerFragment,
      @NonNull RecyclerView mp3RelatedRecyclerView) {
    this.rootView = rootView;
    this.detailsToolbar = detailsToolbar;
    this.moreActionMenu = moreActionMenu;
    this.moreLayout = moreLayout;
    this.mp3PlayerFragment = mp3PlayerFragment;
    this.mp3RelatedRecyclerView = mp3RelatedRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mp3DetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and stays
    // detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mp3DetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so LayoutInflater returns the new root instead of parent,
    // while parent is still used to build the root's layout parameters. When attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.mp3_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mp3DetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A null result breaks out of this labeled
    // block, which leaves id holding the ID of the missing view.
    missingId: {
      id = R.id.details_toolbar;
      Toolbar detailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (detailsToolbar == null) {
        break missingId;
      }

      id = R.id.more_action_menu;
      ImageView moreActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreActionMenu == null) {
        break missingId;
      }

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // Needs no lookup, but the cast requires the layout's root to be a LinearLayout, or a
      // ClassCastException is thrown here.
      LinearLayout mp3Player_fragment = (LinearLayout) rootView;

      id = R.id.mp3_related_recycler_view;
      RecyclerView mp3RelatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mp3RelatedRecyclerView == null) {
        break missingId;
      }

      return new Mp3DetailsFragmentBinding((LinearLayout) rootView, detailsToolbar, moreActionMenu,
          moreLayout, mp3Player_fragment, mp3RelatedRecyclerView);
    }
    // Reached only through a break. For example, if details_toolbar is found but more_action_menu
    // is not, id still holds R.id.more_action_menu and the message ends with that resource name.
    // more_layout and mp3_related_recycler_view are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
