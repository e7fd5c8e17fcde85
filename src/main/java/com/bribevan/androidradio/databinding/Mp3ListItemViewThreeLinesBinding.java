/*
 * Wraps the three-line variant of the MP3 list row: a more-actions button, a rounded icon and
 * three text lines, under a LinearLayout root that is also exposed as listLayout. The inflate
 * overloads inflate the layout and hand the root to bind. bind resolves each child once, in a
 * fixed order, and returns an instance only when all of them exist. Otherwise it throws, naming
 * the first missing ID.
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

public final class Mp3ListItemViewThreeLinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton listItemMoreActionsBtn;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RoundedImageView relatedItemIcon;

  @NonNull
  public final TextView relatedItemText1;

  @NonNull
  public final TextView relatedItemText2;

  @NonNull
  public final TextView relatedItemText3;

  private Mp3ListItemViewThreeLinesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton listItemMoreActionsBtn, @NonNull LinearLayout listLayout,
      @NonNull RoundedImageView relatedItemIcon, @NonNull TextView relatedItemText1,
      @NonNull TextView relatedItemText2, @NonNull TextView relatedItemText3) {
    this.rootView = rootView;
    this.listItemMoreActionsBtn = listItemMoreActionsBtn;
    this.listLayout = listLayout;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
    this.relatedItemText3 = relatedItemText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mp3ListItemViewThreeLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation. Attaching happens afterwards
   * through addView, so with attachToParent true the parent must not be null.
   */
  @NonNull
  public static Mp3ListItemViewThreeLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mp3_list_item_view_three_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mp3ListItemViewThreeLinesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was missing. Lookups run in declaration order, and only the first
    // missing view is reported even if several are absent.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      ImageButton listItemMoreActionsBtn = rootView.findViewById(id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

      // listLayout is the root cast directly rather than a child lookup. A root of any other type
      // throws ClassCastException here, before the remaining views are checked.
      LinearLayout listLayout = (LinearLayout) rootView;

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

      // The third text line is the only view this row has beyond the two-line row. A layout
      // without related_item_text_3 therefore fails to bind here.
      id = R.id.related_item_text_3;
      TextView relatedItemText3 = rootView.findViewById(id);
      if (relatedItemText3 == null) {
        break missingId;
      }

      return new Mp3ListItemViewThreeLinesBinding((LinearLayout) rootView, listItemMoreActionsBtn,
          listLayout, relatedItemIcon, relatedItemText1, relatedItemText2, relatedItemText3);
    }
    // The message carries the full resource name, for example
    // com.bribevan.androidradio:id/related_item_text_3, which identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
