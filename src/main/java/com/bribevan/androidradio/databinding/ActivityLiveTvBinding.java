/*
 * Gives typed access to the activity_live_tv layout: a FrameLayout root holding a
 * ConstraintLayout, an ExoPlayer StyledPlayerView and a separate StyledPlayerControlView. inflate
 * hands the new root to bind. bind finds the three children by id in that order and builds the
 * holder only if all are present. Otherwise it reports the first missing id in a
 * NullPointerException.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.bribevan.androidradio.R;

public final class ActivityLiveTvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout liveTvConstraintLayout;

  @NonNull
  public final StyledPlayerView liveTvVideoView;

  @NonNull
  public final StyledPlayerControlView playerController;

  private ActivityLiveTvBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout liveTvConstraintLayout, @NonNull StyledPlayerView liveTvVideoView,
      @NonNull StyledPlayerControlView playerController) {
    this.rootView = rootView;
    this.liveTvConstraintLayout = liveTvConstraintLayout;
    this.liveTvVideoView = liveTvVideoView;
    this.playerController = playerController;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself for bind; the manual addView that
    // follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result breaks out of the block with id left at the view just sought. For example, a
    // layout lacking player_controller ends with id equal to R.id.player_controller after the two
    // earlier lookups succeed.
    missingId: {
      id = R.id.live_tv_constraint_layout;
      ConstraintLayout liveTvConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveTvConstraintLayout == null) {
        break missingId;
      }

      id = R.id.live_tv_video_view;
      StyledPlayerView liveTvVideoView = ViewBindings.findChildViewById(rootView, id);
      if (liveTvVideoView == null) {
        break missingId;
      }

      id = R.id.player_controller;
      StyledPlayerControlView playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a FrameLayout throws
      // ClassCastException here even when all three children exist.
      return new ActivityLiveTvBinding((FrameLayout) rootView, liveTvConstraintLayout,
          liveTvVideoView, playerController);
    }
    // Converts the integer id into its full resource name, so the exception message names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
