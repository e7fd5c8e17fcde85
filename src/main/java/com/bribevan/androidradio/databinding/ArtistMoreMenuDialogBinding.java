/*
 * Binds the artist options bottom sheet's layout to typed fields: a header with thumbnail and
 * name, five BottomSheetItem actions and a cancel text. The inflate overloads build the tree from
 * the layout and pass it to bind; bind can also be used alone on an existing tree. bind checks
 * each required child and treats the LinearLayout root as the header. It throws on the first
 * absent id, so a returned binding never holds a null view.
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

public final class ArtistMoreMenuDialogBinding implements ViewBinding {
  /**
   * Also held in nowPlayingDialogHeader, since bind uses the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView artistCancel;

  @NonNull
  public final BottomSheetItem artistFollow;

  @NonNull
  public final TextView artistName;

  @NonNull
  public final BottomSheetItem artistShare;

  @NonNull
  public final BottomSheetItem artistShuffleSongs;

  @NonNull
  public final BottomSheetItem artistShuffleVideos;

  @NonNull
  public final ShapeableImageView artistThumbnail;

  @NonNull
  public final BottomSheetItem artistViewStats;

  /**
   * Same object as rootView: the header is the sheet's root, not a view found under it.
   */
  @NonNull
  public final LinearLayout nowPlayingDialogHeader;

  /**
   * Private, so instances exist only through bind. Each argument has been checked for null first.
   */
  private ArtistMoreMenuDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView artistCancel, @NonNull BottomSheetItem artistFollow,
      @NonNull TextView artistName, @NonNull BottomSheetItem artistShare,
      @NonNull BottomSheetItem artistShuffleSongs, @NonNull BottomSheetItem artistShuffleVideos,
      @NonNull ShapeableImageView artistThumbnail, @NonNull BottomSheetItem artistViewStats,
      @NonNull LinearLayout nowPlayingDialogHeader) {
    this.rootView = rootView;
    this.artistCancel = artistCancel;
    this.artistFollow = artistFollow;
    this.artistName = artistName;
    this.artistShare = artistShare;
    this.artistShuffleSongs = artistShuffleSongs;
    this.artistShuffleVideos = artistShuffleVideos;
    this.artistThumbnail = artistThumbnail;
    this.artistViewStats = artistViewStats;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
  }

  /**
   * Returned as LinearLayout so callers can use its methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistMoreMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistMoreMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only shapes the layout
    // params. The explicit addView below then attaches the root when asked.
    View root = inflater.inflate(R.layout.artist_more_menu_dialog, parent, false);
    // parent must not be null here, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, and the first absent view ends the search. With artist_name and
   * artist_share both missing, only artist_name is reported.
   */
  @NonNull
  public static ArtistMoreMenuDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.artist_cancel;
      TextView artistCancel = ViewBindings.findChildViewById(rootView, id);
      if (artistCancel == null) {
        break missingId;
      }

      id = R.id.artist_follow;
      BottomSheetItem artistFollow = ViewBindings.findChildViewById(rootView, id);
      if (artistFollow == null) {
        break missingId;
      }

      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.artist_share;
      BottomSheetItem artistShare = ViewBindings.findChildViewById(rootView, id);
      if (artistShare == null) {
        break missingId;
      }

      id = R.id.artist_shuffle_songs;
      BottomSheetItem artistShuffleSongs = ViewBindings.findChildViewById(rootView, id);
      if (artistShuffleSongs == null) {
        break missingId;
      }

      id = R.id.artist_shuffle_videos;
      BottomSheetItem artistShuffleVideos = ViewBindings.findChildViewById(rootView, id);
      if (artistShuffleVideos == null) {
        break missingId;
      }

      id = R.id.artist_thumbnail;
      ShapeableImageView artistThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (artistThumbnail == null) {
        break missingId;
      }

      id = R.id.artist_view_stats;
      BottomSheetItem artistViewStats = ViewBindings.findChildViewById(rootView, id);
      if (artistViewStats == null) {
        break missingId;
      }

      // The root is cast instead of searched for. If rootView is not a LinearLayout this throws
      // ClassCastException, and the missing-view exception is never reached.
      LinearLayout nowPlayingDialogHeader = (LinearLayout) rootView;

      return new ArtistMoreMenuDialogBinding((LinearLayout) rootView, artistCancel, artistFollow,
          artistName, artistShare, artistShuffleSongs, artistShuffleVideos, artistThumbnail,
          artistViewStats, nowPlayingDialogHeader);
    }
    // Only reached by a break, with id left at the failed lookup. getResourceName yields a name
    // such as com.bribevan.androidradio:id/artist_thumbnail for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
