/*
 * Binds the media list layout under a LinearLayout root: three ComposeViews, a RecyclerView of
 * items, and an included toolbar wrapped in its own RjAppToolbarBinding. bind checks the children
 * in alphabetical id order and fails on the first missing one. A caller therefore gets either
 * every reference or an exception that names the absent id.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class FragmentMediaListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ComposeView fields are only found here; any Compose content has to be set on them by the
   * caller.
   */
  @NonNull
  public final ComposeView mediaActionRowsComposeView;

  @NonNull
  public final RecyclerView mediaItemsRecyclerView;

  /**
   * A nested binding rather than a View, so the toolbar's own children are reached through it.
   */
  @NonNull
  public final RjAppToolbarBinding mediaItemsToolbar;

  @NonNull
  public final ComposeView myMusicEmptyState;

  @NonNull
  public final ComposeView searchBar;

  private FragmentMediaListBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView mediaActionRowsComposeView,
      @NonNull RecyclerView mediaItemsRecyclerView,
      @NonNull RjAppToolbarBinding mediaItemsToolbar, @NonNull ComposeView myMusicEmptyState,
      @NonNull ComposeView searchBar) {
    this.rootView = rootView;
    this.mediaActionRowsComposeView = mediaActionRowsComposeView;
    this.mediaItemsRecyclerView = mediaItemsRecyclerView;
    this.mediaItemsToolbar = mediaItemsToolbar;
    this.myMusicEmptyState = myMusicEmptyState;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params; attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_media_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it pointing at the view that was
    // missing when the message is built.
    missingId: {
      id = R.id.media_action_rows_compose_view;
      ComposeView mediaActionRowsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (mediaActionRowsComposeView == null) {
        break missingId;
      }

      id = R.id.media_items_recycler_view;
      RecyclerView mediaItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.media_items_toolbar;
      View mediaItemsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemsToolbar == null) {
        break missingId;
      }
      // The nested toolbar binding is built partway through. If my_music_empty_state or search_bar
      // turns out to be missing later, that binding is discarded and the throw reports the later
      // id.
      RjAppToolbarBinding binding_mediaItemsToolbar = RjAppToolbarBinding.bind(mediaItemsToolbar);

      id = R.id.my_music_empty_state;
      ComposeView myMusicEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (myMusicEmptyState == null) {
        break missingId;
      }

      id = R.id.search_bar;
      ComposeView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // LinearLayout.
      return new FragmentMediaListBinding((LinearLayout) rootView, mediaActionRowsComposeView,
          mediaItemsRecyclerView, binding_mediaItemsToolbar, myMusicEmptyState, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
