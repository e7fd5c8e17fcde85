/*
 * Binds the see-all photos layout, a LinearLayout root holding a RecyclerView and an included
 * toolbar, to typed final fields. inflate inflates the layout and passes its root to bind. bind
 * finds the recycler view, then finds the toolbar's root view and hands it to
 * RjAppToolbarBinding.bind. It stores that nested binding rather than the bare view.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class SeeAllPhotosFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView seeAllPhotosRecyclerView;

  /**
   * Typed as the nested binding class rather than as a View, so the toolbar is reached through
   * that object.
   */
  @NonNull
  public final RjAppToolbarBinding seeAllPhotosToolbar;

  private SeeAllPhotosFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView seeAllPhotosRecyclerView,
      @NonNull RjAppToolbarBinding seeAllPhotosToolbar) {
    this.rootView = rootView;
    this.seeAllPhotosRecyclerView = seeAllPhotosRecyclerView;
    this.seeAllPhotosToolbar = seeAllPhotosToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeAllPhotosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeAllPhotosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.see_all_photos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllPhotosFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.see_all_photos_recycler_view;
      RecyclerView seeAllPhotosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (seeAllPhotosRecyclerView == null) {
        break missingId;
      }

      id = R.id.see_all_photos_toolbar;
      // Looked up as a plain View because only its presence is checked here; the typed binding
      // comes from the bind call that follows.
      View seeAllPhotosToolbar = ViewBindings.findChildViewById(rootView, id);
      if (seeAllPhotosToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above. Any exception it raises propagates out of this bind
      // without passing through the missing-ID message below.
      RjAppToolbarBinding binding_seeAllPhotosToolbar = RjAppToolbarBinding.bind(seeAllPhotosToolbar);

      return new SeeAllPhotosFragmentBinding((LinearLayout) rootView, seeAllPhotosRecyclerView,
          binding_seeAllPhotosToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
