/*
 * Binds the story share bottom sheet to typed fields: a LinearLayout root with a cancel text, a
 * selfie thumbnail, a display name text, a copy-link item, a more item and several other share
 * items. inflate builds the layout and passes the root to bind. bind looks up all eleven children
 * by id in a fixed order and fails on the first missing one. The constructor is private and is
 * called only after every check passes, so each public field of an instance is non-null.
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

public final class FragmentDialogStoryShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * The root view itself, not a separate child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BottomSheetItem copyLink;

  @NonNull
  public final BottomSheetItem facebook;

  @NonNull
  public final BottomSheetItem instagram;

  @NonNull
  public final BottomSheetItem messages;

  @NonNull
  public final BottomSheetItem more;

  @NonNull
  public final ShapeableImageView selfieThumbnailIv;

  @NonNull
  public final BottomSheetItem telegram;

  @NonNull
  public final TextView userDisplayNameTv;

  @NonNull
  public final BottomSheetItem whatsapp;

  /**
   * Bound from R.id.x, the last id that bind checks.
   */
  @NonNull
  public final BottomSheetItem x;

  /**
   * Private; the root and the twelve view arguments arrive only from bind, after all lookups
   * succeed.
   */
  private FragmentDialogStoryShareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull LinearLayout container,
      @NonNull BottomSheetItem copyLink, @NonNull BottomSheetItem facebook,
      @NonNull BottomSheetItem instagram, @NonNull BottomSheetItem messages,
      @NonNull BottomSheetItem more, @NonNull ShapeableImageView selfieThumbnailIv,
      @NonNull BottomSheetItem telegram, @NonNull TextView userDisplayNameTv,
      @NonNull BottomSheetItem whatsapp, @NonNull BottomSheetItem x) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.container = container;
    this.copyLink = copyLink;
    this.facebook = facebook;
    this.instagram = instagram;
    this.messages = messages;
    this.more = more;
    this.selfieThumbnailIv = selfieThumbnailIv;
    this.telegram = telegram;
    this.userDisplayNameTv = userDisplayNameTv;
    this.whatsapp = whatsapp;
    this.x = x;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogStoryShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogStoryShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the layout's root. When attachToParent is
    // true, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_story_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogStoryShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      // Cast from the root instead of looked up. If the root is not a LinearLayout, this throws
      // ClassCastException before any later id is checked.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups run in alphabetical order of id name, which decides which id the error reports
      // when several are missing.
      id = R.id.copy_link;
      BottomSheetItem copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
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

      id = R.id.selfie_thumbnail_iv;
      ShapeableImageView selfieThumbnailIv = ViewBindings.findChildViewById(rootView, id);
      if (selfieThumbnailIv == null) {
        break missingId;
      }

      id = R.id.telegram;
      BottomSheetItem telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.user_display_name_tv;
      TextView userDisplayNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userDisplayNameTv == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      BottomSheetItem whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // Last required view; once it is found, the constructor receives every reference gathered
      // above.
      id = R.id.x;
      BottomSheetItem x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      return new FragmentDialogStoryShareBinding((LinearLayout) rootView, cancelTv, container,
          copyLink, facebook, instagram, messages, more, selfieThumbnailIv, telegram,
          userDisplayNameTv, whatsapp, x);
    }
    // id still holds the id whose lookup caused the break. For example, it is R.id.telegram if
    // every view before it was found but telegram was not. getResourceName turns that id into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
