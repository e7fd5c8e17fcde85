/*
 * Gives typed access to the album_details_view layout: a LinearLayout root holding four
 * ImageButtons and two TextViews. inflate builds the tree and passes it to bind. bind looks up the
 * six children in a fixed order and stops at the first one it cannot find, so a returned binding
 * has every view present and non-null. The views are stored in public final fields and are read
 * directly rather than through getters.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class AlbumDetailsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnMoreOptions;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnShufflePlay;

  @NonNull
  public final ImageButton btnSync;

  @NonNull
  public final TextView itemTitleText1;

  @NonNull
  public final TextView itemTitleText2;

  /**
   * Private, so instances come only from bind, and bind constructs one only after all six lookups
   * succeed.
   */
  private AlbumDetailsViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnMoreOptions, @NonNull ImageButton btnPlay,
      @NonNull ImageButton btnShufflePlay, @NonNull ImageButton btnSync,
      @NonNull TextView itemTitleText1, @NonNull TextView itemTitleText2) {
    this.rootView = rootView;
    this.btnMoreOptions = btnMoreOptions;
    this.btnPlay = btnPlay;
    this.btnShufflePlay = btnShufflePlay;
    this.btnSync = btnSync;
    this.itemTitleText1 = itemTitleText1;
    this.itemTitleText2 = itemTitleText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that bind receives the layout root rather than the
    // parent. Attaching is done by hand afterwards and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.album_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDetailsViewBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order and id is reassigned before each one, so on failure id
      // names the first view that is absent.
      id = R.id.btn_more_options;
      ImageButton btnMoreOptions = rootView.findViewById(id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      // Example of the order mattering: if btnPlay and btnSync are both absent, the lookup breaks
      // out here, and the exception names btnPlay only, not btnSync.
      id = R.id.btnPlay;
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnShufflePlay;
      ImageButton btnShufflePlay = rootView.findViewById(id);
      if (btnShufflePlay == null) {
        break missingId;
      }

      id = R.id.btnSync;
      ImageButton btnSync = rootView.findViewById(id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.itemTitleText1;
      TextView itemTitleText1 = rootView.findViewById(id);
      if (itemTitleText1 == null) {
        break missingId;
      }

      id = R.id.itemTitleText2;
      TextView itemTitleText2 = rootView.findViewById(id);
      if (itemTitleText2 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast assumes the layout's root element is
      // a LinearLayout and throws a ClassCastException otherwise.
      return new AlbumDetailsViewBinding((LinearLayout) rootView, btnMoreOptions, btnPlay,
          btnShufflePlay, btnSync, itemTitleText1, itemTitleText2);
    }
    // Converts the failing numeric id into its resource entry name so the exception message
    // identifies the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
