/*
 * Binds the My Music top bar, a LinearLayout root holding two ImageViews and two ImageButtons, to
 * typed final fields. inflate inflates the bar layout and passes the root to bind. bind finds
 * download, play, shuffle-play and sort in that order and builds the binding only if all four
 * exist. Callers then reach the buttons through the public fields and the root through getRoot.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class MyMusicTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnDownload and btnSort are typed as ImageView, while the two play buttons are ImageButton.
   * The layout's views must be of those types, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnShufflePlay;

  @NonNull
  public final ImageView btnSort;

  private MyMusicTopBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDownload,
      @NonNull ImageButton btnPlay, @NonNull ImageButton btnShufflePlay,
      @NonNull ImageView btnSort) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnPlay = btnPlay;
    this.btnShufflePlay = btnShufflePlay;
    this.btnSort = btnSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_music_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicTopBarBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Example: a layout lacking btn_shuffle_play passes the first two checks and leaves id set to
    // R.id.btn_shuffle_play. It then breaks here and never searches for btn_sort.
    missingId: {
      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_shuffle_play;
      ImageButton btnShufflePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnShufflePlay == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new MyMusicTopBarBinding((LinearLayout) rootView, btnDownload, btnPlay,
          btnShufflePlay, btnSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
