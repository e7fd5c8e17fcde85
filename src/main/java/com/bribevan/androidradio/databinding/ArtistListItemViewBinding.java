/*
 * Inflates the artist_list_item_view layout and binds an icon and one text view under a
 * LinearLayout root. Both inflate overloads funnel into bind. Bind looks up the icon and then the
 * text, so a layout missing both reports the icon.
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
public final class ArtistListItemViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RoundedImageView relatedItemIcon;

  @NonNull public final TextView relatedItemText1;

  /**
   * Only bind calls this, after confirming both children exist, so neither field is ever null.
   */
  private ArtistListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView relatedItemIcon, @NonNull TextView relatedItemText1) {
    this.rootView = rootView;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only shapes layout params. A true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.artist_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistListItemViewBinding bind(@NonNull View rootView) {
    // After a failed lookup, this still holds the ID that was not found.
    int id;
    missingId: {
      // The icon is checked first. If it is absent, the text view is never looked up.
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

      // Casting the root to LinearLayout happens only here, once both children are found.
      return new ArtistListItemViewBinding((LinearLayout) rootView, relatedItemIcon,
          relatedItemText1);
    }
    // Turns the numeric ID into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
