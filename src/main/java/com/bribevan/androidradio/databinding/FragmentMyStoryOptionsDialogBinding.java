/*
 * Binds the fragment_my_story_options_dialog layout to typed, final fields. inflate builds the
 * view tree from the layout and hands its root to bind. bind finds each required child by id and
 * passes them all to the private constructor, so a binding always refers to one fixed tree. The
 * root must be a LinearLayout. If any required id is absent, bind throws before a binding exists.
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

public final class FragmentMyStoryOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * Same object as rootView. bind casts the root rather than searching for a child, so container
   * and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BottomSheetItem copyLink;

  @NonNull
  public final BottomSheetItem download;

  @NonNull
  public final BottomSheetItem instagram;

  @NonNull
  public final BottomSheetItem more;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final BottomSheetItem remove;

  @NonNull
  public final ShapeableImageView thumbnail;

  private FragmentMyStoryOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull LinearLayout container,
      @NonNull BottomSheetItem copyLink, @NonNull BottomSheetItem download,
      @NonNull BottomSheetItem instagram, @NonNull BottomSheetItem more,
      @NonNull TextView primaryLabel, @NonNull BottomSheetItem remove,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.container = container;
    this.copyLink = copyLink;
    this.download = download;
    this.instagram = instagram;
    this.more = more;
    this.primaryLabel = primaryLabel;
    this.remove = remove;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyStoryOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyStoryOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent. The
    // parent still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_my_story_options_dialog, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyStoryOptionsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, from cancel_tv to thumbnail. Each step sets id before
    // searching, so a break leaves id on exactly the view that failed. Example: if cancel_tv is
    // found but copy_link is absent, id is R.id.copy_link at the break, and download onward are
    // never looked up.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      // This cast cannot return null. A root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.copy_link;
      BottomSheetItem copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.download;
      BottomSheetItem download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.instagram;
      BottomSheetItem instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.more;
      BottomSheetItem more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.primary_label;
      TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = R.id.remove;
      BottomSheetItem remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new FragmentMyStoryOptionsDialogBinding((LinearLayout) rootView, cancelTv, container,
          copyLink, download, instagram, more, primaryLabel, remove, thumbnail);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
