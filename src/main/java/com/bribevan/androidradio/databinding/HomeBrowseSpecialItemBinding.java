/*
 * Binds the home_browse_special_item layout: an explicit marker image, a shaped art image, a title
 * and a subtitle, all under a ConstraintLayout root. Control runs from inflate to bind, or
 * straight into bind for an existing tree. bind fills the four fields, in field order, from
 * lookups under the root. It returns a binding only when every lookup succeeds, so no field is
 * ever null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class HomeBrowseSpecialItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView hbsExplicit;

  @NonNull
  public final ShapeableImageView hbsMediaArtImage;

  @NonNull
  public final TextView hbsMediaItemTitle;

  @NonNull
  public final TextView mediaItemSubtitle;

  private HomeBrowseSpecialItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView hbsExplicit, @NonNull ShapeableImageView hbsMediaArtImage,
      @NonNull TextView hbsMediaItemTitle, @NonNull TextView mediaItemSubtitle) {
    this.rootView = rootView;
    this.hbsExplicit = hbsExplicit;
    this.hbsMediaArtImage = hbsMediaArtImage;
    this.hbsMediaItemTitle = hbsMediaItemTitle;
    this.mediaItemSubtitle = mediaItemSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBrowseSpecialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root proper layout params and leaves
   * adding it to the caller, as a RecyclerView adapter needs, since the list attaches item views
   * itself.
   */
  @NonNull
  public static HomeBrowseSpecialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_browse_special_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBrowseSpecialItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.hbs_explicit;
      ImageView hbsExplicit = ViewBindings.findChildViewById(rootView, id);
      if (hbsExplicit == null) {
        break missingId;
      }

      id = R.id.hbs_media_art_image;
      // ShapeableImageView comes from the Material library. The assignment casts the found view,
      // so a plain ImageView under this id throws ClassCastException rather than the missing-view
      // exception.
      ShapeableImageView hbsMediaArtImage = ViewBindings.findChildViewById(rootView, id);
      if (hbsMediaArtImage == null) {
        break missingId;
      }

      id = R.id.hbs_media_item_title;
      TextView hbsMediaItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (hbsMediaItemTitle == null) {
        break missingId;
      }

      // media_item_subtitle is the same R.id value used by other layouts, but the search is
      // limited to this root, so another layout's view with that id cannot match.
      id = R.id.media_item_subtitle;
      TextView mediaItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemSubtitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element stops being a
      // ConstraintLayout, even after all four children were found.
      return new HomeBrowseSpecialItemBinding((ConstraintLayout) rootView, hbsExplicit,
          hbsMediaArtImage, hbsMediaItemTitle, mediaItemSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
