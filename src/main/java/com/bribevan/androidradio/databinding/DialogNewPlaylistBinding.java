/*
 * Inflates the dialog_new_playlist layout and binds its single EditText under a RelativeLayout
 * root. Both inflate overloads go through bind. Bind either returns a binding with the text field
 * set or throws naming the missing ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

/** A view binding for {@link RelativeLayout} that is used to obtain references to child views. */
public final class DialogNewPlaylistBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * Bound by the ID new_playlist_name_view, and non-null once construction succeeds.
   */
  @NonNull public final EditText newPlaylistNameView;

  private DialogNewPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText newPlaylistNameView) {
    this.rootView = rootView;
    this.newPlaylistNameView = newPlaylistNameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params because attachToRoot is false. Attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_new_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewPlaylistBinding bind(@NonNull View rootView) {
    // Holds the one ID looked up, so the message can name it if the lookup fails.
    int id;
    missingId: {
      id = R.id.new_playlist_name_view;
      // A view with this ID that is not an EditText throws ClassCastException here rather than
      // reaching the missing-view branch.
      EditText newPlaylistNameView = rootView.findViewById(id);
      if (newPlaylistNameView == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only after the EditText is found.
      return new DialogNewPlaylistBinding((RelativeLayout) rootView, newPlaylistNameView);
    }
    // Example: without new_playlist_name_view, the message ends with a name of the form
    // package:id/new_playlist_name_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
