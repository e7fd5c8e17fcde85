/*
 * Gives typed access to the playlist_category_fragment layout, a LinearLayout root holding a
 * toolbar and a recycler view. The one-argument inflate delegates with no parent. The
 * three-argument one inflates, optionally attaches, and hands the root to bind, which must find
 * both children or throw. Fields are final and set once in the private constructor, and only bind
 * calls that constructor.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class PlaylistCategoryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView playlistCategoryRecyclerView;

  @NonNull
  public final Toolbar playlistCategoryToolbar;

  private PlaylistCategoryFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView playlistCategoryRecyclerView,
      @NonNull Toolbar playlistCategoryToolbar) {
    this.rootView = rootView;
    this.playlistCategoryRecyclerView = playlistCategoryRecyclerView;
    this.playlistCategoryToolbar = playlistCategoryToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the parent, if given, only supplies layout
    // params. The addView below then attaches the view once, so it is never added twice.
    View root = inflater.inflate(R.layout.playlist_category_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistCategoryFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // Children are checked in order, recycler view first, so if both are missing the message
      // names playlist_category_recycler_view.
      id = R.id.playlist_category_recycler_view;
      RecyclerView playlistCategoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistCategoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.playlist_category_toolbar;
      Toolbar playlistCategoryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playlistCategoryToolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException here, after both children were found.
      return new PlaylistCategoryFragmentBinding((LinearLayout) rootView,
          playlistCategoryRecyclerView, playlistCategoryToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
