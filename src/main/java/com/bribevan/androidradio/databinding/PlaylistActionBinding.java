/*
 * Wraps the playlist header layout: a LinearLayout root holding a meta text, description, title,
 * rounded photo, and random and sync image views. The inflate overloads inflate the layout and
 * hand the root to bind. bind checks the six children one at a time and builds the instance only
 * when every one is found. Otherwise it throws, naming the first missing one. None of the public
 * fields aliases the root.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

public final class PlaylistActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView metaText;

  @NonNull
  public final TextView playlistDesc;

  @NonNull
  public final RoundedImageView playlistPhoto;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final ImageView randomButton;

  @NonNull
  public final ImageView syncButton;

  private PlaylistActionBinding(@NonNull LinearLayout rootView, @NonNull TextView metaText,
      @NonNull TextView playlistDesc, @NonNull RoundedImageView playlistPhoto,
      @NonNull TextView playlistTitle, @NonNull ImageView randomButton,
      @NonNull ImageView syncButton) {
    this.rootView = rootView;
    this.metaText = metaText;
    this.playlistDesc = playlistDesc;
    this.playlistPhoto = playlistPhoto;
    this.playlistTitle = playlistTitle;
    this.randomButton = randomButton;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters. Attaching is a separate addView call
    // guarded by attachToParent, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.playlist_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistActionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id first, so breaking out of this block leaves the ID of the
    // missing view for the error message. Checks run from meta_text to sync_button, and the first
    // failure ends the rest.
    missingId: {
      id = R.id.meta_text;
      TextView metaText = rootView.findViewById(id);
      if (metaText == null) {
        break missingId;
      }

      id = R.id.playlist_desc;
      TextView playlistDesc = rootView.findViewById(id);
      if (playlistDesc == null) {
        break missingId;
      }

      id = R.id.playlist_photo;
      // The photo must be a RoundedImageView; the lookup result is assigned to that type, so a
      // plain ImageView under this ID does not fit this field.
      RoundedImageView playlistPhoto = rootView.findViewById(id);
      if (playlistPhoto == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = rootView.findViewById(id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.random_button;
      ImageView randomButton = rootView.findViewById(id);
      if (randomButton == null) {
        break missingId;
      }

      id = R.id.sync_button;
      ImageView syncButton = rootView.findViewById(id);
      if (syncButton == null) {
        break missingId;
      }

      // The root is cast only here, after all six children were found. A non-LinearLayout root
      // therefore throws ClassCastException instead of a missing-view error.
      return new PlaylistActionBinding((LinearLayout) rootView, metaText, playlistDesc,
          playlistPhoto, playlistTitle, randomButton, syncButton);
    }
    // Builds a message such as Missing required view with ID:
    // com.bribevan.androidradio:id/sync_button from the stored ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
