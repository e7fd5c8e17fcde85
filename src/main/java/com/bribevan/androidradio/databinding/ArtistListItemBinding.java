/*
 * Gives typed access to the artwork image and name text of artist_list_item. Both inflate
 * overloads inflate the layout unattached and hand its root to bind. bind finds each child by id
 * and builds the binding only when both are present, casting the root to LinearLayout.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bribevan.androidradio.R;

/**
 * Binding for artist_list_item: the artist's artwork and name.
 */
public final class ArtistListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView artistArtworkIv;

  @NonNull
  public final TextView artistNameTv;

  private ArtistListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView artistArtworkIv, @NonNull TextView artistNameTv) {
    this.rootView = rootView;
    this.artistArtworkIv = artistArtworkIv;
    this.artistNameTv = artistNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and the root is added by hand, so bind receives the
    // layout's own root. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.artist_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view that was not found, so the
    // exception names the first missing id in lookup order.
    missingId: {
      id = R.id.artist_artwork_iv;
      ImageView artistArtworkIv = ViewBindings.findChildViewById(rootView, id);
      if (artistArtworkIv == null) {
        break missingId;
      }

      id = R.id.artist_name_tv;
      TextView artistNameTv = ViewBindings.findChildViewById(rootView, id);
      if (artistNameTv == null) {
        break missingId;
      }

      return new ArtistListItemBinding((LinearLayout) rootView, artistArtworkIv, artistNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
