/*
 * Gives typed access to a featured-playlist header made of a photo, a title, a description, meta
 * text and three image views. inflate builds the tree from the playlist_featured_action layout and
 * delegates to bind. bind locates all seven children by ID before constructing the binding, so no
 * field is ever left null. When a child is absent, bind throws a NullPointerException naming the
 * first absent ID in lookup order instead of returning a partly filled binding.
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

public final class PlaylistFeaturedActionBinding implements ViewBinding {
  /**
   * Top-level view of the layout, exposed through getRoot and required by bind to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final TextView metaText;

  @NonNull
  public final TextView playlistDesc;

  @NonNull
  public final ShapeableImageView playlistPhoto;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final ImageView randomButton;

  @NonNull
  public final ImageView starButton;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private PlaylistFeaturedActionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downloadButton, @NonNull TextView metaText, @NonNull TextView playlistDesc,
      @NonNull ShapeableImageView playlistPhoto, @NonNull TextView playlistTitle,
      @NonNull ImageView randomButton, @NonNull ImageView starButton) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.metaText = metaText;
    this.playlistDesc = playlistDesc;
    this.playlistPhoto = playlistPhoto;
    this.playlistTitle = playlistTitle;
    this.randomButton = randomButton;
    this.starButton = starButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree with no parent layout params; the caller is responsible for placing
   * getRoot() in a hierarchy.
   */
  @NonNull
  public static PlaylistFeaturedActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistFeaturedActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is added separately below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.playlist_featured_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children among the descendants of rootView. The cast of the root happens only at
   * construction, so a root of the wrong type raises ClassCastException only if all seven lookups
   * succeed.
   */
  @NonNull
  public static PlaylistFeaturedActionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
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

      id = R.id.playlist_desc;
      TextView playlistDesc = ViewBindings.findChildViewById(rootView, id);
      if (playlistDesc == null) {
        break missingId;
      }

      id = R.id.playlist_photo;
      ShapeableImageView playlistPhoto = ViewBindings.findChildViewById(rootView, id);
      if (playlistPhoto == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.random_button;
      ImageView randomButton = ViewBindings.findChildViewById(rootView, id);
      if (randomButton == null) {
        break missingId;
      }

      id = R.id.star_button;
      ImageView starButton = ViewBindings.findChildViewById(rootView, id);
      if (starButton == null) {
        break missingId;
      }

      return new PlaylistFeaturedActionBinding((LinearLayout) rootView, downloadButton, metaText,
          playlistDesc, playlistPhoto, playlistTitle, randomButton, starButton);
    }
    // id still holds the ID whose lookup returned null, and getResourceName converts it to a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
