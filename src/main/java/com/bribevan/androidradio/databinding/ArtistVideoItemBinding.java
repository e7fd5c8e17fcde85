/*
 * Gives typed access to the title, subtitle and thumbnail views of artist_video_item. The inflate
 * overloads inflate the layout and pass its root to bind. bind looks the three children up by id,
 * in order, and returns the binding only when none is missing.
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
 * Binding for artist_video_item: a video's title, subtitle and thumbnail.
 */
public final class ArtistVideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView videoThumbnail;

  private ArtistVideoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root itself when asked, so bind always sees the layout's
    // root, which it casts to LinearLayout. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.artist_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id naming the missing view. The title is
    // checked first, then the subtitle, then the thumbnail.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      return new ArtistVideoItemBinding((LinearLayout) rootView, title, subtitle, videoThumbnail);
    }
    // getResourceName turns the numeric id into its readable entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
