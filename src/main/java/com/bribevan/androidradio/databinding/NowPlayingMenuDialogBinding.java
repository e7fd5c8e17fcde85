/*
 * Binds the now_playing_menu_dialog layout, a FrameLayout root whose children form a menu. The
 * menu has a header with artwork, title and subtitle, seven BottomSheetItem entries and a cancel
 * text. The inflate overloads lead into bind, which first takes the root as container and then
 * resolves twelve children in a fixed order. bind builds the binding only when all twelve are
 * found. The first missing one stops the search and is named in the thrown exception. The fields
 * are final, so a binding keeps pointing at the views it was built from.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class NowPlayingMenuDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same root in container as well.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child lookup but the root cast to FrameLayout, so it refers to the same object as
   * rootView.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * BottomSheetItem is the app's own view type. The view carrying this ID must be a
   * BottomSheetItem, otherwise assigning the generic lookup result throws a ClassCastException.
   */
  @NonNull
  public final BottomSheetItem nowPlayingAddToPlaylist;

  @NonNull
  public final TextView nowPlayingCancel;

  @NonNull
  public final ConstraintLayout nowPlayingDialogHeader;

  @NonNull
  public final BottomSheetItem nowPlayingDialogSleepTimer;

  @NonNull
  public final TextView nowPlayingDialogSubtitle;

  @NonNull
  public final TextView nowPlayingDialogTitle;

  @NonNull
  public final BottomSheetItem nowPlayingDialogViewInfo;

  @NonNull
  public final BottomSheetItem nowPlayingGoToArtist;

  @NonNull
  public final BottomSheetItem nowPlayingGoToShow;

  @NonNull
  public final ImageView nowPlayingMenuArtwork;

  @NonNull
  public final BottomSheetItem nowPlayingMyMusic;

  @NonNull
  public final BottomSheetItem nowPlayingShare;

  /**
   * The fourteen parameters are assigned one to one. bind's call must list the views in this exact
   * order, because several neighbours share a type and a swap would still compile.
   */
  private NowPlayingMenuDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull BottomSheetItem nowPlayingAddToPlaylist,
      @NonNull TextView nowPlayingCancel,
      @NonNull ConstraintLayout nowPlayingDialogHeader,
      @NonNull BottomSheetItem nowPlayingDialogSleepTimer,
      @NonNull TextView nowPlayingDialogSubtitle, @NonNull TextView nowPlayingDialogTitle,
      @NonNull BottomSheetItem nowPlayingDialogViewInfo,
      @NonNull BottomSheetItem nowPlayingGoToArtist, @NonNull BottomSheetItem nowPlayingGoToShow,
      @NonNull ImageView nowPlayingMenuArtwork, @NonNull BottomSheetItem nowPlayingMyMusic,
      @NonNull BottomSheetItem nowPlayingShare) {
    this.rootView = rootView;
    this.container = container;
    this.nowPlayingAddToPlaylist = nowPlayingAddToPlaylist;
    this.nowPlayingCancel = nowPlayingCancel;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
    this.nowPlayingDialogSleepTimer = nowPlayingDialogSleepTimer;
    this.nowPlayingDialogSubtitle = nowPlayingDialogSubtitle;
    this.nowPlayingDialogTitle = nowPlayingDialogTitle;
    this.nowPlayingDialogViewInfo = nowPlayingDialogViewInfo;
    this.nowPlayingGoToArtist = nowPlayingGoToArtist;
    this.nowPlayingGoToShow = nowPlayingGoToShow;
    this.nowPlayingMenuArtwork = nowPlayingMenuArtwork;
    this.nowPlayingMyMusic = nowPlayingMyMusic;
    this.nowPlayingShare = nowPlayingShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the dialog's own root. attachToParent set to true
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.now_playing_menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingMenuDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws a
      // ClassCastException before any ID is checked. No break can occur before id is first
      // assigned below.
      FrameLayout container = (FrameLayout) rootView;

      // From here on, each step sets id and then searches, and a null result breaks out with id
      // naming the missing view.
      id = R.id.now_playing_add_to_playlist;
      BottomSheetItem nowPlayingAddToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.now_playing_cancel;
      TextView nowPlayingCancel = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingCancel == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_header;
      // The header must be a ConstraintLayout. A wrong type fails at this assignment rather than
      // later in the dialog code.
      ConstraintLayout nowPlayingDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogHeader == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_sleep_timer;
      BottomSheetItem nowPlayingDialogSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogSleepTimer == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_subtitle;
      TextView nowPlayingDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_title;
      TextView nowPlayingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogTitle == null) {
        break missingId;
      }

      id = R.id.now_playing_dialog_view_info;
      BottomSheetItem nowPlayingDialogViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDialogViewInfo == null) {
        break missingId;
      }

      id = R.id.now_playing_go_to_artist;
      BottomSheetItem nowPlayingGoToArtist = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingGoToArtist == null) {
        break missingId;
      }

      id = R.id.now_playing_go_to_show;
      BottomSheetItem nowPlayingGoToShow = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingGoToShow == null) {
        break missingId;
      }

      id = R.id.now_playing_menu_artwork;
      // Needs only to be an ImageView, so any ImageView subclass with this ID also passes.
      ImageView nowPlayingMenuArtwork = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingMenuArtwork == null) {
        break missingId;
      }

      id = R.id.now_playing_my_music;
      BottomSheetItem nowPlayingMyMusic = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingMyMusic == null) {
        break missingId;
      }

      id = R.id.now_playing_share;
      BottomSheetItem nowPlayingShare = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingShare == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container, so both fields hold one
      // object.
      return new NowPlayingMenuDialogBinding((FrameLayout) rootView, container,
          nowPlayingAddToPlaylist, nowPlayingCancel, nowPlayingDialogHeader,
          nowPlayingDialogSleepTimer, nowPlayingDialogSubtitle, nowPlayingDialogTitle,
          nowPlayingDialogViewInfo, nowPlayingGoToArtist, nowPlayingGoToShow,
          nowPlayingMenuArtwork, nowPlayingMyMusic, nowPlayingShare);
    }
    // Only one ID is ever reported. For example, if the header, sleep timer and share views were
    // all missing, the header is checked first in this order, so the message names
    // now_playing_dialog_header alone, and later IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
