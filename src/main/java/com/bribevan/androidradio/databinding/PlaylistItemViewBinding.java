/*
 * Binds the playlist_item_view layout, a ConstraintLayout with a caption, a title and a
 * ShapeableImageView, into one object whose public final fields replace repeated view lookups.
 * inflate builds the view tree and passes its root to bind, and bind can also wrap an already
 * inflated row. bind looks up the caption, the image and the title in that order. The first one
 * that is absent stops the lookup and becomes the reported id.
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

public final class PlaylistItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView playlistItemCaption;

  @NonNull
  public final ShapeableImageView playlistItemImage;

  @NonNull
  public final TextView playlistItemTitle;

  private PlaylistItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView playlistItemCaption, @NonNull ShapeableImageView playlistItemImage,
      @NonNull TextView playlistItemTitle) {
    this.rootView = rootView;
    this.playlistItemCaption = playlistItemCaption;
    this.playlistItemImage = playlistItemImage;
    this.playlistItemTitle = playlistItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and a null parent, the result is a detached row with no parent
    // layout params. With true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.playlist_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistItemViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still holds the id that
      // failed. For example, a missing image leaves id at playlist_item_image.
      id = R.id.playlist_item_caption;
      TextView playlistItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemCaption == null) {
        break missingId;
      }

      id = R.id.playlist_item_image;
      ShapeableImageView playlistItemImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemImage == null) {
        break missingId;
      }

      id = R.id.playlist_item_title;
      TextView playlistItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTitle == null) {
        break missingId;
      }

      // This is reached only when all three children exist. The cast assumes the layout's top
      // element is a ConstraintLayout.
      return new PlaylistItemViewBinding((ConstraintLayout) rootView, playlistItemCaption,
          playlistItemImage, playlistItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
