/*
 * Binds the confirm-add-to-playlist sheet's layout to typed fields: add and cancel buttons plus
 * title and subtitle texts. inflate builds the view tree and passes it to bind, which finds all
 * four children under the ConstraintLayout root. bind throws on the first one missing, so a
 * returned binding has every field set.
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

public final class BottomSheetConfirmAddToPlaylistBinding implements ViewBinding {
  /**
   * The tree's root. Unlike the children it is never searched for, only cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton add;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to make an instance, after it has checked every view.
   */
  private BottomSheetConfirmAddToPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton add, @NonNull MaterialButton cancel, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.cancel = cancel;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetConfirmAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetConfirmAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is never added during inflation. The parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_confirm_add_to_playlist, parent, false);
    // A true flag needs a non-null parent for the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks follow field order. If add and title were both absent, the message would name add.
   */
  @NonNull
  public static BottomSheetConfirmAddToPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add;
      MaterialButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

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

      // If rootView is not a ConstraintLayout this cast throws ClassCastException, even though
      // every child was found.
      return new BottomSheetConfirmAddToPlaylistBinding((ConstraintLayout) rootView, add, cancel,
          subtitle, title);
    }
    // id still holds the lookup that broke out, for example com.bribevan.androidradio:id/subtitle
    // once resolved to its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
