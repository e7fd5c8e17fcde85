/*
 * Binds the now_playing_bottom_button layout: a LinearLayout root holding three ImageButtons for
 * lyrics, more actions and the tracklist. Inflating through either overload leads into bind, which
 * finds the three buttons in turn, reuses the root as buttonsView and returns a binding whose
 * fields stay fixed. If a button is absent, bind throws instead of returning a partial binding.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class NowPlayingBottomButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLyrics;

  @NonNull
  public final ImageButton btnMoreActions;

  @NonNull
  public final ImageButton btnTracklist;

  /**
   * Points at the root view, not a looked-up child, so it matches getRoot.
   */
  @NonNull
  public final LinearLayout buttonsView;

  private NowPlayingBottomButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnLyrics, @NonNull ImageButton btnMoreActions,
      @NonNull ImageButton btnTracklist, @NonNull LinearLayout buttonsView) {
    this.rootView = rootView;
    this.btnLyrics = btnLyrics;
    this.btnMoreActions = btnMoreActions;
    this.btnTracklist = btnTracklist;
    this.buttonsView = buttonsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root that has no parent-supplied layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, LayoutInflater returns the new root rather than the parent. addView then
    // performs the attach, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.now_playing_bottom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingBottomButtonBinding bind(@NonNull View rootView) {
    int id;
    // A missed lookup breaks out of this block with id still set to the ID it was searching for.
    missingId: {
      id = R.id.btn_lyrics;
      ImageButton btnLyrics = ViewBindings.findChildViewById(rootView, id);
      if (btnLyrics == null) {
        break missingId;
      }

      id = R.id.btn_more_actions;
      ImageButton btnMoreActions = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreActions == null) {
        break missingId;
      }

      id = R.id.btn_tracklist;
      ImageButton btnTracklist = ViewBindings.findChildViewById(rootView, id);
      if (btnTracklist == null) {
        break missingId;
      }

      // Requires a LinearLayout root. Any other root type makes this cast throw a
      // ClassCastException after all three buttons were found.
      LinearLayout buttonsView = (LinearLayout) rootView;

      return new NowPlayingBottomButtonBinding((LinearLayout) rootView, btnLyrics, btnMoreActions,
          btnTracklist, buttonsView);
    }
    // Buttons are searched as btn_lyrics, btn_more_actions, then btn_tracklist. If btn_lyrics
    // exists but btn_more_actions does not, the message names btn_more_actions, and btn_tracklist
    // is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
