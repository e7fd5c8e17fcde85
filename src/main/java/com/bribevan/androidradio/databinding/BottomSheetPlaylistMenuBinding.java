/*
 * Binds the playlist options bottom sheet's layout to typed fields: a thumbnail, a title, a cancel
 * text and five BottomSheetItem actions. inflate builds the tree from the layout and hands it to
 * bind, which also works on a tree built elsewhere. bind looks up each of the eight children under
 * the LinearLayout root. It either returns a binding with all fields set or throws naming the
 * first child it could not find.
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

public final class BottomSheetPlaylistMenuBinding implements ViewBinding {
  /**
   * Root of the sheet. bind casts it to LinearLayout instead of searching for it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Like the other action fields, this is the BottomSheetItem type from this app, so bind requires
   * the view under this id to be of that class.
   */
  @NonNull
  public final BottomSheetItem delete;

  @NonNull
  public final BottomSheetItem download;

  @NonNull
  public final BottomSheetItem edit;

  @NonNull
  public final BottomSheetItem followUnfollow;

  @NonNull
  public final BottomSheetItem share;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all eight views already checked.
   */
  private BottomSheetPlaylistMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull BottomSheetItem delete, @NonNull BottomSheetItem download,
      @NonNull BottomSheetItem edit, @NonNull BottomSheetItem followUnfollow,
      @NonNull BottomSheetItem share, @NonNull ShapeableImageView thumbnail,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.download = download;
    this.edit = edit;
    this.followUnfollow = followUnfollow;
    this.share = share;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  /**
   * Returns LinearLayout rather than View so callers need no cast to use it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPlaylistMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPlaylistMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent, if given, only shapes the root's layout params,
    // and attaching is done by the check below.
    View root = inflater.inflate(R.layout.bottom_sheet_playlist_menu, parent, false);
    // A true flag needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first miss. If edit, share and title were all
   * absent, only edit would appear in the message.
   */
  @NonNull
  public static BottomSheetPlaylistMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      BottomSheetItem delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      BottomSheetItem download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.edit;
      BottomSheetItem edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.follow_unfollow;
      BottomSheetItem followUnfollow = ViewBindings.findChildViewById(rootView, id);
      if (followUnfollow == null) {
        break missingId;
      }

      id = R.id.share;
      BottomSheetItem share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the missing-view exception, when the root is not a
      // LinearLayout.
      return new BottomSheetPlaylistMenuBinding((LinearLayout) rootView, cancel, delete, download,
          edit, followUnfollow, share, thumbnail, title);
    }
    // Reached only through a break, so id names the failed lookup, for example
    // com.bribevan.androidradio:id/follow_unfollow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
