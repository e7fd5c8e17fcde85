/*
 * Gives typed access to the album_photo_details_grid_view layout, which has a LinearLayout root
 * and one required RecyclerView. inflate builds the tree and passes it to bind. bind looks the
 * RecyclerView up by id and throws a NullPointerException with its resource name if it is absent,
 * so a returned binding always holds it.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class AlbumPhotoDetailsGridViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumPhotoDetailsGridRecyclerView;

  private AlbumPhotoDetailsGridViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumPhotoDetailsGridRecyclerView) {
    this.rootView = rootView;
    this.albumPhotoDetailsGridRecyclerView = albumPhotoDetailsGridRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumPhotoDetailsGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumPhotoDetailsGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach keeps the inflated root as the value handed to bind. Attaching
    // happens by hand below and requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.album_photo_details_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPhotoDetailsGridViewBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.album_photo_details_grid_recycler_view;
      RecyclerView albumPhotoDetailsGridRecyclerView = rootView.findViewById(id);
      if (albumPhotoDetailsGridRecyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different top-level element in the layout throws a
      // ClassCastException here.
      return new AlbumPhotoDetailsGridViewBinding((LinearLayout) rootView,
          albumPhotoDetailsGridRecyclerView);
    }
    // Since only one view is checked, any failure names album_photo_details_grid_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
