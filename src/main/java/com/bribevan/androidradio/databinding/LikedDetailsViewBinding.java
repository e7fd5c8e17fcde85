/*
 * Binds the liked_details_view layout, a LinearLayout root holding two image buttons, one for play
 * and one for shuffle play. inflate builds the view tree and passes its root to bind. bind fetches
 * each button by id and either returns a binding whose fields are all non-null or throws naming
 * the first missing id.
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

import com.bribevan.androidradio.R;

public final class LikedDetailsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnShufflePlay;

  private LikedDetailsViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnPlay,
      @NonNull ImageButton btnShufflePlay) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnShufflePlay = btnShufflePlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikedDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikedDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.liked_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikedDetailsViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the labeled block, it still holds the
    // id that failed; btn_play is checked first, so if both buttons are missing the error names
    // btn_play.
    int id;
    missingId: {
      id = R.id.btn_play;
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_shuffle_play;
      ImageButton btnShufflePlay = rootView.findViewById(id);
      if (btnShufflePlay == null) {
        break missingId;
      }

      return new LikedDetailsViewBinding((LinearLayout) rootView, btnPlay, btnShufflePlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
