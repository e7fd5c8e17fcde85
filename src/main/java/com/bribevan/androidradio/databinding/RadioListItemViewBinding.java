/*
 * Binds a list row showing an icon and two lines of text to typed fields. inflate builds the row
 * from the radio_list_item_view layout and calls bind. bind looks up the icon and both text views
 * by ID and constructs the binding only when all three exist. Otherwise it throws a
 * NullPointerException naming the first one it could not find.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class RadioListItemViewBinding implements ViewBinding {
  /**
   * Row's top-level view, which bind casts to LinearLayout when constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView relatedItemIcon;

  @NonNull
  public final TextView relatedItemText1;

  @NonNull
  public final TextView relatedItemText2;

  /**
   * Private so that only bind, after its null checks, can create instances.
   */
  private RadioListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView relatedItemIcon, @NonNull TextView relatedItemText1,
      @NonNull TextView relatedItemText2) {
    this.rootView = rootView;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the row gets no layout params from a container, and it must be attached by
   * the caller.
   */
  @NonNull
  public static RadioListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the attach flag stays false; when attachToParent is
    // true the view is added below, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.radio_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioListItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.related_item_icon;
      ShapeableImageView relatedItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (relatedItemIcon == null) {
        break missingId;
      }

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

      // The root cast runs only after all three lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new RadioListItemViewBinding((LinearLayout) rootView, relatedItemIcon,
          relatedItemText1, relatedItemText2);
    }
    // id names the lookup that broke out, for example related_item_text_1 when the icon exists but
    // the first text view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
