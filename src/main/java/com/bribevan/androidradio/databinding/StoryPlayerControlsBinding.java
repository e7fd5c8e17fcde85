/*
 * Binds the story_player_controls layout, whose root is a StoryProgressTimeBar. inflate builds the
 * view, and bind stores the cast root both as the private root from getRoot and as the public
 * exoProgress field, so the two always point to the same time bar.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.StoryProgressTimeBar;

public final class StoryPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final StoryProgressTimeBar rootView;

  @NonNull
  public final StoryProgressTimeBar exoProgress;

  private StoryPlayerControlsBinding(@NonNull StoryProgressTimeBar rootView,
      @NonNull StoryProgressTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public StoryProgressTimeBar getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachToParent true with a null parent throws when
    // addView is called.
    View root = inflater.inflate(R.layout.story_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryPlayerControlsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a StoryProgressTimeBar throws ClassCastException here.
    StoryProgressTimeBar exoProgress = (StoryProgressTimeBar) rootView;

    return new StoryPlayerControlsBinding((StoryProgressTimeBar) rootView, exoProgress);
  }
}
