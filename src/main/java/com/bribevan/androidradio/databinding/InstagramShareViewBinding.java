/*
 * Binds the instagram_share_view layout: a ConstraintLayout holding an artwork image, a circular
 * ShapeableImageView artwork, a constraint Barrier, and title and subtitle text. bind looks up
 * five children by ID and also exposes the root a second time through the root field. It then
 * builds the binding or throws, naming the first missing ID. The Barrier is required too, so bind
 * fails without it even when every visible view is present.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class InstagramShareViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ShapeableImageView circleArtwork;

  /**
   * Same object as rootView and getRoot(); it comes from a cast of the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private InstagramShareViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView artwork, @NonNull Barrier barrier,
      @NonNull ShapeableImageView circleArtwork, @NonNull ConstraintLayout root,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.artwork = artwork;
    this.barrier = barrier;
    this.circleArtwork = circleArtwork;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstagramShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstagramShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The view is attached below when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.instagram_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstagramShareViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is artwork, barrier, circle_artwork, subtitle, title. The first absent child
    // ends the block with id still set to its ID.
    missingId: {
      id = R.id.artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.circle_artwork;
      ShapeableImageView circleArtwork = ViewBindings.findChildViewById(rootView, id);
      if (circleArtwork == null) {
        break missingId;
      }

      // There is no lookup and no missing-ID check here: the root itself fills the root field, and
      // the cast throws ClassCastException if it is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new InstagramShareViewBinding((ConstraintLayout) rootView, artwork, barrier,
          circleArtwork, root, subtitle, title);
    }
    // Converts the ID left in id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
