/*
 * Inflates the featured_playlist_item_view layout and binds an image and a text view. It also
 * exposes the root a second time as browseItemView. Both inflate overloads lead to bind, which
 * looks up the two children by ID. Bind throws naming the first missing one, or returns an
 * instance with every field non-null.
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

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

/** A view binding for {@link LinearLayout} that is used to obtain references to child views. */
public final class FeaturedPlaylistItemViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, not to a separate child.
   */
  @NonNull public final LinearLayout browseItemView;

  @NonNull public final RoundedImageView playlistItemImage;

  @NonNull public final TextView playlistItemText1;

  private FeaturedPlaylistItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout browseItemView, @NonNull RoundedImageView playlistItemImage,
      @NonNull TextView playlistItemText1) {
    this.rootView = rootView;
    this.browseItemView = browseItemView;
    this.playlistItemImage = playlistItemImage;
    this.playlistItemText1 = playlistItemText1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedPlaylistItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedPlaylistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only supplies layout params. Attaching happens below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.featured_playlist_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedPlaylistItemViewBinding bind(@NonNull View rootView) {
    // After a break, still holds the ID of the lookup that returned null.
    int id;
    missingId: {
      // The root itself is used here without any ID lookup, so no missing-view check applies. A
      // non-LinearLayout root fails with ClassCastException at this line.
      LinearLayout browseItemView = (LinearLayout) rootView;

      // The image is checked before the text, so a layout lacking both reports
      // playlist_item_image.
      id = R.id.playlist_item_image;
      RoundedImageView playlistItemImage = rootView.findViewById(id);
      if (playlistItemImage == null) {
        break missingId;
      }

      id = R.id.playlist_item_text1;
      TextView playlistItemText1 = rootView.findViewById(id);
      if (playlistItemText1 == null) {
        break missingId;
      }

      // browseItemView and the cast rootView are the same view passed twice.
      return new FeaturedPlaylistItemViewBinding((LinearLayout) rootView, browseItemView,
          playlistItemImage, playlistItemText1);
    }
    // Example: with playlist_item_text1 absent, the message ends with a name of the form
    // package:id/playlist_item_text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
