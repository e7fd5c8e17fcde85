/*
 * Binds the photo album details layout to typed final fields; the root is a LinearLayout with a
 * name TextView, a RecyclerView and an appcompat Toolbar. inflate creates the hierarchy from the
 * layout resource and delegates to bind. bind resolves the three children by ID in order and
 * constructs the binding only once all are found. The fields give direct access to the views with
 * no further lookups, and getRoot returns the LinearLayout.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class PhotoAlbumDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView photoAlbumDetailsNameText;

  @NonNull
  public final RecyclerView photoAlbumDetailsRecyclerView;

  /**
   * Toolbar here is the androidx.appcompat widget, not android.widget.Toolbar, so the layout must
   * use that class.
   */
  @NonNull
  public final Toolbar photoAlbumDetailsToolbar;

  private PhotoAlbumDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView photoAlbumDetailsNameText,
      @NonNull RecyclerView photoAlbumDetailsRecyclerView,
      @NonNull Toolbar photoAlbumDetailsToolbar) {
    this.rootView = rootView;
    this.photoAlbumDetailsNameText = photoAlbumDetailsNameText;
    this.photoAlbumDetailsRecyclerView = photoAlbumDetailsRecyclerView;
    this.photoAlbumDetailsToolbar = photoAlbumDetailsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoAlbumDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoAlbumDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root can get layout params. Attaching is
    // done by the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.photo_album_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAlbumDetailsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.photo_album_details_name_text;
      TextView photoAlbumDetailsNameText = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumDetailsNameText == null) {
        break missingId;
      }

      id = R.id.photo_album_details_recycler_view;
      RecyclerView photoAlbumDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.photo_album_details_toolbar;
      Toolbar photoAlbumDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (photoAlbumDetailsToolbar == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null. The cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new PhotoAlbumDetailsFragmentBinding((LinearLayout) rootView,
          photoAlbumDetailsNameText, photoAlbumDetailsRecyclerView, photoAlbumDetailsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
