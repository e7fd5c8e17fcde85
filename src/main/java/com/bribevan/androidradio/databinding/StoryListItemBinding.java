/*
 * Wraps the story_list_item layout, a FrameLayout root containing a ShapeableImageView and a
 * verified ImageView. inflate creates the layout, optionally attaches it and hands it to bind.
 * bind resolves both children by id before building the binding, so its two public fields are
 * never null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class StoryListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView storyItemIv;

  @NonNull
  public final ImageView verified;

  private StoryListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView storyItemIv, @NonNull ImageView verified) {
    this.rootView = rootView;
    this.storyItemIv = storyItemIv;
    this.verified = verified;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; only the addView call below attaches, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.story_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    missingId: {
      // Recording id before the lookup lets the throw below name the exact child that was absent,
      // e.g. R.id.story_item_iv when the image is missing.
      id = R.id.story_item_iv;
      ShapeableImageView storyItemIv = ViewBindings.findChildViewById(rootView, id);
      if (storyItemIv == null) {
        break missingId;
      }

      id = R.id.verified;
      ImageView verified = ViewBindings.findChildViewById(rootView, id);
      if (verified == null) {
        break missingId;
      }

      // The cast to FrameLayout fails with ClassCastException if bind is given a view of another
      // type.
      return new StoryListItemBinding((FrameLayout) rootView, storyItemIv, verified);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
