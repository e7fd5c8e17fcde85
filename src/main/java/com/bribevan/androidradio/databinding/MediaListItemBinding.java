/*
 * Binds the media_list_item layout, a ConstraintLayout row with an icon, a more-actions button, a
 * title and a subtitle. bind resolves the four children by id and stops at the first missing one
 * with a NullPointerException that names it. It then exposes the root twice, as rootView for
 * getRoot and as mediaListItemContainer. The inflate overloads only create the tree and delegate
 * to bind.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class MediaListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ShapeableImageView from the Material components library, unlike the RoundedImageView icons
   * in the other item bindings.
   */
  @NonNull
  public final ShapeableImageView mediaItemIcon;

  @NonNull
  public final ImageButton mediaItemMoreActionsBtn;

  @NonNull
  public final TextView mediaItemSubtitle;

  @NonNull
  public final TextView mediaItemTitle;

  /**
   * Not a separate child: it is the root ConstraintLayout itself.
   */
  @NonNull
  public final ConstraintLayout mediaListItemContainer;

  private MediaListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView mediaItemIcon, @NonNull ImageButton mediaItemMoreActionsBtn,
      @NonNull TextView mediaItemSubtitle, @NonNull TextView mediaItemTitle,
      @NonNull ConstraintLayout mediaListItemContainer) {
    this.rootView = rootView;
    this.mediaItemIcon = mediaItemIcon;
    this.mediaItemMoreActionsBtn = mediaItemMoreActionsBtn;
    this.mediaItemSubtitle = mediaItemSubtitle;
    this.mediaItemTitle = mediaItemTitle;
    this.mediaListItemContainer = mediaListItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_list_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is icon, more-actions button, subtitle, title, so if the icon and title are
      // both missing the message names media_item_icon.
      id = R.id.media_item_icon;
      ShapeableImageView mediaItemIcon = rootView.findViewById(id);
      if (mediaItemIcon == null) {
        break missingId;
      }

      id = R.id.media_item_more_actions_btn;
      ImageButton mediaItemMoreActionsBtn = rootView.findViewById(id);
      if (mediaItemMoreActionsBtn == null) {
        break missingId;
      }

      id = R.id.media_item_subtitle;
      TextView mediaItemSubtitle = rootView.findViewById(id);
      if (mediaItemSubtitle == null) {
        break missingId;
      }

      id = R.id.media_item_title;
      TextView mediaItemTitle = rootView.findViewById(id);
      if (mediaItemTitle == null) {
        break missingId;
      }

      // Cast only after every lookup has passed, so when a child is missing the missing-id error
      // is thrown before any ClassCastException from a root of another type.
      ConstraintLayout mediaListItemContainer = (ConstraintLayout) rootView;

      return new MediaListItemBinding((ConstraintLayout) rootView, mediaItemIcon,
          mediaItemMoreActionsBtn, mediaItemSubtitle, mediaItemTitle, mediaListItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
