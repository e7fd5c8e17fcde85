/*
 * Inflates the featured_album_playlist_list_item_view layout and gathers typed references to six
 * child views under a LinearLayout root. The set of views is a more-actions button, an icon, a
 * number, two text lines and a container with the ID rest. Both inflate overloads delegate to
 * bind, which resolves the IDs in a fixed order. Bind stops at the first absent view with a
 * NullPointerException naming it, or else builds the instance. The constructor is private, so
 * every public field is non-null and final.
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
public final class FeaturedAlbumPlaylistListItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to LinearLayout.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageButton listItemMoreActionsBtn;

  @NonNull public final RoundedImageView relatedItemIcon;

  @NonNull public final TextView relatedItemNumber;

  @NonNull public final TextView relatedItemText1;

  @NonNull public final TextView relatedItemText2;

  /**
   * Resolved last in bind, so it is reported only when every earlier view is present.
   */
  @NonNull public final LinearLayout rest;

  private FeaturedAlbumPlaylistListItemViewBinding(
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
  public static FeaturedAlbumPlaylistListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated view is detached and its XML layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedAlbumPlaylistListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes to the inflater only for layout params, because attachToRoot is always false. If
    // attachToParent is true, parent must be non-null for the addView.
    View root = inflater.inflate(R.layout.featured_album_playlist_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedAlbumPlaylistListItemViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the view that was not found.
    int id;
    // Any null lookup breaks out of this block and skips the constructor. A binding exists only
    // when all six views were found.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      // findViewById also matches rootView itself. The typed assignment throws ClassCastException
      // if the match has another class.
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

      // The root is cast only here, after all six children are confirmed.
      return new FeaturedAlbumPlaylistListItemViewBinding((LinearLayout) rootView,
          listItemMoreActionsBtn, relatedItemIcon, relatedItemNumber, relatedItemText1,
          relatedItemText2, rest);
    }
    // Example: if rest is absent but the other five exist, id equals R.id.rest and the message
    // ends with a name of the form package:id/rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
