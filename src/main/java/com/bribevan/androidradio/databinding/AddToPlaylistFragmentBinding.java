/*
 * Gives typed access to the add_to_playlist_fragment layout, which has a LinearLayout root and one
 * required RecyclerView for playlists. inflate creates the tree and hands it to bind, and bind
 * throws if the RecyclerView cannot be found by id. Every binding that is returned therefore holds
 * a non-null RecyclerView.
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

import com.bribevan.androidradio.R;

public final class AddToPlaylistFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView playlistsRecyclerView;

  private AddToPlaylistFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView playlistsRecyclerView) {
    this.rootView = rootView;
    this.playlistsRecyclerView = playlistsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToPlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToPlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so the inflated root, rather than the parent, is what bind receives.
    // The view is then added by hand only when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.add_to_playlist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToPlaylistFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.playlists_recycler_view;
      RecyclerView playlistsRecyclerView = rootView.findViewById(id);
      if (playlistsRecyclerView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which fails with a ClassCastException if the layout's top
      // element is another type.
      return new AddToPlaylistFragmentBinding((LinearLayout) rootView, playlistsRecyclerView);
    }
    // With only one lookup, a failure here always reports playlists_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
