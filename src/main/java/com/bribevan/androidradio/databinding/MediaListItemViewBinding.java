/*
 * Binds the media_list_item_view layout, a list row under a ConstraintLayout root. Its parts are
 * two constraint barriers, circle and square shaped icons, status images, title, subtitle and
 * description texts, a more-actions button, a reorder handle, a subtitle container and a track
 * position label. bind resolves fourteen children by id in field order and takes the fifteenth
 * field, the container, from the root itself. It returns a binding only when every lookup
 * succeeds. Otherwise it throws, naming the first missing id. Both inflate overloads end in bind,
 * so a binding always holds non-null references to views of a single inflated tree.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class MediaListItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper; both barriers are required here, so removing either from
   * the layout makes bind throw.
   */
  @NonNull
  public final Barrier actionBtnBarrier;

  @NonNull
  public final Barrier barrier;

  /**
   * circleIcon and squareIcon are both required, so the layout must contain both shaped icons even
   * if a row displays only one of them.
   */
  @NonNull
  public final ShapeableImageView circleIcon;

  @NonNull
  public final ImageView downloaded;

  @NonNull
  public final ImageView explicitIcon;

  @NonNull
  public final ImageView mediaItemAddedByImage;

  @NonNull
  public final TextView mediaItemDescription;

  @NonNull
  public final ImageView mediaItemMoreActionsBtn;

  @NonNull
  public final TextView mediaItemSubtitle;

  @NonNull
  public final TextView mediaItemTitle;

  /**
   * Refers to the same object as rootView, exposed under its layout id name.
   */
  @NonNull
  public final ConstraintLayout mediaListItemContainer;

  @NonNull
  public final ImageView reorderBtn;

  @NonNull
  public final ShapeableImageView squareIcon;

  @NonNull
  public final LinearLayout subtitleContainer;

  @NonNull
  public final TextView trackPos;

  private MediaListItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier actionBtnBarrier, @NonNull Barrier barrier,
      @NonNull ShapeableImageView circleIcon, @NonNull ImageView downloaded,
      @NonNull ImageView explicitIcon, @NonNull ImageView mediaItemAddedByImage,
      @NonNull TextView mediaItemDescription, @NonNull ImageView mediaItemMoreActionsBtn,
      @NonNull TextView mediaItemSubtitle, @NonNull TextView mediaItemTitle,
      @NonNull ConstraintLayout mediaListItemContainer, @NonNull ImageView reorderBtn,
      @NonNull ShapeableImageView squareIcon, @NonNull LinearLayout subtitleContainer,
      @NonNull TextView trackPos) {
    this.rootView = rootView;
    this.actionBtnBarrier = actionBtnBarrier;
    this.barrier = barrier;
    this.circleIcon = circleIcon;
    this.downloaded = downloaded;
    this.explicitIcon = explicitIcon;
    this.mediaItemAddedByImage = mediaItemAddedByImage;
    this.mediaItemDescription = mediaItemDescription;
    this.mediaItemMoreActionsBtn = mediaItemMoreActionsBtn;
    this.mediaItemSubtitle = mediaItemSubtitle;
    this.mediaItemTitle = mediaItemTitle;
    this.mediaListItemContainer = mediaListItemContainer;
    this.reorderBtn = reorderBtn;
    this.squareIcon = squareIcon;
    this.subtitleContainer = subtitleContainer;
    this.trackPos = trackPos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Items are usually inflated with their list as parent and attachToParent false, so the row
    // gets the list's layout params and the list can attach it.
    View root = inflater.inflate(R.layout.media_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so the reported id is the first missing one in that order, not
      // necessarily the first in the layout. Example: if square_icon and circle_icon are both
      // absent, circle_icon is checked earlier and is the one named.
      id = R.id.action_btn_barrier;
      Barrier actionBtnBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBtnBarrier == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.circle_icon;
      ShapeableImageView circleIcon = ViewBindings.findChildViewById(rootView, id);
      if (circleIcon == null) {
        break missingId;
      }

      id = R.id.downloaded;
      ImageView downloaded = ViewBindings.findChildViewById(rootView, id);
      if (downloaded == null) {
        break missingId;
      }

      id = R.id.explicit_icon;
      ImageView explicitIcon = ViewBindings.findChildViewById(rootView, id);
      if (explicitIcon == null) {
        break missingId;
      }

      id = R.id.media_item_added_by_image;
      ImageView mediaItemAddedByImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemAddedByImage == null) {
        break missingId;
      }

      id = R.id.media_item_description;
      TextView mediaItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemDescription == null) {
        break missingId;
      }

      id = R.id.media_item_more_actions_btn;
      ImageView mediaItemMoreActionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemMoreActionsBtn == null) {
        break missingId;
      }

      id = R.id.media_item_subtitle;
      TextView mediaItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemSubtitle == null) {
        break missingId;
      }

      id = R.id.media_item_title;
      TextView mediaItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemTitle == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the container, which is the root, is
      // taken by a cast instead of a lookup. id is left unchanged here; a wrong root type throws
      // ClassCastException at the cast, not the missing-id exception.
      ConstraintLayout mediaListItemContainer = (ConstraintLayout) rootView;

      id = R.id.reorder_btn;
      ImageView reorderBtn = ViewBindings.findChildViewById(rootView, id);
      if (reorderBtn == null) {
        break missingId;
      }

      id = R.id.square_icon;
      ShapeableImageView squareIcon = ViewBindings.findChildViewById(rootView, id);
      if (squareIcon == null) {
        break missingId;
      }

      id = R.id.subtitle_container;
      LinearLayout subtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtitleContainer == null) {
        break missingId;
      }

      id = R.id.track_pos;
      TextView trackPos = ViewBindings.findChildViewById(rootView, id);
      if (trackPos == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as mediaListItemContainer, so
      // getRoot() and mediaListItemContainer return the same view.
      return new MediaListItemViewBinding((ConstraintLayout) rootView, actionBtnBarrier, barrier,
          circleIcon, downloaded, explicitIcon, mediaItemAddedByImage, mediaItemDescription,
          mediaItemMoreActionsBtn, mediaItemSubtitle, mediaItemTitle, mediaListItemContainer,
          reorderBtn, squareIcon, subtitleContainer, trackPos);
    }
    // Example: if only track_pos is missing, all thirteen earlier lookups and the root cast
    // succeed, and the message ends in "id/track_pos".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
