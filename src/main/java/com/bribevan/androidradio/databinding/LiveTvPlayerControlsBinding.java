/*
 * Binds the live_tv_player_controls layout: a fullscreen icon, a play/pause image, a media route
 * (cast) button and a title, under a ConstraintLayout root. bind resolves the four views in field
 * order and constructs the binding only after all are found. Every path into a binding, including
 * both inflate overloads, goes through that check, so no field is null. One of the ids comes from
 * the ExoPlayer library's resources, not the app's.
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
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class LiveTvPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exoFullscreenIcon;

  /**
   * exoPlayPause is bound through the ExoPlayer library's own id, so the layout must declare the
   * view with that library id for it to be found.
   */
  @NonNull
  public final ImageView exoPlayPause;

  /**
   * MediaRouteButton comes from the AndroidX mediarouter library; the view under live_tv_cast_btn
   * must be that class or a subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final MediaRouteButton liveTvCastBtn;

  @NonNull
  public final TextView liveTvCloseTitle;

  private LiveTvPlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exoFullscreenIcon, @NonNull ImageView exoPlayPause,
      @NonNull MediaRouteButton liveTvCastBtn, @NonNull TextView liveTvCloseTitle) {
    this.rootView = rootView;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.exoPlayPause = exoPlayPause;
    this.liveTvCastBtn = liveTvCastBtn;
    this.liveTvCloseTitle = liveTvCloseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTvPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveTvPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_tv_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTvPlayerControlsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.exo_fullscreen_icon;
      ImageView exoFullscreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreenIcon == null) {
        break missingId;
      }

      // Unlike the other three lookups, this id is read from com.google.android.exoplayer2.R, so a
      // layout id with the same name in the app's own R would not match.
      id = com.google.android.exoplayer2.R.id.exo_play_pause;
      ImageView exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.live_tv_cast_btn;
      MediaRouteButton liveTvCastBtn = ViewBindings.findChildViewById(rootView, id);
      if (liveTvCastBtn == null) {
        break missingId;
      }

      id = R.id.live_tv_close_title;
      TextView liveTvCloseTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTvCloseTitle == null) {
        break missingId;
      }

      return new LiveTvPlayerControlsBinding((ConstraintLayout) rootView, exoFullscreenIcon,
          exoPlayPause, liveTvCastBtn, liveTvCloseTitle);
    }
    // getResourceName reports the package that owns the id, so a missing play/pause view is named
    // under the ExoPlayer package while the others are named under the app's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
