/*
 * Binds the more_mp3s_fragment layout, a LinearLayout with a RecyclerView and an AppCompat
 * Toolbar, to typed final fields. inflate creates the view and delegates to bind. bind requires
 * both children and throws a NullPointerException naming the first one it cannot find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class MoreMp3sFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView moreMp3sRecyclerView;

  /**
   * An androidx.appcompat Toolbar found directly by ID, whereas the search bindings wrap their
   * toolbar in a nested RjAppToolbarBinding.
   */
  @NonNull
  public final Toolbar moreMp3sToolbar;

  private MoreMp3sFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView moreMp3sRecyclerView, @NonNull Toolbar moreMp3sToolbar) {
    this.rootView = rootView;
    this.moreMp3sRecyclerView = moreMp3sRecyclerView;
    this.moreMp3sToolbar = moreMp3sToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreMp3sFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is returned unattached, with no container
    // to supply its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreMp3sFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_mp3s_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreMp3sFragmentBinding bind(@NonNull View rootView) {
    int id;
    // more_mp3s_recycler_view is checked before more_mp3s_toolbar, so if both are missing only the
    // recycler view's ID is reported.
    missingId: {
      id = R.id.more_mp3s_recycler_view;
      RecyclerView moreMp3sRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moreMp3sRecyclerView == null) {
        break missingId;
      }

      id = R.id.more_mp3s_toolbar;
      Toolbar moreMp3sToolbar = ViewBindings.findChildViewById(rootView, id);
      if (moreMp3sToolbar == null) {
        break missingId;
      }

      // The root is cast only after both children are found, and a root that is not a LinearLayout
      // throws ClassCastException.
      return new MoreMp3sFragmentBinding((LinearLayout) rootView, moreMp3sRecyclerView,
          moreMp3sToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
