/*
 * Gives typed access to the button image and circular progress bar of the camera_button merge
 * layout. inflate merges the layout's children straight into parent and then binds parent itself.
 * The binding's root is therefore the host view rather than a view of the layout.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Binds R.layout.camera_button, a merge layout that CameraButton inflates into itself: the button image
 * and the circular recording progress around it.
 */
public final class CameraButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cameraButton;

  @NonNull
  public final CircularProgressBar progressBar;

  private CameraButtonBinding(@NonNull View rootView, @NonNull ImageView cameraButton,
      @NonNull CircularProgressBar progressBar) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own to inflate, so a parent is required, and null is
    // rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent, which is why parent, not
    // the returned view, is searched.
    inflater.inflate(R.layout.camera_button, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraButtonBinding bind(@NonNull View rootView) {
    int id;
    // Breaks with id set to the first missing child. The button image is looked up before the
    // progress bar.
    missingId: {
      id = R.id.camera_button;
      ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CameraButtonBinding(rootView, cameraButton, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
