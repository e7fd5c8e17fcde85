/*
 * Inflates the grid_single_line_item_view layout and binds an image and one text line. The
 * LinearLayout root is also exposed as browseItemView. The inflate overloads go through bind,
 * which looks up the two children by ID and either returns a fully populated instance or throws
 * naming the first missing view.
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

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

/** A view binding for {@link LinearLayout} that is used to obtain references to child views. */
public final class GridSingleLineItemViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Same object as rootView. Bind assigns it by casting the root, not by an ID lookup.
   */
  @NonNull public final LinearLayout browseItemView;

  @NonNull public final RoundedImageView gridSingleLineItemImage;

  @NonNull public final TextView gridSingleLineItemText1;

  private GridSingleLineItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout browseItemView, @NonNull RoundedImageView gridSingleLineItemImage,
      @NonNull TextView gridSingleLineItemText1) {
    this.rootView = rootView;
    this.browseItemView = browseItemView;
    this.gridSingleLineItemImage = gridSingleLineItemImage;
    this.gridSingleLineItemText1 = gridSingleLineItemText1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSingleLineItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSingleLineItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params since attachToRoot is false. Attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.grid_single_line_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSingleLineItemViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the throw can name the missing view.
    int id;
    missingId: {
      // Taken straight from the root, so it cannot trigger the missing-view path. A root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout browseItemView = (LinearLayout) rootView;

      // Checked before the text view, so a layout lacking both reports
      // grid_single_line_item_image.
      id = R.id.grid_single_line_item_image;
      RoundedImageView gridSingleLineItemImage = rootView.findViewById(id);
      if (gridSingleLineItemImage == null) {
        break missingId;
      }

      id = R.id.grid_single_line_item_text1;
      TextView gridSingleLineItemText1 = rootView.findViewById(id);
      if (gridSingleLineItemText1 == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as browseItemView.
      return new GridSingleLineItemViewBinding((LinearLayout) rootView, browseItemView,
          gridSingleLineItemImage, gridSingleLineItemText1);
    }
    // Example: with grid_single_line_item_text1 absent, the message ends with a name of the form
    // package:id/grid_single_line_item_text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
