/*
 * Inflates the dialog_add_to_playlist layout, whose root is a ListView, and wraps it without
 * binding any child views. Bind only rejects null and casts, so any root that is a ListView is
 * accepted.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

/** A view binding for {@link ListView} that is used to obtain references to child views. */
public final class DialogAddToPlaylistBinding implements ViewBinding {
  @NonNull private final ListView rootView;

  /**
   * Stores only the root, because the binding exposes no child views.
   */
  private DialogAddToPlaylistBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true, the explicit addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_to_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddToPlaylistBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check is the only failure besides the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than ListView throws ClassCastException here.
    return new DialogAddToPlaylistBinding((ListView) rootView);
  }
}
