/*
 * Inflates the album_playlist_list_item_view layout and collects typed references to its six child
 * views so callers do not repeat lookups. Both inflate overloads end in bind. Bind resolves each
 * ID in a fixed order and either returns a fully populated instance or throws. The constructor is
 * private and only bind calls it, so every public field is set once and is non-null. The object
 * holds view references only and keeps no other state.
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
import com.bribevan.androidradio.RoundedImageView;

/** A view binding for {@link LinearLayout} that is used to obtain references to child views. */
public final class AlbumPlaylistListItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageButton listItemMoreActionsBtn;

  @NonNull public final RoundedImageView relatedItemIcon;

  @NonNull public final TextView relatedItemNumber;

  @NonNull public final TextView relatedItemText1;

  @NonNull public final TextView relatedItemText2;

  @NonNull public final LinearLayout rest;

  private AlbumPlaylistListItemViewBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageButton listItemMoreActionsBtn,
      @NonNull RoundedImageView relatedItemIcon,
      @NonNull TextView relatedItemNumber,
      @NonNull TextView relatedItemText1,
      @NonNull TextView relatedItemText2,
      @NonNull LinearLayout rest) {
    this.rootView = rootView;
    this.listItemMoreActionsBtn = listItemMoreActionsBtn;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemNumber = relatedItemNumber;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
    this.rest = rest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumPlaylistListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is not attached and its XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumPlaylistListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can build layout params from
    // parent while attaching is left to the explicit addView. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.album_playlist_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPlaylistListItemViewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break it still names the view that was not
    // found, which the error message relies on.
    int id;
    // Each lookup leaves this labeled block on the first null, so the constructor is reached only
    // when all six views exist.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      // findViewById searches rootView itself and its descendants. The typed assignment casts the
      // result, so a view with this ID but another class throws ClassCastException instead of
      // breaking.
      ImageButton listItemMoreActionsBtn = rootView.findViewById(id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

      id = R.id.related_item_icon;
      RoundedImageView relatedItemIcon = rootView.findViewById(id);
      if (relatedItemIcon == null) {
        break missingId;
      }

      id = R.id.related_item_number;
      TextView relatedItemNumber = rootView.findViewById(id);
      if (relatedItemNumber == null) {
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

      id = R.id.rest;
      LinearLayout rest = rootView.findViewById(id);
      if (rest == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new AlbumPlaylistListItemViewBinding((LinearLayout) rootView, listItemMoreActionsBtn,
          relatedItemIcon, relatedItemNumber, relatedItemText1, relatedItemText2, rest);
    }
    // Example: if related_item_number is absent, id still equals R.id.related_item_number.
    // getResourceName gives a name of the form package:id/related_item_number, and that name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
