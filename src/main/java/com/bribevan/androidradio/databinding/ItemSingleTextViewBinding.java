/*
 * Holds typed references to the icon and text view of the item_single_text_view layout, whose root
 * is a ConstraintLayout. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up each child by id and stops at the first one that is absent, throwing with that
 * id's resource name. Otherwise it builds the binding through the private constructor, so every
 * public field is non-null once a binding exists.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

public final class ItemSingleTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView relatedItemIcon;

  @NonNull
  public final TextView relatedItemText1;

  /**
   * Private, so instances come only from bind, which has already checked each view for null.
   */
  private ItemSingleTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView relatedItemIcon, @NonNull TextView relatedItemText1) {
    this.rootView = rootView;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params and attaching is done by addView below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_single_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleTextViewBinding bind(@NonNull View rootView) {
    int id;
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

      return new ItemSingleTextViewBinding((ConstraintLayout) rootView, relatedItemIcon,
          relatedItemText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
