/*
 * Binds the record screen's layout, whose root is a CoordinatorLayout, to typed fields for the
 * camera preview, camera controls, countdown, progress bars and waveform list. Callers use one of
 * two paths: an inflate overload inflates the layout and hands the new root to bind, or they pass
 * an existing root to bind directly. bind looks up each required child by ID in a fixed order and
 * stops at the first one it cannot find. Only bind calls the private constructor, so every field
 * of a returned instance refers to a real view.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.dubsmash.AutoFitTextureView;
import com.bribevan.androidradio.dubsmash.CameraButton;

public final class FragmentRecordDubsmashBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; coordinateLayout holds this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView autoRecordButton;

  @NonNull
  public final ImageView border;

  @NonNull
  public final ShapeableImageView cameraAlbumArt;

  @NonNull
  public final TextView cameraCountdown;

  @NonNull
  public final AutoFitTextureView cameraPreview;

  @NonNull
  public final ProgressBar cameraProgressBar;

  /**
   * Not found by an ID lookup: bind casts the root view into this field, so it is identical to
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinateLayout;

  @NonNull
  public final TextView currentSeekPosition;

  @NonNull
  public final ImageView flashCameraButton;

  @NonNull
  public final ImageView previewClose;

  @NonNull
  public final CameraButton recordButton;

  @NonNull
  public final ImageView switchCameraButton;

  @NonNull
  public final RecyclerView waveFormRecyclerview;

  @NonNull
  public final ProgressBar waveformProgressBar;

  /**
   * Private, so the only way to get an instance is through bind, after all required lookups have
   * succeeded.
   */
  private FragmentRecordDubsmashBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView autoRecordButton, @NonNull ImageView border,
      @NonNull ShapeableImageView cameraAlbumArt, @NonNull TextView cameraCountdown,
      @NonNull AutoFitTextureView cameraPreview, @NonNull ProgressBar cameraProgressBar,
      @NonNull CoordinatorLayout coordinateLayout, @NonNull TextView currentSeekPosition,
      @NonNull ImageView flashCameraButton, @NonNull ImageView previewClose,
      @NonNull CameraButton recordButton, @NonNull ImageView switchCameraButton,
      @NonNull RecyclerView waveFormRecyclerview, @NonNull ProgressBar waveformProgressBar) {
    this.rootView = rootView;
    this.autoRecordButton = autoRecordButton;
    this.border = border;
    this.cameraAlbumArt = cameraAlbumArt;
    this.cameraCountdown = cameraCountdown;
    this.cameraPreview = cameraPreview;
    this.cameraProgressBar = cameraProgressBar;
    this.coordinateLayout = coordinateLayout;
    this.currentSeekPosition = currentSeekPosition;
    this.flashCameraButton = flashCameraButton;
    this.previewClose = previewClose;
    this.recordButton = recordButton;
    this.switchCameraButton = switchCameraButton;
    this.waveFormRecyclerview = waveFormRecyclerview;
    this.waveformProgressBar = waveformProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a parent and is not attached
   * anywhere; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentRecordDubsmashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordDubsmashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout root rather than the
    // parent; bind needs that root. The parent is still used to build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_record_dubsmash, parent, false);
    // A caller passing true must also pass a non-null parent, because the root is added to it
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, for example by a fragment, and checks that each required
   * child exists and has the expected type before any field is set.
   */
  @NonNull
  public static FragmentRecordDubsmashBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.auto_record_button;
      // findChildViewById searches below rootView, not rootView itself. That is why the root is
      // handled by the cast further down instead of by a lookup.
      ImageView autoRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordButton == null) {
        break missingId;
      }

      id = R.id.border;
      ImageView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.camera_album_art;
      ShapeableImageView cameraAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (cameraAlbumArt == null) {
        break missingId;
      }

      id = R.id.camera_countdown;
      TextView cameraCountdown = ViewBindings.findChildViewById(rootView, id);
      if (cameraCountdown == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      AutoFitTextureView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_progress_bar;
      ProgressBar cameraProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraProgressBar == null) {
        break missingId;
      }

      // The root must really be a CoordinatorLayout, or this cast throws ClassCastException before
      // the remaining lookups run.
      CoordinatorLayout coordinateLayout = (CoordinatorLayout) rootView;

      id = R.id.current_seek_position;
      TextView currentSeekPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentSeekPosition == null) {
        break missingId;
      }

      id = R.id.flash_camera_button;
      ImageView flashCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (flashCameraButton == null) {
        break missingId;
      }

      id = R.id.preview_close;
      ImageView previewClose = ViewBindings.findChildViewById(rootView, id);
      if (previewClose == null) {
        break missingId;
      }

      id = R.id.record_button;
      CameraButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.switch_camera_button;
      ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = R.id.wave_form_recyclerview;
      RecyclerView waveFormRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (waveFormRecyclerview == null) {
        break missingId;
      }

      id = R.id.waveform_progress_bar;
      ProgressBar waveformProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (waveformProgressBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is passed twice, once as
      // rootView and once as coordinateLayout.
      return new FragmentRecordDubsmashBinding((CoordinatorLayout) rootView, autoRecordButton,
          border, cameraAlbumArt, cameraCountdown, cameraPreview, cameraProgressBar,
          coordinateLayout, currentSeekPosition, flashCameraButton, previewClose, recordButton,
          switchCameraButton, waveFormRecyclerview, waveformProgressBar);
    }
    // id still holds the last ID tried. If border and camera_countdown are both missing, the loop
    // stops at border, so the message names only border, as its full package:id/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
