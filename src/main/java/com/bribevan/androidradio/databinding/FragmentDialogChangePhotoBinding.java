/*
 * Binds the change-photo bottom sheet layout to typed fields: a FrameLayout root holding a cancel
 * text and change and remove photo items. inflate produces the root and always finishes in bind.
 * bind finds each child by id and throws, naming the first one not found. A successful bind is the
 * only way to construct an instance.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class FragmentDialogChangePhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final BottomSheetItem changePhotoBtn;

  /**
   * Refers to the same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomSheetItem removePhotoBtn;

  private FragmentDialogChangePhotoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelTv, @NonNull BottomSheetItem changePhotoBtn,
      @NonNull FrameLayout container, @NonNull BottomSheetItem removePhotoBtn) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.changePhotoBtn = changePhotoBtn;
    this.container = container;
    this.removePhotoBtn = removePhotoBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogChangePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogChangePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params suited to that parent, yet
    // still returns the root itself. Attaching with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_dialog_change_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChangePhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.change_photo_btn;
      BottomSheetItem changePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePhotoBtn == null) {
        break missingId;
      }

      // Assigned between lookups but needs no check, since it is just the root cast. It does not
      // change id, so a missing remove_photo_btn still reports its own id.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.remove_photo_btn;
      BottomSheetItem removePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (removePhotoBtn == null) {
        break missingId;
      }

      return new FragmentDialogChangePhotoBinding((FrameLayout) rootView, cancelTv, changePhotoBtn,
          container, removePhotoBtn);
    }
    // Reached only through a break, with id holding the last id that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
