/*
 * Binds the single-image fullscreen layout, a RelativeLayout root around one PhotoView, to a typed
 * field. inflate creates the hierarchy and delegates to bind. bind requires the imgDisplay child
 * and otherwise fails with a NullPointerException that names the missing ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.image.PhotoView;

public final class LayoutFullscreenImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView imgDisplay;

  private LayoutFullscreenImageBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView imgDisplay) {
    this.rootView = rootView;
    this.imgDisplay = imgDisplay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from that parent.
    // addView follows only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullscreenImageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.imgDisplay;
      // ViewBindings.findChildViewById returns null when no view under rootView carries the ID,
      // which sends control to the throw below.
      PhotoView imgDisplay = ViewBindings.findChildViewById(rootView, id);
      if (imgDisplay == null) {
        break missingId;
      }

      // Only one lookup happens, so any failure here names R.id.imgDisplay.
      return new LayoutFullscreenImageBinding((RelativeLayout) rootView, imgDisplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
