/*
 * Holds direct references to the rounded icon and three text views of the playlist_list_item_view
 * layout, whose root is a LinearLayout. Both inflate overloads create the layout and pass its root
 * to bind. bind looks up each child by ID once and throws if any is absent, so callers can read
 * the public fields instead of calling findViewById again.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

public final class PlaylistListItemViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RoundedImageView relatedItemIcon;

  public final TextView relatedItemText1;

  public final TextView relatedItemText2;

  public final TextView relatedItemText3;

  private PlaylistListItemViewBinding(LinearLayout rootView, RoundedImageView relatedItemIcon,
      TextView relatedItemText1, TextView relatedItemText2, TextView relatedItemText3) {
    this.rootView = rootView;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
    this.relatedItemText3 = relatedItemText3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlaylistListItemViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaylistListItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false and the root is added by hand afterward, so
    // a non-null parent still supplies layout params. parent must be non-null whenever
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.playlist_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaylistListItemViewBinding bind(View rootView) {
    int id;
    // id always holds the ID of the most recent lookup, so breaking out of this block leaves the
    // first missing view's ID for the error message below. For example, if related_item_text_2 is
    // absent, the exception names that ID and the third text view is never looked up.
    missingId: {
      id = R.id.related_item_icon;
      RoundedImageView relatedItemIcon = rootView.findViewById(id);
      if (relatedItemIcon == null) {
        break missingId;
      }

      id = R.id.related_item_text_1;
      TextView relatedItemText1 = rootView.findViewById(id);
      if (relatedItemText1 == null) {
        break missingId;
      }

      id = R.id.related_item_text_2;
      TextView relatedItemText2 = rootView.findViewById(id);
      if (relatedItemText2 == null) {
        break missingId;
      }

      id = R.id.related_item_text_3;
      TextView relatedItemText3 = rootView.findViewById(id);
      if (relatedItemText3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with
      // ClassCastException.
      return new PlaylistListItemViewBinding((LinearLayout) rootView, relatedItemIcon,
          relatedItemText1, relatedItemText2, relatedItemText3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
