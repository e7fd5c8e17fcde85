/*
 * Binds the now_playing_middle layout, a ConstraintLayout root holding the playback controls:
 * download, next, play, previous and repeat. bind resolves the five controls in order, reuses the
 * root as playlistItemView and returns a binding with fixed references. The first absent control
 * ends the search with an exception naming its ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class NowPlayingMiddleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageView rather than ImageButton. Because ImageButton extends ImageView, either kind of
   * view carrying btn_download satisfies the lookup.
   */
  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ImageButton btnRepeat;

  /**
   * The root itself, so it is the same object as rootView and what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout playlistItemView;

  private NowPlayingMiddleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDownload, @NonNull ImageButton btnNext, @NonNull ImageButton btnPlay,
      @NonNull ImageButton btnPrevious, @NonNull ImageButton btnRepeat,
      @NonNull ConstraintLayout playlistItemView) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPrevious = btnPrevious;
    this.btnRepeat = btnRepeat;
    this.playlistItemView = playlistItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root that has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater hand back this layout's root, and addView does any
    // attaching afterwards. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.now_playing_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingMiddleBinding bind(@NonNull View rootView) {
    int id;
    // id records each ID just before its search, so a break from this block keeps the ID of the
    // view that was not found.
    missingId: {
      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_repeat;
      ImageButton btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      // Demands a ConstraintLayout root, otherwise this cast throws a ClassCastException after all
      // five controls were found.
      ConstraintLayout playlistItemView = (ConstraintLayout) rootView;

      return new NowPlayingMiddleBinding((ConstraintLayout) rootView, btnDownload, btnNext, btnPlay,
          btnPrevious, btnRepeat, playlistItemView);
    }
    // The order is btn_download, btn_next, btn_play, btn_previous, btn_repeat. With btn_play
    // missing, the first two succeed, the message names btn_play, and btn_previous and btn_repeat
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
