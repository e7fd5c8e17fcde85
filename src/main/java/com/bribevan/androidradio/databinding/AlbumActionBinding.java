/*
 * Binds the album_action layout to final fields: a LinearLayout holding an album photo, a title,
 * meta text and three image buttons for download, playlist and random. Callers either inflate the
 * layout, which then binds it, or bind a view that is already inflated. Both paths end in bind,
 * which checks all six children and fails fast on the first one missing.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class AlbumActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView albumPhoto;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final TextView metaText;

  @NonNull
  public final ImageView playlistButton;

  @NonNull
  public final ImageView randomButton;

  /**
   * Private so that instances come only from bind, which guarantees every field is non-null.
   */
  private AlbumActionBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView albumPhoto, @NonNull TextView albumTitle,
      @NonNull ImageView downloadButton, @NonNull TextView metaText,
      @NonNull ImageView playlistButton, @NonNull ImageView randomButton) {
    this.rootView = rootView;
    this.albumPhoto = albumPhoto;
    this.albumTitle = albumTitle;
    this.downloadButton = downloadButton;
    this.metaText = metaText;
    this.playlistButton = playlistButton;
    this.randomButton = randomButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to produce layout
    // parameters until the view is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done by the branch below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.album_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumActionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: album_photo, album_title, download_button, meta_text,
    // playlist_button, random_button. If meta_text is absent, for example, the block exits with id
    // still at R.id.meta_text, and that is the name reported.
    missingId: {
      id = R.id.album_photo;
      ShapeableImageView albumPhoto = ViewBindings.findChildViewById(rootView, id);
      if (albumPhoto == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.meta_text;
      TextView metaText = ViewBindings.findChildViewById(rootView, id);
      if (metaText == null) {
        break missingId;
      }

      id = R.id.playlist_button;
      ImageView playlistButton = ViewBindings.findChildViewById(rootView, id);
      if (playlistButton == null) {
        break missingId;
      }

      id = R.id.random_button;
      ImageView randomButton = ViewBindings.findChildViewById(rootView, id);
      if (randomButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all children are found, and a root of another
      // type throws ClassCastException here.
      return new AlbumActionBinding((LinearLayout) rootView, albumPhoto, albumTitle, downloadButton,
          metaText, playlistButton, randomButton);
    }
    // Resolving the name needs the root's Resources, and the resulting NullPointerException
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
