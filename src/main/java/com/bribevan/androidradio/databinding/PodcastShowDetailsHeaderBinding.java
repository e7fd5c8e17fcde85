/*
 * Binds the podcast_show_details_header layout, a LinearLayout root containing a
 * ShapeableImageView photo, three TextViews for title, description and meta text, and three
 * ImageView buttons. The inflate overloads create the view hierarchy and hand its root to bind.
 * bind looks up all seven children by id in a fixed order, stops at the first one absent and
 * reports it by resource name in a NullPointerException. Only when every lookup succeeds does it
 * cast the root and call the private constructor, so no field of a built binding is ever null.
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

/**
 * Callers set content and listeners through the public final fields; the root stays private behind
 * getRoot.
 */
public final class PodcastShowDetailsHeaderBinding implements ViewBinding {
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

  private PodcastShowDetailsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downloadButton, @NonNull TextView metaText,
      @NonNull TextView playlistDesc, @NonNull ShapeableImageView playlistPhoto,
      @NonNull TextView playlistTitle, @NonNull ImageView randomButton,
      @NonNull ImageView starButton) {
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

  @NonNull
  public static PodcastShowDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent; the caller adds getRoot() to a container
    // later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastShowDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the value passed on to bind is always the
    // layout root and never the parent.
    View root = inflater.inflate(R.layout.podcast_show_details_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent throws a
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastShowDetailsHeaderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Breaking out of this labelled block skips the return and reaches the exception below with id
    // still holding the failed lookup; for example, if meta_text and star_button are both missing,
    // meta_text is reported because it is checked first.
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

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // lookups have passed.
      return new PodcastShowDetailsHeaderBinding((LinearLayout) rootView, downloadButton, metaText,
          playlistDesc, playlistPhoto, playlistTitle, randomButton, starButton);
    }
    // getResourceName turns the numeric id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
