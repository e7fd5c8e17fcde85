/*
 * Binds the delete-playlist sheet's layout to typed fields: cancel and yes buttons with title and
 * subtitle texts. The inflate overloads build the tree and call bind, which looks up the four
 * children beneath the ConstraintLayout root. bind stops with an exception naming the first one it
 * cannot find.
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

import com.google.android.material.button.MaterialButton;
import com.bribevan.androidradio.R;

public final class BottomSheetDeletePlaylistBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts it and does not look it up like the four children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton yes;

  /**
   * Only bind calls this, after confirming each view exists, so none of the fields is null.
   */
  private BottomSheetDeletePlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancel, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull MaterialButton yes) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.subtitle = subtitle;
    this.title = title;
    this.yes = yes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDeletePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDeletePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false so that inflation alone never adds the root. A given parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_delete_playlist, parent, false);
    // parent must be non-null when this is true, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent view in field order ends the search. Missing cancel and yes together reports
   * cancel.
   */
  @NonNull
  public static BottomSheetDeletePlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      MaterialButton yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // A non-ConstraintLayout root throws ClassCastException at this cast after all the lookups
      // succeed.
      return new BottomSheetDeletePlaylistBinding((ConstraintLayout) rootView, cancel, subtitle,
          title, yes);
    }
    // Reached only by a break, with id naming the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
