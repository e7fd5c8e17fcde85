/*
 * Binds the item_profile layout: a display name, a shaped thumbnail and a username under a
 * ConstraintLayout root. inflate creates the tree and hands it to bind. bind resolves the three
 * children in field order and constructs the binding only once all are present. A missing child
 * produces a NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * displayName and username are both TextViews, so a swap of these ids in the layout would still
   * bind and would only show up as text in the wrong place.
   */
  @NonNull
  public final TextView displayName;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final TextView username;

  private ItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView displayName,
      @NonNull ShapeableImageView thumbnail, @NonNull TextView username) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.thumbnail = thumbnail;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    // Requires a non-null parent when attachToParent is true; the null default from the
    // one-argument overload is only valid because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      // thumbnail uses the same R.id as the artist grid item. Each binding searches only under its
      // own root, so the two do not interfere.
      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ItemProfileBinding((ConstraintLayout) rootView, displayName, thumbnail, username);
    }
    // Example: with displayName present but thumbnail absent, id holds R.id.thumbnail here and the
    // username check never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
