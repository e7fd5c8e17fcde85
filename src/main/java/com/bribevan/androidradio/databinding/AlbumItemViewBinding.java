/*
 * Gives typed access to the album_item_view layout: a LinearLayout root with a more-actions
 * ImageButton, a RoundedImageView icon and two TextViews. inflate creates the tree and passes it
 * to bind. bind checks the four children in a fixed order and throws a NullPointerException naming
 * the first one missing, so a returned binding always holds every view.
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

public final class AlbumItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton listItemMoreActionsBtn;

  @NonNull
  public final RoundedImageView relatedItemIcon;

  @NonNull
  public final TextView relatedItemText1;

  @NonNull
  public final TextView relatedItemText2;

  private AlbumItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton listItemMoreActionsBtn, @NonNull RoundedImageView relatedItemIcon,
      @NonNull TextView relatedItemText1, @NonNull TextView relatedItemText2) {
    this.rootView = rootView;
    this.listItemMoreActionsBtn = listItemMoreActionsBtn;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so that the item's own root is returned and bound. When
    // attachToParent is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.album_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemViewBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // Reassigning id before each lookup is what lets the failure path report exactly which view
      // was absent.
      id = R.id.list_item_more_actions_btn;
      ImageButton listItemMoreActionsBtn = rootView.findViewById(id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

      id = R.id.related_item_icon;
      // findViewById is generic, so assigning its result to RoundedImageView inserts a cast. A
      // view with this id but a different class throws a ClassCastException here instead of being
      // reported as missing.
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

      // Built only after all four views are found. The root cast requires the layout's top element
      // to be a LinearLayout.
      return new AlbumItemViewBinding((LinearLayout) rootView, listItemMoreActionsBtn,
          relatedItemIcon, relatedItemText1, relatedItemText2);
    }
    // Example: if only related_item_text_2 is absent, the first three lookups pass and the message
    // ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
