/*
 * Binds a player screen layout under a ConstraintLayout root: a close image, an ExoPlayer
 * StyledPlayerView, two MaterialButtons and an upload ProgressBar. inflate creates the tree and
 * bind resolves each id once, so callers hold direct references and never repeat view lookups.
 * bind either returns all five views or throws, naming the first id it could not find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;
import com.bribevan.androidradio.R;

public final class FragmentDubsmashPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dubsmashPlayerClose;

  /**
   * The StyledPlayerView only displays what a player attached to it renders. This binding neither
   * creates nor attaches a player.
   */
  @NonNull
  public final StyledPlayerView dubsmashVideoPlayerView;

  @NonNull
  public final MaterialButton recordAgainButton;

  @NonNull
  public final MaterialButton saveStoryButton;

  @NonNull
  public final ProgressBar uploadProgressBar;

  private FragmentDubsmashPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dubsmashPlayerClose,
      @NonNull StyledPlayerView dubsmashVideoPlayerView,
      @NonNull MaterialButton recordAgainButton, @NonNull MaterialButton saveStoryButton,
      @NonNull ProgressBar uploadProgressBar) {
    this.rootView = rootView;
    this.dubsmashPlayerClose = dubsmashPlayerClose;
    this.dubsmashVideoPlayerView = dubsmashVideoPlayerView;
    this.recordAgainButton = recordAgainButton;
    this.saveStoryButton = saveStoryButton;
    this.uploadProgressBar = uploadProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDubsmashPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDubsmashPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dubsmash_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDubsmashPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in alphabetical id order and id is set before each search, so the throw
    // names the first absent one. For example, if only upload_progress_bar is missing, the four
    // earlier lookups succeed, id then holds its value, and the message names it.
    missingId: {
      id = R.id.dubsmash_player_close;
      ImageView dubsmashPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (dubsmashPlayerClose == null) {
        break missingId;
      }

      // This id mixes snake case with a camel-case tail. Ids match exactly, so the layout must use
      // the same spelling.
      id = R.id.dubsmash_video_playerView;
      StyledPlayerView dubsmashVideoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (dubsmashVideoPlayerView == null) {
        break missingId;
      }

      id = R.id.record_again_button;
      MaterialButton recordAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (recordAgainButton == null) {
        break missingId;
      }

      id = R.id.save_story_button;
      MaterialButton saveStoryButton = ViewBindings.findChildViewById(rootView, id);
      if (saveStoryButton == null) {
        break missingId;
      }

      id = R.id.upload_progress_bar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view NullPointerException if the top
      // element is not a ConstraintLayout.
      return new FragmentDubsmashPlayerBinding((ConstraintLayout) rootView, dubsmashPlayerClose,
          dubsmashVideoPlayerView, recordAgainButton, saveStoryButton, uploadProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
