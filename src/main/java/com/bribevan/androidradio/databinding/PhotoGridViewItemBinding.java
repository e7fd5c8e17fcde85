/*
 * Binds one photo grid cell layout, a LinearLayout root holding a single ImageView, to typed final
 * fields. inflate inflates the cell and calls bind. bind takes the root itself as homeGridViewItem
 * and looks up only the image by ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class PhotoGridViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout itself, so this field and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout homeGridViewItem;

  @NonNull
  public final ImageView photoGridViewItemImage;

  private PhotoGridViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout homeGridViewItem, @NonNull ImageView photoGridViewItemImage) {
    this.rootView = rootView;
    this.homeGridViewItem = homeGridViewItem;
    this.photoGridViewItemImage = photoGridViewItemImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoGridViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoGridViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_grid_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoGridViewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The root is cast before any lookup and before id is set. A wrong root type therefore
      // raises ClassCastException rather than reaching the missing-view message.
      LinearLayout homeGridViewItem = (LinearLayout) rootView;

      id = R.id.photo_grid_view_item_image;
      ImageView photoGridViewItemImage = ViewBindings.findChildViewById(rootView, id);
      if (photoGridViewItemImage == null) {
        break missingId;
      }

      return new PhotoGridViewItemBinding((LinearLayout) rootView, homeGridViewItem,
          photoGridViewItemImage);
    }
    // Only the image lookup can land here, so id is always R.id.photo_grid_view_item_image at this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
