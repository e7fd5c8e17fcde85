/*
 * Binds the go_to_artist_menu_dialog layout to typed fields under a FrameLayout root. inflate
 * builds the tree and passes its root to bind. bind finds six required children by id, takes
 * container to be the root itself, and then calls the private constructor. Here
 * now_playing_dialog_header is a ConstraintLayout, while in the share dialog bindings the same id
 * is a LinearLayout, so each binding casts it to its own layout's type.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class GoToArtistMenuDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView artistNameDialogTitle;

  @NonNull
  public final TextView artistSongDialogSubtitle;

  @NonNull
  public final LinearLayout artistTagsContainer;

  /**
   * Not a child view: bind fills it by casting the root, so it is the same FrameLayout that
   * getRoot() returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView goToArtistCancel;

  @NonNull
  public final ShapeableImageView goToArtistMenuArtwork;

  @NonNull
  public final ConstraintLayout nowPlayingDialogHeader;

  private GoToArtistMenuDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView artistNameDialogTitle, @NonNull TextView artistSongDialogSubtitle,
      @NonNull LinearLayout artistTagsContainer, @NonNull FrameLayout container,
      @NonNull TextView goToArtistCancel, @NonNull ShapeableImageView goToArtistMenuArtwork,
      @NonNull ConstraintLayout nowPlayingDialogHeader) {
    this.rootView = rootView;
    this.artistNameDialogTitle = artistNameDialogTitle;
    this.artistSongDialogSubtitle = artistSongDialogSubtitle;
    this.artistTagsContainer = artistTagsContainer;
    this.container = container;
    this.goToArtistCancel = goToArtistCancel;
    this.goToArtistMenuArtwork = goToArtistMenuArtwork;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoToArtistMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached. The returned root carries no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoToArtistMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return this layout's root, not parent, so bind always receives the
    // dialog's FrameLayout.
    View root = inflater.inflate(R.layout.go_to_artist_menu_dialog, parent, false);
    // Needs a non-null parent in this branch, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoToArtistMenuDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is artist_name_dialog_title, artist_song_dialog_subtitle, artist_tags_container,
    // go_to_artist_cancel, go_to_artist_menu_artwork, now_playing_dialog_header. Example: if
    // go_to_artist_menu_artwork is missing, the four views before it are found, and the message
    // names go_to_artist_menu_artwork.
    missingId: {
      id = R.id.artist_name_dialog_title;
      TextView artistNameDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (artistNameDialogTitle == null) {
        break missingId;
      }

      id = R.id.artist_song_dialog_subtitle;
      TextView artistSongDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (artistSongDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.artist_tags_container;
      LinearLayout artistTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (artistTagsContainer == null) {
        break missingId;
      }

      // No lookup and no null check, because the root is always present. A non-FrameLayout root
      // throws ClassCastException here before the remaining lookups run.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.go_to_artist_cancel;
      TextView goToArtistCancel = ViewBindings.findChildViewById(rootView, id);
      if (goToArtistCancel == null) {
        break missingId;
      }

      id = R.id.go_to_artist_menu_artwork;
      ShapeableImageView goToArtistMenuArtwork = ViewBindings.findChildViewById(rootView, id);
      if (goToArtistMenuArtwork == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_header;
      ConstraintLayout nowPlayingDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogHeader == null) {
        break missingId;
      }

      return new GoToArtistMenuDialogBinding((FrameLayout) rootView, artistNameDialogTitle,
          artistSongDialogSubtitle, artistTagsContainer, container, goToArtistCancel,
          goToArtistMenuArtwork, nowPlayingDialogHeader);
    }
    // Only reached through a break. The exception text carries the resource name of the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
