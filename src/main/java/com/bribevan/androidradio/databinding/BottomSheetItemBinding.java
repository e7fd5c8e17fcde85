/*
 * Binds the icon and title views of one bottom sheet row to typed fields. Unlike the other
 * bindings, inflate adds the layout's views straight into a required parent and then runs bind on
 * that parent. As a result, the binding's root is the caller's container rather than a new view.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class BottomSheetItemBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind receives; after inflate it is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bottomSheetItemIcon;

  @NonNull
  public final TextView bottomSheetItemTitle;

  private BottomSheetItemBinding(@NonNull View rootView, @NonNull ImageView bottomSheetItemIcon,
      @NonNull TextView bottomSheetItemTitle) {
    this.rootView = rootView;
    this.bottomSheetItemIcon = bottomSheetItemIcon;
    this.bottomSheetItemTitle = bottomSheetItemTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required: there is no overload without it and no attach flag.
   */
  @NonNull
  public static BottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly, so a missing parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind is then run on parent,
    // where the icon and title now sit.
    inflater.inflate(R.layout.bottom_sheet_item, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomSheetItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The icon is checked before the title, so if both are missing the icon's id is reported.
    missingId: {
      id = R.id.bottom_sheet_item_icon;
      ImageView bottomSheetItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetItemIcon == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_item_title;
      TextView bottomSheetItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetItemTitle == null) {
        break missingId;
      }

      return new BottomSheetItemBinding(rootView, bottomSheetItemIcon, bottomSheetItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
