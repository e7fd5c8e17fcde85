/*
 * Binds the playlist_list_item layout: a ConstraintLayout root with a ShapeableImageView for
 * artwork and two TextViews for title and subtitle. Both inflate overloads funnel into bind, which
 * looks up the three children and builds the binding only if all of them exist; otherwise it
 * throws a NullPointerException carrying the resource name of the missing id.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class PlaylistListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView playlistArtworkIv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView titleTv;

  private PlaylistListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView playlistArtworkIv, @NonNull TextView subtitleTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.playlistArtworkIv = playlistArtworkIv;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root gets no LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off so the returned view is the layout root even when a parent is
    // given; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.playlist_list_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in the order artwork, subtitle, title, and this order decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.playlist_artwork_iv;
      ShapeableImageView playlistArtworkIv = ViewBindings.findChildViewById(rootView, id);
      if (playlistArtworkIv == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PlaylistListItemBinding((ConstraintLayout) rootView, playlistArtworkIv, subtitleTv,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
