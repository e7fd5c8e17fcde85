/*
 * Binds the share bottom sheet layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by id and builds
 * the binding, throwing NullPointerException at the first child it cannot find. Callers then use
 * the public final fields or getRoot.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

/**
 * Every field is set once in the private constructor, so inflate and bind are the only ways to get
 * an instance.
 */
public final class MemoriesShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final BottomSheetItem download;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final BottomSheetItem instagram;

  /**
   * This is the same LinearLayout as rootView, because bind assigns the root itself here instead
   * of looking up a child.
   */
  @NonNull
  public final LinearLayout nowPlayingDialogHeader;

  @NonNull
  public final TextView title;

  private MemoriesShareBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull BottomSheetItem download, @NonNull ShapeableImageView icon,
      @NonNull BottomSheetItem instagram, @NonNull LinearLayout nowPlayingDialogHeader,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.download = download;
    this.icon = icon;
    this.instagram = instagram;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoriesShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoriesShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, because LayoutInflater would otherwise
    // return the parent rather than the new root, and bind would search the wrong view. The parent
    // still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.memories_share_bottom_sheet, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoriesShareBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first missing view. For
    // example, a layout without the download item stops with id equal to R.id.download, after
    // cancel has passed.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.download;
      BottomSheetItem download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.instagram;
      BottomSheetItem instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      // There is no lookup here; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout nowPlayingDialogHeader = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MemoriesShareBottomSheetBinding((LinearLayout) rootView, cancel, download, icon,
          instagram, nowPlayingDialogHeader, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
