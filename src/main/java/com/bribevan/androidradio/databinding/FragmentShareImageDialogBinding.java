/*
 * Binds the fragment_share_image_dialog layout, whose root is a FrameLayout, to fourteen typed,
 * final fields. inflate builds the view tree from the layout and passes its root to bind. bind
 * resolves every required child by id under that root and calls the private constructor only once
 * all of them exist. getRoot() returns the same FrameLayout that bind received. A missing child
 * stops binding with a NullPointerException that names its id.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class FragmentShareImageDialogBinding implements ViewBinding {
  /**
   * The view handed to bind, held as a FrameLayout. Every other field is a descendant of it, found
   * by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final MaterialButton cancelShare;

  @NonNull
  public final MaterialButton confirmShare;

  @NonNull
  public final BottomSheetItem facebook;

  @NonNull
  public final BottomSheetItem instagram;

  @NonNull
  public final BottomSheetItem messages;

  @NonNull
  public final BottomSheetItem more;

  /**
   * A LinearLayout in this layout. In the go-to-artist dialog, the same id maps to a
   * ConstraintLayout.
   */
  @NonNull
  public final LinearLayout nowPlayingDialogHeader;

  @NonNull
  public final ConstraintLayout shareInstagramOverview;

  /**
   * ComposeView lets Jetpack Compose content live inside this View tree. The binding only locates
   * it and sets no content on it.
   */
  @NonNull
  public final ComposeView sticker;

  @NonNull
  public final BottomSheetItem telegram;

  @NonNull
  public final BottomSheetItem whatsapp;

  @NonNull
  public final BottomSheetItem x;

  private FragmentShareImageDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull TextView cancel,
      @NonNull MaterialButton cancelShare, @NonNull MaterialButton confirmShare,
      @NonNull BottomSheetItem facebook, @NonNull BottomSheetItem instagram,
      @NonNull BottomSheetItem messages, @NonNull BottomSheetItem more,
      @NonNull LinearLayout nowPlayingDialogHeader,
      @NonNull ConstraintLayout shareInstagramOverview, @NonNull ComposeView sticker,
      @NonNull BottomSheetItem telegram, @NonNull BottomSheetItem whatsapp,
      @NonNull BottomSheetItem x) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.cancel = cancel;
    this.cancelShare = cancelShare;
    this.confirmShare = confirmShare;
    this.facebook = facebook;
    this.instagram = instagram;
    this.messages = messages;
    this.more = more;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
    this.shareInstagramOverview = shareInstagramOverview;
    this.sticker = sticker;
    this.telegram = telegram;
    this.whatsapp = whatsapp;
    this.x = x;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is unattached and gets no layout parameters from a
    // container. The caller must provide them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root. With true, LayoutInflater would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_share_image_dialog, parent, false);
    // Calls addView on parent without a null check, so this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareImageDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Fourteen lookups run in field order. The first null breaks out with id still holding that
    // view's id, so only the first missing view is reported even when several are absent. Example:
    // a layout lacking both telegram and whatsapp fails naming telegram, and whatsapp is never
    // searched.
    missingId: {
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_share;
      MaterialButton cancelShare = ViewBindings.findChildViewById(rootView, id);
      if (cancelShare == null) {
        break missingId;
      }

      id = R.id.confirm_share;
      MaterialButton confirmShare = ViewBindings.findChildViewById(rootView, id);
      if (confirmShare == null) {
        break missingId;
      }

      id = R.id.facebook;
      BottomSheetItem facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.instagram;
      BottomSheetItem instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.messages;
      BottomSheetItem messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.more;
      BottomSheetItem more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_header;
      LinearLayout nowPlayingDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogHeader == null) {
        break missingId;
      }

      id = R.id.share_instagram_overview;
      ConstraintLayout shareInstagramOverview = ViewBindings.findChildViewById(rootView, id);
      if (shareInstagramOverview == null) {
        break missingId;
      }

      id = R.id.sticker;
      ComposeView sticker = ViewBindings.findChildViewById(rootView, id);
      if (sticker == null) {
        break missingId;
      }

      id = R.id.telegram;
      BottomSheetItem telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      BottomSheetItem whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      id = R.id.x;
      BottomSheetItem x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null. The cast throws
      // ClassCastException if the root passed to bind is not a FrameLayout.
      return new FragmentShareImageDialogBinding((FrameLayout) rootView, buttonsContainer, cancel,
          cancelShare, confirmShare, facebook, instagram, messages, more, nowPlayingDialogHeader,
          shareInstagramOverview, sticker, telegram, whatsapp, x);
    }
    // Runs only after a break. It converts the last assigned id to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
