/*
 * Holds typed references to the views of the share-profile dialog layout, so callers do not repeat
 * id lookups. A caller gets an instance either from inflate, which inflates the layout and then
 * passes the new root to bind, or by calling bind directly on a root that is already inflated.
 * bind finds every required child by id and throws as soon as one is missing. The constructor is
 * private, so each instance has passed those checks and none of its fields is null.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class DialogShareProfileBinding implements ViewBinding {
  /**
   * Outermost view of the layout; container refers to this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomSheetItem copyLinkBtn;

  @NonNull
  public final ShapeableImageView profileIv;

  @NonNull
  public final TextView profileUsernameTv;

  @NonNull
  public final BottomSheetItem shareProfileBtn;

  /**
   * Private so that bind is the only way to get an instance, which keeps the non-null contract on
   * every field.
   */
  private DialogShareProfileBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelTv,
      @NonNull FrameLayout container, @NonNull BottomSheetItem copyLinkBtn,
      @NonNull ShapeableImageView profileIv, @NonNull TextView profileUsernameTv,
      @NonNull BottomSheetItem shareProfileBtn) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.container = container;
    this.copyLinkBtn = copyLinkBtn;
    this.profileIv = profileIv;
    this.profileUsernameTv = profileUsernameTv;
    this.shareProfileBtn = shareProfileBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is always
    // false here, so the call returns the inflated root itself, and attaching happens separately
    // below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      // The container is the root view itself, cast rather than looked up; a root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.copy_link_btn;
      BottomSheetItem copyLinkBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkBtn == null) {
        break missingId;
      }

      id = R.id.profile_iv;
      ShapeableImageView profileIv = ViewBindings.findChildViewById(rootView, id);
      if (profileIv == null) {
        break missingId;
      }

      id = R.id.profile_username_tv;
      TextView profileUsernameTv = ViewBindings.findChildViewById(rootView, id);
      if (profileUsernameTv == null) {
        break missingId;
      }

      id = R.id.share_profile_btn;
      BottomSheetItem shareProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareProfileBtn == null) {
        break missingId;
      }

      return new DialogShareProfileBinding((FrameLayout) rootView, cancelTv, container, copyLinkBtn,
          profileIv, profileUsernameTv, shareProfileBtn);
    }
    // Each lookup sets id before searching, so id names the first missing view in the order
    // checked. For example, if copy_link_btn and share_profile_btn are both absent, only
    // copy_link_btn is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
