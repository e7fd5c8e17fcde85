/*
 * Binds the media_item_menu_dialog layout, a FrameLayout root with a header ConstraintLayout,
 * artwork, title and subtitle texts, a cancel text, and seven BottomSheetItem entries for
 * playlist, artist, show, music, share, sync and info actions. bind treats the root itself as the
 * container field, then resolves twelve children by id in a fixed order. It leaves the labeled
 * block at the first child that is null, and that path ends in a NullPointerException naming the
 * missing resource. Otherwise the root and all twelve children go to the private constructor,
 * which keeps them in final fields.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;
import com.bribevan.androidradio.common.BottomSheetItem;

/**
 * Fields hold only non-null references, since instances are created solely by bind after each
 * lookup has been checked.
 */
public final class MediaItemMenuDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomSheetItem mediaItemDialogAddPlaylist;

  @NonNull
  public final TextView mediaItemDialogCancel;

  @NonNull
  public final BottomSheetItem mediaItemDialogGoToArtist;

  @NonNull
  public final BottomSheetItem mediaItemDialogGoToShow;

  /**
   * The artwork, title and subtitle are looked up from the root, not from this header, so bind
   * does not depend on where they sit in the tree.
   */
  @NonNull
  public final ConstraintLayout mediaItemDialogHeader;

  @NonNull
  public final BottomSheetItem mediaItemDialogMyMusic;

  @NonNull
  public final BottomSheetItem mediaItemDialogShare;

  @NonNull
  public final TextView mediaItemDialogSubtitle;

  @NonNull
  public final BottomSheetItem mediaItemDialogSync;

  @NonNull
  public final TextView mediaItemDialogTitle;

  @NonNull
  public final BottomSheetItem mediaItemDialogViewInfo;

  @NonNull
  public final RoundedImageView mediaItemMenuArtwork;

  private MediaItemMenuDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull BottomSheetItem mediaItemDialogAddPlaylist,
      @NonNull TextView mediaItemDialogCancel, @NonNull BottomSheetItem mediaItemDialogGoToArtist,
      @NonNull BottomSheetItem mediaItemDialogGoToShow,
      @NonNull ConstraintLayout mediaItemDialogHeader,
      @NonNull BottomSheetItem mediaItemDialogMyMusic, @NonNull BottomSheetItem mediaItemDialogShare,
      @NonNull TextView mediaItemDialogSubtitle, @NonNull BottomSheetItem mediaItemDialogSync,
      @NonNull TextView mediaItemDialogTitle, @NonNull BottomSheetItem mediaItemDialogViewInfo,
      @NonNull RoundedImageView mediaItemMenuArtwork) {
    this.rootView = rootView;
    this.container = container;
    this.mediaItemDialogAddPlaylist = mediaItemDialogAddPlaylist;
    this.mediaItemDialogCancel = mediaItemDialogCancel;
    this.mediaItemDialogGoToArtist = mediaItemDialogGoToArtist;
    this.mediaItemDialogGoToShow = mediaItemDialogGoToShow;
    this.mediaItemDialogHeader = mediaItemDialogHeader;
    this.mediaItemDialogMyMusic = mediaItemDialogMyMusic;
    this.mediaItemDialogShare = mediaItemDialogShare;
    this.mediaItemDialogSubtitle = mediaItemDialogSubtitle;
    this.mediaItemDialogSync = mediaItemDialogSync;
    this.mediaItemDialogTitle = mediaItemDialogTitle;
    this.mediaItemDialogViewInfo = mediaItemDialogViewInfo;
    this.mediaItemMenuArtwork = mediaItemMenuArtwork;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is done by addView below; the parent still
    // provides layout params for the root.
    View root = inflater.inflate(R.layout.media_item_menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemMenuDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it identifies the first missing
    // view.
    int id;
    missingId: {
      // Placed before the lookups, so a root that is not a FrameLayout throws ClassCastException
      // at once rather than the missing-id error.
      FrameLayout container = (FrameLayout) rootView;

      // Lookups run in alphabetical order of id name: add playlist, cancel, go to artist, go to
      // show, header, my music, share, subtitle, sync, title, view info, then artwork. When
      // several views are missing, the first in this order is the one reported.
      id = R.id.media_item_dialog_add_playlist;
      BottomSheetItem mediaItemDialogAddPlaylist = rootView.findViewById(id);
      if (mediaItemDialogAddPlaylist == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_cancel;
      TextView mediaItemDialogCancel = rootView.findViewById(id);
      if (mediaItemDialogCancel == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_go_to_artist;
      BottomSheetItem mediaItemDialogGoToArtist = rootView.findViewById(id);
      if (mediaItemDialogGoToArtist == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_go_to_show;
      BottomSheetItem mediaItemDialogGoToShow = rootView.findViewById(id);
      if (mediaItemDialogGoToShow == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_header;
      ConstraintLayout mediaItemDialogHeader = rootView.findViewById(id);
      if (mediaItemDialogHeader == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_my_music;
      BottomSheetItem mediaItemDialogMyMusic = rootView.findViewById(id);
      if (mediaItemDialogMyMusic == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_share;
      BottomSheetItem mediaItemDialogShare = rootView.findViewById(id);
      if (mediaItemDialogShare == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_subtitle;
      TextView mediaItemDialogSubtitle = rootView.findViewById(id);
      if (mediaItemDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_sync;
      BottomSheetItem mediaItemDialogSync = rootView.findViewById(id);
      if (mediaItemDialogSync == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_title;
      TextView mediaItemDialogTitle = rootView.findViewById(id);
      if (mediaItemDialogTitle == null) {
        break missingId;
      }

      id = R.id.media_item_dialog_view_info;
      BottomSheetItem mediaItemDialogViewInfo = rootView.findViewById(id);
      if (mediaItemDialogViewInfo == null) {
        break missingId;
      }

      id = R.id.media_item_menu_artwork;
      RoundedImageView mediaItemMenuArtwork = rootView.findViewById(id);
      if (mediaItemMenuArtwork == null) {
        break missingId;
      }

      return new MediaItemMenuDialogBinding((FrameLayout) rootView, container,
          mediaItemDialogAddPlaylist, mediaItemDialogCancel, mediaItemDialogGoToArtist,
          mediaItemDialogGoToShow, mediaItemDialogHeader, mediaItemDialogMyMusic,
          mediaItemDialogShare, mediaItemDialogSubtitle, mediaItemDialogSync, mediaItemDialogTitle,
          mediaItemDialogViewInfo, mediaItemMenuArtwork);
    }
    // For example, with only the share entry absent, every earlier lookup succeeds and the message
    // ends with the resource name of media_item_dialog_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
