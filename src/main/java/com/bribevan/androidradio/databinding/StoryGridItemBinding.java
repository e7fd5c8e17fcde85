/*
 * Gives typed access to the story_grid_item layout: a ConstraintLayout root holding one
 * ShapeableImageView, two TextViews and a verified ImageView. inflate builds the layout and passes
 * it to bind, which looks up each child by id in a fixed order. bind constructs the binding only
 * once all four children are found and throws otherwise, so every public field is non-null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class StoryGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView storyItem;

  @NonNull
  public final TextView storyItemPrimaryLabel;

  @NonNull
  public final TextView storyItemSecondaryLabel;

  @NonNull
  public final ImageView verified;

  private StoryGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView storyItem, @NonNull TextView storyItemPrimaryLabel,
      @NonNull TextView storyItemSecondaryLabel, @NonNull ImageView verified) {
    this.rootView = rootView;
    this.storyItem = storyItem;
    this.storyItemPrimaryLabel = storyItemPrimaryLabel;
    this.storyItemSecondaryLabel = storyItemSecondaryLabel;
    this.verified = verified;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.story_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryGridItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below and skips the return.
    missingId: {
      // id is set before every lookup so that after a break it still holds the id that failed. For
      // example, if verified is missing, the first three lookups pass and id equals R.id.verified.
      id = R.id.story_item;
      ShapeableImageView storyItem = ViewBindings.findChildViewById(rootView, id);
      if (storyItem == null) {
        break missingId;
      }

      id = R.id.story_item_primary_label;
      TextView storyItemPrimaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (storyItemPrimaryLabel == null) {
        break missingId;
      }

      id = R.id.story_item_secondary_label;
      TextView storyItemSecondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (storyItemSecondaryLabel == null) {
        break missingId;
      }

      id = R.id.verified;
      ImageView verified = ViewBindings.findChildViewById(rootView, id);
      if (verified == null) {
        break missingId;
      }

      // The root is cast only after all children are found, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new StoryGridItemBinding((ConstraintLayout) rootView, storyItem,
          storyItemPrimaryLabel, storyItemSecondaryLabel, verified);
    }
    // getResourceName turns the int id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
