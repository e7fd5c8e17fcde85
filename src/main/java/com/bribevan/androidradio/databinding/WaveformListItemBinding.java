/*
 * Binds the waveform_list_item layout, a FrameLayout whose one required child is the
 * wave_form_amplitude ImageView. inflate creates and optionally attaches the tree. bind then wraps
 * it, keeping the root and the image as final references.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class WaveformListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView waveFormAmplitude;

  private WaveformListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView waveFormAmplitude) {
    this.rootView = rootView;
    this.waveFormAmplitude = waveFormAmplitude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaveformListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaveformListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params. addView
    // runs only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.waveform_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaveformListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, which reports its id.
    int id;
    // With only one child checked, the break path can only report wave_form_amplitude.
    missingId: {
      id = R.id.wave_form_amplitude;
      ImageView waveFormAmplitude = ViewBindings.findChildViewById(rootView, id);
      if (waveFormAmplitude == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root. Any other root type throws ClassCastException rather
      // than the missing-view error.
      return new WaveformListItemBinding((FrameLayout) rootView, waveFormAmplitude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
