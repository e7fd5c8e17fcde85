/*
 * Wraps a playlist row: a RelativeLayout root containing one playlist name TextView. inflate
 * passes the new root to bind, which looks up the name view and either returns the binding or
 * throws, naming the missing ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class MyPlaylistsListItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView playlistName;

  private MyPlaylistsListItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView playlistName) {
    this.rootView = rootView;
    this.playlistName = playlistName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPlaylistsListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlaylistsListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies layout parameters. addView then attaches
    // the row only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.my_playlists_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlaylistsListItemViewBinding bind(@NonNull View rootView) {
    int id;
    // With only one child, the block has a single break path, and id always names playlist_name
    // when the error path is reached.
    missingId: {
      id = R.id.playlist_name;
      TextView playlistName = rootView.findViewById(id);
      if (playlistName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new MyPlaylistsListItemViewBinding((RelativeLayout) rootView, playlistName);
    }
    // Reports the qualified name, com.bribevan.androidradio:id/playlist_name, in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
