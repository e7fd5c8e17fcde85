/*
 * Binds the media options bottom sheet to typed fields: a LinearLayout root with a header
 * container, two icons, a title and a subtitle, a cancel text, and action items for music,
 * playlists, download, navigation and sharing. inflate creates the view tree and passes the root
 * to bind. bind finds sixteen children by id, one at a time, and throws a NullPointerException
 * naming the first one that is absent. Every instance comes from that path, so no field is null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class FragmentMediaOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomSheetItem addToMusic;

  @NonNull
  public final BottomSheetItem addToPlaylist;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final BottomSheetItem download;

  @NonNull
  public final BottomSheetItem goToArtist;

  @NonNull
  public final BottomSheetItem goToShow;

  /**
   * Looked up by id, unlike nowPlayingDialogHeader, so it is a child view and not the root.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * The Barrier fields are looked up like any other view, so bind fails if the layout lacks any of
   * the three.
   */
  @NonNull
  public final Barrier iconBarrierBottom;

  @NonNull
  public final Barrier iconBarrierEnd;

  @NonNull
  public final Barrier iconBarrierTop;

  /**
   * Both icon views are required; bind accepts the layout only if each of them is present.
   */
  @NonNull
  public final ShapeableImageView iconCircle;

  @NonNull
  public final ShapeableImageView iconSquare;

  /**
   * The root itself, exposed under its own field name; getRoot returns the same object.
   */
  @NonNull
  public final LinearLayout nowPlayingDialogHeader;

  @NonNull
  public final BottomSheetItem removeFromPlaylist;

  @NonNull
  public final BottomSheetItem share;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private constructor taking the root and seventeen view references, in the order bind gathered
   * them.
   */
  private FragmentMediaOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetItem addToMusic, @NonNull BottomSheetItem addToPlaylist,
      @NonNull TextView cancel, @NonNull BottomSheetItem download,
      @NonNull BottomSheetItem goToArtist, @NonNull BottomSheetItem goToShow,
      @NonNull ConstraintLayout headerContainer, @NonNull Barrier iconBarrierBottom,
      @NonNull Barrier iconBarrierEnd, @NonNull Barrier iconBarrierTop,
      @NonNull ShapeableImageView iconCircle, @NonNull ShapeableImageView iconSquare,
      @NonNull LinearLayout nowPlayingDialogHeader, @NonNull BottomSheetItem removeFromPlaylist,
      @NonNull BottomSheetItem share, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.addToMusic = addToMusic;
    this.addToPlaylist = addToPlaylist;
    this.cancel = cancel;
    this.download = download;
    this.goToArtist = goToArtist;
    this.goToShow = goToShow;
    this.headerContainer = headerContainer;
    this.iconBarrierBottom = iconBarrierBottom;
    this.iconBarrierEnd = iconBarrierEnd;
    this.iconBarrierTop = iconBarrierTop;
    this.iconCircle = iconCircle;
    this.iconSquare = iconSquare;
    this.nowPlayingDialogHeader = nowPlayingDialogHeader;
    this.removeFromPlaylist = removeFromPlaylist;
    this.share = share;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToRoot stays false, so this call returns the
    // dialog's own root. Attaching, if requested, is a later addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_media_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaOptionsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before searching, so a break leaves id naming the missing view. The
    // ids run alphabetically, from add_to_music to title.
    missingId: {
      id = R.id.add_to_music;
      BottomSheetItem addToMusic = ViewBindings.findChildViewById(rootView, id);
      if (addToMusic == null) {
        break missingId;
      }

      id = R.id.add_to_playlist;
      BottomSheetItem addToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylist == null) {
        break missingId;
      }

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

      id = R.id.go_to_artist;
      BottomSheetItem goToArtist = ViewBindings.findChildViewById(rootView, id);
      if (goToArtist == null) {
        break missingId;
      }

      id = R.id.go_to_show;
      BottomSheetItem goToShow = ViewBindings.findChildViewById(rootView, id);
      if (goToShow == null) {
        break missingId;
      }

      // The header container is checked before the icons, so if it and icon_circle are both
      // missing, the error names header_container.
      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.icon_barrier_bottom;
      Barrier iconBarrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrierBottom == null) {
        break missingId;
      }

      id = R.id.icon_barrier_end;
      Barrier iconBarrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrierEnd == null) {
        break missingId;
      }

      id = R.id.icon_barrier_top;
      Barrier iconBarrierTop = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrierTop == null) {
        break missingId;
      }

      id = R.id.icon_circle;
      ShapeableImageView iconCircle = ViewBindings.findChildViewById(rootView, id);
      if (iconCircle == null) {
        break missingId;
      }

      id = R.id.icon_square;
      ShapeableImageView iconSquare = ViewBindings.findChildViewById(rootView, id);
      if (iconSquare == null) {
        break missingId;
      }

      // Cast rather than looked up, with no id assigned, so it never triggers the missing-view
      // error. A root of another type throws ClassCastException here instead.
      LinearLayout nowPlayingDialogHeader = (LinearLayout) rootView;

      id = R.id.remove_from_playlist;
      BottomSheetItem removeFromPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (removeFromPlaylist == null) {
        break missingId;
      }

      id = R.id.share;
      BottomSheetItem share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded.
      return new FragmentMediaOptionsDialogBinding((LinearLayout) rootView, addToMusic,
          addToPlaylist, cancel, download, goToArtist, goToShow, headerContainer, iconBarrierBottom,
          iconBarrierEnd, iconBarrierTop, iconCircle, iconSquare, nowPlayingDialogHeader,
          removeFromPlaylist, share, subtitle, title);
    }
    // Turns the stored id into its resource name for the message. For example, a layout that has
    // every view except title reports title, since title is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
