/*
 * Wraps the story-player screen's view tree. The inflate methods build it from
 * R.layout.fragment_story_player and pass the root to bind, which looks up twenty-three required
 * child views by id. bind stores them in public final fields next to the ConstraintLayout root.
 * The constructor is private, so every instance comes out of bind, and every field is non-null
 * once an instance exists. If any id is absent, bind throws instead of returning a partial
 * binding. Apart from these view references, an instance holds no state.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.bribevan.androidradio.R;

public final class FragmentStoryPlayerBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to ConstraintLayout, so getRoot hands back exactly the
   * tree whose children fill the other fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View bottomGradient;

  /**
   * Held as a plain View, whereas the two click boundaries are held as Guideline, so bind accepts
   * any view type under this id.
   */
  @NonNull
  public final View bottomGradientGuideline;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final TextView displayNameTv;

  @NonNull
  public final MaterialButton followButton;

  @NonNull
  public final ShapeableImageView itemIcon;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final Guideline nextClickBoundary;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final PlayerControlView playerController;

  @NonNull
  public final Guideline prevClickBoundary;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final TextView storyLikesCountTv;

  @NonNull
  public final ImageView storyLikesIv;

  @NonNull
  public final ConstraintLayout storyMetaData;

  @NonNull
  public final ImageView storyPlayerCloseIv;

  @NonNull
  public final TextView storySubtitle;

  @NonNull
  public final TextView storyTitle;

  @NonNull
  public final StyledPlayerView storyVideoPv;

  @NonNull
  public final View topGradient;

  @NonNull
  public final View topGradientGuideline;

  @NonNull
  public final ShapeableImageView userThumbnailIv;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no field needs its own null
   * check.
   */
  private FragmentStoryPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View bottomGradient, @NonNull View bottomGradientGuideline,
      @NonNull LinearLayout buttonGroup, @NonNull TextView displayNameTv,
      @NonNull MaterialButton followButton, @NonNull ShapeableImageView itemIcon,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull Guideline nextClickBoundary,
      @NonNull ImageView playButton, @NonNull PlayerControlView playerController,
      @NonNull Guideline prevClickBoundary, @NonNull ImageView shareIv,
      @NonNull TextView storyLikesCountTv, @NonNull ImageView storyLikesIv,
      @NonNull ConstraintLayout storyMetaData, @NonNull ImageView storyPlayerCloseIv,
      @NonNull TextView storySubtitle, @NonNull TextView storyTitle,
      @NonNull StyledPlayerView storyVideoPv, @NonNull View topGradient,
      @NonNull View topGradientGuideline, @NonNull ShapeableImageView userThumbnailIv) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomGradient = bottomGradient;
    this.bottomGradientGuideline = bottomGradientGuideline;
    this.buttonGroup = buttonGroup;
    this.displayNameTv = displayNameTv;
    this.followButton = followButton;
    this.itemIcon = itemIcon;
    this.loadingIndicator = loadingIndicator;
    this.nextClickBoundary = nextClickBoundary;
    this.playButton = playButton;
    this.playerController = playerController;
    this.prevClickBoundary = prevClickBoundary;
    this.shareIv = shareIv;
    this.storyLikesCountTv = storyLikesCountTv;
    this.storyLikesIv = storyLikesIv;
    this.storyMetaData = storyMetaData;
    this.storyPlayerCloseIv = storyPlayerCloseIv;
    this.storySubtitle = storySubtitle;
    this.storyTitle = storyTitle;
    this.storyVideoPv = storyVideoPv;
    this.topGradient = topGradient;
    this.topGradientGuideline = topGradientGuideline;
    this.userThumbnailIv = userThumbnailIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference, not a new view, so adding it to a container attaches the same
    // tree the fields point into.
    return rootView;
  }

  @NonNull
  public static FragmentStoryPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater gives the root no LayoutParams from a container and leaves
    // it detached. The caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater build LayoutParams for
    // the root from that parent without adding it. Attaching is done separately below, so bind
    // always receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_story_player, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null. The one-argument overload passes
      // false and never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name, and the first failure ends the block. For
      // example, if share_iv and story_title are both absent, the exception names only share_iv.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bottom_gradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.bottom_gradient_guideline;
      View bottomGradientGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientGuideline == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.display_name_tv;
      TextView displayNameTv = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTv == null) {
        break missingId;
      }

      id = R.id.follow_button;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.itemIcon;
      ShapeableImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.nextClickBoundary;
      Guideline nextClickBoundary = ViewBindings.findChildViewById(rootView, id);
      if (nextClickBoundary == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.player_controller;
      PlayerControlView playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.prevClickBoundary;
      Guideline prevClickBoundary = ViewBindings.findChildViewById(rootView, id);
      if (prevClickBoundary == null) {
        break missingId;
      }

      id = R.id.share_iv;
      ImageView shareIv = ViewBindings.findChildViewById(rootView, id);
      if (shareIv == null) {
        break missingId;
      }

      id = R.id.story_likes_count_tv;
      TextView storyLikesCountTv = ViewBindings.findChildViewById(rootView, id);
      if (storyLikesCountTv == null) {
        break missingId;
      }

      id = R.id.story_likes_iv;
      ImageView storyLikesIv = ViewBindings.findChildViewById(rootView, id);
      if (storyLikesIv == null) {
        break missingId;
      }

      id = R.id.story_meta_data;
      ConstraintLayout storyMetaData = ViewBindings.findChildViewById(rootView, id);
      if (storyMetaData == null) {
        break missingId;
      }

      id = R.id.story_player_close_iv;
      ImageView storyPlayerCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (storyPlayerCloseIv == null) {
        break missingId;
      }

      id = R.id.story_subtitle;
      TextView storySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (storySubtitle == null) {
        break missingId;
      }

      id = R.id.story_title;
      TextView storyTitle = ViewBindings.findChildViewById(rootView, id);
      if (storyTitle == null) {
        break missingId;
      }

      id = R.id.story_video_pv;
      StyledPlayerView storyVideoPv = ViewBindings.findChildViewById(rootView, id);
      if (storyVideoPv == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      id = R.id.top_gradient_guideline;
      View topGradientGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGradientGuideline == null) {
        break missingId;
      }

      id = R.id.user_thumbnail_iv;
      ShapeableImageView userThumbnailIv = ViewBindings.findChildViewById(rootView, id);
      if (userThumbnailIv == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast assumes the given root is a
      // ConstraintLayout and throws ClassCastException for any other view type.
      return new FragmentStoryPlayerBinding((ConstraintLayout) rootView, barrier, bottomGradient,
          bottomGradientGuideline, buttonGroup, displayNameTv, followButton, itemIcon,
          loadingIndicator, nextClickBoundary, playButton, playerController, prevClickBoundary,
          shareIv, storyLikesCountTv, storyLikesIv, storyMetaData, storyPlayerCloseIv, storySubtitle,
          storyTitle, storyVideoPv, topGradient, topGradientGuideline, userThumbnailIv);
    }
    // Reached only through a break, with id still holding the resource id of the lookup that
    // failed. getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
