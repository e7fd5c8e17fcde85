/*
 * Inflates the album_playlist_video_list_item_view layout and binds its five child views: a
 * more-actions button, an icon, a number and two text lines. The inflate overloads delegate to
 * bind, which checks the IDs one by one and either builds the instance or throws naming the first
 * missing view. Fields are final and only bind reaches the private constructor, so all of them are
 * non-null.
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

/** A view binding for {@link LinearLayout} that is used to obtain references to child views. */
public final class AlbumPlaylistVideoListItemViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageButton listItemMoreActionsBtn;

  @NonNull public final RoundedImageView relatedItemIcon;

  @NonNull public final TextView relatedItemNumber;

  @NonNull public final TextView relatedItemText1;

  @NonNull public final TextView relatedItemText2;

  private AlbumPlaylistVideoListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton listItemMoreActionsBtn, @NonNull RoundedImageView relatedItemIcon,
      @NonNull TextView relatedItemNumber, @NonNull TextView relatedItemText1,
      @NonNull TextView relatedItemText2) {
    this.rootView = rootView;
    this.listItemMoreActionsBtn = listItemMoreActionsBtn;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemNumber = relatedItemNumber;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumPlaylistVideoListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumPlaylistVideoListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Attaching happens
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.album_playlist_video_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPlaylistVideoListItemViewBinding bind(@NonNull View rootView) {
    // Tracks the last ID requested, so the throw after the block can report exactly which view was
    // absent.
    int id;
    // Leaving this block early skips the constructor and falls through to the throw. Only a
    // complete set of five views produces a binding.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      // A matching ID on a view of another class throws ClassCastException at this assignment, not
      // the missing-view exception.
      ImageButton listItemMoreActionsBtn = rootView.findViewById(id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

      id = R.id.related_item_icon;
      RoundedImageView relatedItemIcon = rootView.findViewById(id);
      if (relatedItemIcon == null) {
        break missingId;
      }

      id = R.id.related_item_number;
      TextView relatedItemNumber = rootView.findViewById(id);
      if (relatedItemNumber == null) {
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

      // The root cast happens only after all lookups succeed.
      return new AlbumPlaylistVideoListItemViewBinding((LinearLayout) rootView,
          listItemMoreActionsBtn, relatedItemIcon, relatedItemNumber, relatedItemText1,
          relatedItemText2);
    }
    // Example: with related_item_text_2 missing, id is R.id.related_item_text_2 and the message
    // ends with its full resource name, such as package:id/related_item_text_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
