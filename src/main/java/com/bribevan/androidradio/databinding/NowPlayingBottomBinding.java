/*
 * Binds the now_playing_bottom layout, which has a LinearLayout root and one required child, a
 * FrameLayout with the banner ID. The inflate overloads funnel into bind, and bind either returns
 * the binding or throws, naming the banner ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class NowPlayingBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout banner;

  /**
   * The root itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout playlistItemView;

  private NowPlayingBottomBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout banner,
      @NonNull LinearLayout playlistItemView) {
    this.rootView = rootView;
    this.banner = banner;
    this.playlistItemView = playlistItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.now_playing_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, otherwise the cast throws a
      // ClassCastException.
      LinearLayout playlistItemView = (LinearLayout) rootView;

      return new NowPlayingBottomBinding((LinearLayout) rootView, banner, playlistItemView);
    }
    // banner is the only lookup that can break out, so a failure here always reports the banner
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
