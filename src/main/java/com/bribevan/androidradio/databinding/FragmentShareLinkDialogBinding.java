/*
 * Binds the fragment_share_link_dialog layout to eighteen typed fields under a FrameLayout root.
 * The static inflate methods build the tree from the layout resource and delegate to bind, which
 * also accepts a tree inflated some other way. bind resolves each id under the root and constructs
 * the binding only when every one is found. The fields are final and public, so a binding is a
 * fixed set of references into one tree and holds no other state. It uses many of the same ids as
 * the share image dialog binding, and adds copy_link, icon, subtitle and title.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class FragmentShareLinkDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). Its type matches the FrameLayout cast in bind.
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
  public final BottomSheetItem copyLink;

  @NonNull
  public final BottomSheetItem facebook;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final BottomSheetItem instagram;

  @NonNull
  public final BottomSheetItem messages;

  @NonNull
  public final BottomSheetItem more;

  @NonNull
  public final LinearLayout nowPlayingDialogHeader;

  @NonNull
  public final ConstraintLayout shareInstagramOverview;

  /**
   * Hosts Jetpack Compose UI inside the classic View hierarchy. The binding finds it by id but
   * gives it no content.
   */
  @NonNull
  public final ComposeView sticker;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final BottomSheetItem telegram;

  @NonNull
  public final TextView title;

  @NonNull
  public final BottomSheetItem whatsapp;

  @NonNull
  public final BottomSheetItem x;

  /**
   * Private, so instances come only from bind. That guarantees every argument is a non-null view
   * found under the same root.
   */
  private FragmentShareLinkDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull TextView cancel,
      @NonNull MaterialButton cancelShare, @NonNull MaterialButton confirmShare,
      @NonNull BottomSheetItem copyLink, @NonNull BottomSheetItem facebook,
      @NonNull ShapeableImageView icon, @NonNull BottomSheetItem instagram,
      @NonNull BottomSheetItem messages, @NonNull BottomSheetItem more,
      @NonNull LinearLayout nowPlayingDialogHeader,
      @NonNull ConstraintLayout shareInstagramOverview, @NonNull ComposeView sticker,
      @NonNull TextView subtitle, @NonNull BottomSheetItem telegram, @NonNull TextView title,
      @NonNull BottomSheetItem whatsapp, @NonNull BottomSheetItem x) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.cancel = cancel;
    this.cancelShare = cancelShare;
    this.confirmShare = confirmShare;
    this.copyLink = copyLink;
    this.facebook = facebook;
    this.icon = icon;
    this.instagram = instagram;
    this.messages = messages;
    this.more = more;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
    this.shareInstagramOverview = shareInstagramOverview;
    this.sticker = sticker;
    this.subtitle = subtitle;
    this.telegram = telegram;
    this.title = title;
    this.whatsapp = whatsapp;
    this.x = x;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareLinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes are not turned into layout parameters.
    // Whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the layout root, which bind then casts and searches.
    // Attachment, if requested, is done separately.
    View root = inflater.inflate(R.layout.fragment_share_link_dialog, parent, false);
    // addView is called on parent unchecked, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareLinkDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in the order buttons_container through x, each assigned to id before its
    // search. Example: if icon is absent, copy_link and facebook have already been found, id
    // equals R.id.icon at the break, and instagram onward are skipped.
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

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.telegram;
      BottomSheetItem telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // Reached only when all eighteen views were found. The FrameLayout cast throws
      // ClassCastException for a root of any other type.
      return new FragmentShareLinkDialogBinding((FrameLayout) rootView, buttonsContainer, cancel,
          cancelShare, confirmShare, copyLink, facebook, icon, instagram, messages, more,
          nowPlayingDialogHeader, shareInstagramOverview, sticker, subtitle, telegram, title,
          whatsapp, x);
    }
    // The int id is resolved to its resource name so that the NullPointerException message
    // identifies which required view was not present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
