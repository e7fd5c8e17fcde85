/*
 * Binds the video player controls layout to typed fields. These are a controls container,
 * previous, play-pause and next images, position and duration texts, a VideoTimeBar, a fullscreen
 * icon and a MediaRouteButton. inflate builds the tree, and bind resolves each of the nine
 * children by id, mixing ids from the app's R with ids from the Media3 UI library's R. bind throws
 * NullPointerException on the first child it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.VideoTimeBar;

public final class VideoPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a real child found by id, not the root; the root ConstraintLayout is reachable only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoFullscreenIcon;

  @NonNull
  public final ImageView exoNext;

  @NonNull
  public final ImageView exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final ImageView exoPrev;

  /**
   * The field is typed as VideoTimeBar while its id is the library's exo_progress. A different
   * view class under that id makes bind fail with ClassCastException.
   */
  @NonNull
  public final VideoTimeBar exoProgress;

  @NonNull
  public final MediaRouteButton videoCastBtn;

  private VideoPlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout controlsContainer, @NonNull TextView exoDuration,
      @NonNull ImageView exoFullscreenIcon, @NonNull ImageView exoNext,
      @NonNull ImageView exoPlayPause, @NonNull TextView exoPosition, @NonNull ImageView exoPrev,
      @NonNull VideoTimeBar exoProgress, @NonNull MediaRouteButton videoCastBtn) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.exoDuration = exoDuration;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.exoNext = exoNext;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoPrev = exoPrev;
    this.exoProgress = exoProgress;
    this.videoCastBtn = videoCastBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root for bind; otherwise the parent
    // would come back instead.
    View root = inflater.inflate(R.layout.video_player_controls, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the first missing view. If only
    // exo_prev is absent, id is androidx.media3.ui.R.id.exo_prev at the break, and the message
    // shows the library's package in the resource name.
    missingId: {
      id = R.id.controls_container;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      // The exo_ ids come from the Media3 UI library's R class rather than the app's, so the
      // layout must declare these views with those library ids. controls_container,
      // exo_fullscreen_icon and video_cast_btn use the app's own ids.
      id = androidx.media3.ui.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen_icon;
      ImageView exoFullscreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreenIcon == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_next;
      ImageView exoNext = ViewBindings.findChildViewById(rootView, id);
      if (exoNext == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_play_pause;
      ImageView exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_prev;
      ImageView exoPrev = ViewBindings.findChildViewById(rootView, id);
      if (exoPrev == null) {
        break missingId;
      }

      id = androidx.media3.ui.R.id.exo_progress;
      VideoTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.video_cast_btn;
      MediaRouteButton videoCastBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoCastBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new VideoPlayerControlsBinding((ConstraintLayout) rootView, controlsContainer,
          exoDuration, exoFullscreenIcon, exoNext, exoPlayPause, exoPosition, exoPrev, exoProgress,
          videoCastBtn);
    }
    // getResourceName renders the last recorded id as a package:id/name string, whichever R class
    // it came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
