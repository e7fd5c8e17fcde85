/*
 * Gives typed access to the views of the artist search sheet: a title, a cancel text and three
 * BottomSheetItem choices. inflate builds the tree and passes it to bind, which finds each
 * required child by id and reuses the ConstraintLayout root as container. A missing child makes
 * bind throw with that child's resource name instead of returning a partly filled binding.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class ArtistSearchDialogBinding implements ViewBinding {
  /**
   * Shared with container, which bind fills with this same root object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artistSearchCancel;

  @NonNull
  public final BottomSheetItem artistSearchMostPopular;

  @NonNull
  public final BottomSheetItem artistSearchRecentlyAdded;

  @NonNull
  public final TextView artistSearchTitle;

  @NonNull
  public final BottomSheetItem artistSearchTrending;

  /**
   * The root itself, not a child, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Reached only from bind after every lookup succeeded, so all stored views are non-null.
   */
  private ArtistSearchDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView artistSearchCancel, @NonNull BottomSheetItem artistSearchMostPopular,
      @NonNull BottomSheetItem artistSearchRecentlyAdded, @NonNull TextView artistSearchTitle,
      @NonNull BottomSheetItem artistSearchTrending, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.artistSearchCancel = artistSearchCancel;
    this.artistSearchMostPopular = artistSearchMostPopular;
    this.artistSearchRecentlyAdded = artistSearchRecentlyAdded;
    this.artistSearchTitle = artistSearchTitle;
    this.artistSearchTrending = artistSearchTrending;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistSearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container layout params, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistSearchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout params here. Attaching waits for the check below so
    // that inflation itself never adds the view.
    View root = inflater.inflate(R.layout.artist_search_dialog, parent, false);
    // Passing true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order sets which id is reported when more than one is absent. Missing both
   * artist_search_title and artist_search_trending reports artist_search_title.
   */
  @NonNull
  public static ArtistSearchDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.artist_search_cancel;
      TextView artistSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (artistSearchCancel == null) {
        break missingId;
      }

      id = R.id.artist_search_most_popular;
      BottomSheetItem artistSearchMostPopular = ViewBindings.findChildViewById(rootView, id);
      if (artistSearchMostPopular == null) {
        break missingId;
      }

      id = R.id.artist_search_recently_added;
      BottomSheetItem artistSearchRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
      if (artistSearchRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.artist_search_title;
      TextView artistSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (artistSearchTitle == null) {
        break missingId;
      }

      id = R.id.artist_search_trending;
      BottomSheetItem artistSearchTrending = ViewBindings.findChildViewById(rootView, id);
      if (artistSearchTrending == null) {
        break missingId;
      }

      // Taken by casting the root. A root of another type throws ClassCastException here, not the
      // missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ArtistSearchDialogBinding((ConstraintLayout) rootView, artistSearchCancel,
          artistSearchMostPopular, artistSearchRecentlyAdded, artistSearchTitle,
          artistSearchTrending, container);
    }
    // Runs only after a break, so id names the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
