/*
 * Binds the video_list_item_view_large layout through the same ids and view types as the regular
 * list-item binding. Code that uses these fields can therefore be reused across both sizes.
 * inflate builds the tree and delegates to bind. bind checks each child in turn, and a failure
 * throws with the name of the first missing id.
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

public final class VideoListItemViewLargeBinding implements ViewBinding {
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

  private VideoListItemViewLargeBinding(@NonNull LinearLayout rootView,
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
  public static VideoListItemViewLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied as LayoutParams, because
    // no parent exists to create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoListItemViewLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below rather than the inflater. When attachToParent is
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.video_list_item_view_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListItemViewLargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned just before every lookup, so a break carries the failing id out of the
    // block to the exception below. The checks stop at the first absent view, in the order button,
    // icon, text 1, text 2.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      ImageButton listItemMoreActionsBtn = rootView.findViewById(id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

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

      // The root is cast to LinearLayout, so a layout whose root is another type fails here even
      // when all children exist.
      return new VideoListItemViewLargeBinding((LinearLayout) rootView, listItemMoreActionsBtn,
          relatedItemIcon, relatedItemText1, relatedItemText2);
    }
    // Resources resolves the id to its full resource name, which makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
