/*
 * Gives typed access to the views of the activity_add_playlist_mp3 layout: a LinearLayout root, a
 * toolbar wrapped in its own RjAppToolbarBinding, and a FrameLayout content container. inflate
 * builds the view tree and passes it to bind. bind looks up each required child by id and throws
 * if one is absent, so any binding it returns holds non-null references. The toolbar view is
 * passed to RjAppToolbarBinding.bind before the content container is looked up.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class ActivityAddPlaylistMp3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RjAppToolbarBinding addToPlaylistsToolbar;

  @NonNull
  public final FrameLayout playlistContent;

  private ActivityAddPlaylistMp3Binding(@NonNull LinearLayout rootView,
      @NonNull RjAppToolbarBinding addToPlaylistsToolbar, @NonNull FrameLayout playlistContent) {
    this.rootView = rootView;
    this.addToPlaylistsToolbar = addToPlaylistsToolbar;
    this.playlistContent = playlistContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPlaylistMp3Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place the returned root in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPlaylistMp3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand afterwards. That way the
    // inflated root, not the parent, reaches bind, and the parent only supplies layout parameters.
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_playlist_mp3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPlaylistMp3Binding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_to_playlists_toolbar;
      View addToPlaylistsToolbar = rootView.findViewById(id);
      if (addToPlaylistsToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_addToPlaylistsToolbar = RjAppToolbarBinding.bind(addToPlaylistsToolbar);

      id = R.id.playlist_content;
      FrameLayout playlistContent = rootView.findViewById(id);
      if (playlistContent == null) {
        break missingId;
      }

      // Casts on the assumption that the layout's root element is a LinearLayout; any other root
      // type throws a ClassCastException.
      return new ActivityAddPlaylistMp3Binding((LinearLayout) rootView,
          binding_addToPlaylistsToolbar, playlistContent);
    }
    // id still holds the lookup that failed, so a missing playlist_content view produces a message
    // ending with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
