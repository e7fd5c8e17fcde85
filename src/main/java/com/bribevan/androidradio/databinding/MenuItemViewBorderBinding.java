/*
 * Binds a menu item row, whose root is a LinearLayout, to its leading icon, its text and its
 * trailing arrow icon. The inflate overloads inflate the row, attach it only when asked, and
 * return bind's result. bind looks up the three children in order and throws a
 * NullPointerException naming the first one that is absent, so a returned binding always has all
 * three views.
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

public final class MenuItemViewBorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Leading icon of the row; bind requires it to be present.
   */
  @NonNull
  public final ImageView listItemIcon;

  @NonNull
  public final TextView listItemText;

  /**
   * Trailing arrow icon; bind requires it even if a caller hides it.
   */
  @NonNull
  public final ImageView rightArrowIcon;

  private MenuItemViewBorderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listItemIcon, @NonNull TextView listItemText,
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
  public static MenuItemViewBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemViewBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the row root, not the parent, is what bind receives. This
    // matters when the row is inflated for a list.
    View root = inflater.inflate(R.layout.menu_item_view_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemViewBorderBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves the failing ID in id for the message below.
    missingId: {
      id = R.id.list_item_icon;
      ImageView listItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemIcon == null) {
        break missingId;
      }

      id = R.id.list_item_text;
      TextView listItemText = ViewBindings.findChildViewById(rootView, id);
      if (listItemText == null) {
        break missingId;
      }

      id = R.id.right_arrow_icon;
      ImageView rightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MenuItemViewBorderBinding((LinearLayout) rootView, listItemIcon, listItemText,
          rightArrowIcon);
    }
    // Converts the failing numeric ID into its resource name, so the exception names the view and
    // not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
