/*
 * Gives typed access to the my_mp3_playlist_details_fragment layout, whose LinearLayout root
 * contains a menu icon, a more-actions row, a RecyclerView for related playlist items and a
 * toolbar. Callers inflate the layout, optionally adding it to a parent, or hand an existing tree
 * to bind. bind checks each of the four children in a fixed order and builds the binding only when
 * all are present. Otherwise it throws an exception that names the one ID that stopped it.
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

public final class MyMp3PlaylistDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moreActionMenu;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final RecyclerView mp3PlaylistRelatedRecyclerView;

  @NonNull
  public final Toolbar myMp3PlaylistDetailsToolbar;

  /**
   * Private, so every instance comes from bind after each reference has been checked as non-null.
   */
  private MyMp3PlaylistDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moreActionMenu, @NonNull LinearLayout moreLayout,
      @NonNull RecyclerView mp3PlaylistRelatedRecyclerView,
      @NonNull Toolbar myMp3PlaylistDetailsToolbar) {
    this.rootView = rootView;
    this.moreActionMenu = moreActionMenu;
    this.moreLayout = moreLayout;
    this.mp3PlaylistRelatedRecyclerView = mp3PlaylistRelatedRecyclerView;
    this.myMp3PlaylistDetailsToolbar = myMp3PlaylistDetailsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMp3PlaylistDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMp3PlaylistDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the layout's own root and bind receives it.
    // Attaching is left to addView, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.my_mp3_playlist_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMp3PlaylistDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out of this block carries the ID of the missing
    // view down to the error message.
    missingId: {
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

      id = R.id.mp3_playlist_related_recycler_view;
      RecyclerView mp3PlaylistRelatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mp3PlaylistRelatedRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_mp3_playlist_details_toolbar;
      Toolbar myMp3PlaylistDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myMp3PlaylistDetailsToolbar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout. A layout whose root has another type fails here with a
      // ClassCastException, even after all four children were found.
      return new MyMp3PlaylistDetailsFragmentBinding((LinearLayout) rootView, moreActionMenu,
          moreLayout, mp3PlaylistRelatedRecyclerView, myMp3PlaylistDetailsToolbar);
    }
    // Lookups run in the order more_action_menu, more_layout, mp3_playlist_related_recycler_view,
    // my_mp3_playlist_details_toolbar. If only the RecyclerView is absent, the message names
    // mp3_playlist_related_recycler_view, and the toolbar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
