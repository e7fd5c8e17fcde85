/*
 * Binds the list_item_view layout, a LinearLayout row with a rounded icon, a text view and a right
 * arrow image. bind resolves the three children in that order and returns a holder only when all
 * are present, so its public fields never hold null. inflate just creates the views and optionally
 * attaches them before delegating to bind.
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

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

public final class ListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup's generic result is assigned to RoundedImageView, so a view with this id of another
   * class fails with ClassCastException during bind.
   */
  @NonNull
  public final RoundedImageView listItemIcon;

  @NonNull
  public final TextView listItemText;

  @NonNull
  public final ImageView rightArrowIcon;

  private ListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView listItemIcon, @NonNull TextView listItemText,
      @NonNull ImageView rightArrowIcon) {
    this.rootView = rootView;
    this.listItemIcon = listItemIcon;
    this.listItemText = listItemText;
    this.rightArrowIcon = rightArrowIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_item_icon;
      RoundedImageView listItemIcon = rootView.findViewById(id);
      if (listItemIcon == null) {
        break missingId;
      }

      id = R.id.list_item_text;
      TextView listItemText = rootView.findViewById(id);
      if (listItemText == null) {
        break missingId;
      }

      id = R.id.right_arrow_icon;
      ImageView rightArrowIcon = rootView.findViewById(id);
      if (rightArrowIcon == null) {
        break missingId;
      }

      return new ListItemViewBinding((LinearLayout) rootView, listItemIcon, listItemText,
          rightArrowIcon);
    }
    // Turns the numeric id into its full resource name in the form package:id/entry; for example,
    // a missing text view gives a message ending in id/list_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
