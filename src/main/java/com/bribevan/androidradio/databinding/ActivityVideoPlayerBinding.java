/*
 * Holds typed references to the views of the video player screen's layout, so callers reach them
 * without their own lookups. A caller gets an instance from an inflate overload, which builds the
 * view tree and hands it to bind, or calls bind directly on a tree that already exists. bind
 * resolves each required child by id and casts the root to ConstraintLayout. It fails with an
 * exception naming the first absent id, so every instance it returns has all its references set
 * and they stay fixed.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Outermost view of the tree, returned by getRoot. bind passes the same object into
   * videoConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageButton btnLike;

  @NonNull
  public final ImageButton btnMoreActions;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView itemTitleText1;

  @NonNull
  public final TextView itemTitleText2;

  @NonNull
  public final View overlay;

  @NonNull
  public final PlayerControlView playerController;

  /**
   * Not a separate child: bind fills this with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout videoConstraintLayout;

  @NonNull
  public final LinearLayout videoFooterContainer;

  @NonNull
  public final RecyclerView videoRelatedRecyclerView;

  @NonNull
  public final PlayerView videoView;

  /**
   * Only stores views that bind has already found. Because the constructor is private, every
   * instance comes through bind and none of these fields is null.
   */
  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnDownload,
      @NonNull ImageButton btnLike, @NonNull ImageButton btnMoreActions,
      @NonNull ImageView closeButton, @NonNull TextView itemTitleText1,
      @NonNull TextView itemTitleText2, @NonNull View overlay,
      @NonNull PlayerControlView playerController, @NonNull ConstraintLayout videoConstraintLayout,
      @NonNull LinearLayout videoFooterContainer, @NonNull RecyclerView videoRelatedRecyclerView,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnLike = btnLike;
    this.btnMoreActions = btnMoreActions;
    this.closeButton = closeButton;
    this.itemTitleText1 = itemTitleText1;
    this.itemTitleText2 = itemTitleText2;
    this.overlay = overlay;
    this.playerController = playerController;
    this.videoConstraintLayout = videoConstraintLayout;
    this.videoFooterContainer = videoFooterContainer;
    this.videoRelatedRecyclerView = videoRelatedRecyclerView;
    this.videoView = videoView;
  }

  /**
   * The narrowed return type lets callers use ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so the inflater can build the root's layout params
    // from it without adding it. Attaching, if asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the fields. When several views are absent, only the first in
   * that order is named; for example, missing both btn_like and overlay reports btn_like.
   */
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_like;
      ImageButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_more_actions;
      ImageButton btnMoreActions = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreActions == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.item_title_text_1;
      TextView itemTitleText1 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleText1 == null) {
        break missingId;
      }

      id = R.id.item_title_text_2;
      TextView itemTitleText2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleText2 == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.player_controller;
      PlayerControlView playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a child search. A root of any other type makes this
      // line throw ClassCastException rather than the missing-view exception below.
      ConstraintLayout videoConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.video_footer_container;
      LinearLayout videoFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoFooterContainer == null) {
        break missingId;
      }

      id = R.id.video_related_recycler_view;
      RecyclerView videoRelatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoRelatedRecyclerView == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, btnDownload, btnLike,
          btnMoreActions, closeButton, itemTitleText1, itemTitleText2, overlay, playerController,
          videoConstraintLayout, videoFooterContainer, videoRelatedRecyclerView, videoView);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // gives it in package:type/entry form, such as com.bribevan.androidradio:id/video_view, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
