/*
 * Binds the event list item layout, a LinearLayout root with an icon and three text lines, to
 * public fields. Callers reach bind either directly with an inflated root or through inflate. bind
 * looks up the four children in order and stops at the first missing one with a
 * NullPointerException that names it.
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

public final class EventListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, exposed under its own field name.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final ImageView relatedItemIcon;

  @NonNull
  public final TextView relatedItemText1;

  @NonNull
  public final TextView relatedItemText2;

  @NonNull
  public final TextView relatedItemText3;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private EventListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listLayout, @NonNull ImageView relatedItemIcon,
      @NonNull TextView relatedItemText1, @NonNull TextView relatedItemText2,
      @NonNull TextView relatedItemText3) {
    this.rootView = rootView;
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
  public static EventListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root. Attaching is a separate
    // addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.event_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root itself before any lookup, so no id is set yet. A root of another type
      // fails here with ClassCastException rather than with the missing-view error.
      LinearLayout listLayout = (LinearLayout) rootView;

      id = R.id.related_item_icon;
      ImageView relatedItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (relatedItemIcon == null) {
        break missingId;
      }

      // The three text views are checked in numeric order, so when text_2 and text_3 are both
      // absent, the error names related_item_text_2.
      id = R.id.related_item_text_1;
      TextView relatedItemText1 = ViewBindings.findChildViewById(rootView, id);
      if (relatedItemText1 == null) {
        break missingId;
      }

      id = R.id.related_item_text_2;
      TextView relatedItemText2 = ViewBindings.findChildViewById(rootView, id);
      if (relatedItemText2 == null) {
        break missingId;
      }

      id = R.id.related_item_text_3;
      TextView relatedItemText3 = ViewBindings.findChildViewById(rootView, id);
      if (relatedItemText3 == null) {
        break missingId;
      }

      return new EventListItemViewBinding((LinearLayout) rootView, listLayout, relatedItemIcon,
          relatedItemText1, relatedItemText2, relatedItemText3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
