/*
 * Binds the artist listing item layout, a ConstraintLayout root with two ImageViews and three
 * TextViews, to typed final fields. inflate builds the view tree from the layout resource and
 * passes its root to bind. bind looks up the five children in a fixed order: arrow, header, icon,
 * title, then second title. It constructs the binding only when every one is found. A caller that
 * already has an inflated item view can call bind alone and skip inflation.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class ArtistListingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView listingHeader;

  @NonNull
  public final ImageView listingIcon;

  @NonNull
  public final TextView listingTitle;

  @NonNull
  public final TextView listingTitle2;

  private ArtistListingItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView listingHeader, @NonNull ImageView listingIcon,
      @NonNull TextView listingTitle, @NonNull TextView listingTitle2) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.listingHeader = listingHeader;
    this.listingIcon = listingIcon;
    this.listingTitle = listingTitle;
    this.listingTitle2 = listingTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistListingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistListingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.artist_listing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistListingItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Example: if arrow and listing_header are found but listing_icon is not, id still holds
    // R.id.listing_icon at the break. The exception then names that view, and the later lookups
    // are skipped.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.listing_header;
      TextView listingHeader = ViewBindings.findChildViewById(rootView, id);
      if (listingHeader == null) {
        break missingId;
      }

      id = R.id.listing_icon;
      ImageView listingIcon = ViewBindings.findChildViewById(rootView, id);
      if (listingIcon == null) {
        break missingId;
      }

      id = R.id.listing_title;
      TextView listingTitle = ViewBindings.findChildViewById(rootView, id);
      if (listingTitle == null) {
        break missingId;
      }

      id = R.id.listing_title2;
      TextView listingTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (listingTitle2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new ArtistListingItemBinding((ConstraintLayout) rootView, arrow, listingHeader,
          listingIcon, listingTitle, listingTitle2);
    }
    // getResourceName turns the integer ID into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
