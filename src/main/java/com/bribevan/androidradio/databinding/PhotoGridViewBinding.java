/*
 * Binds one photo grid section layout to typed final fields. Its root is a LinearLayout containing
 * an inner LinearLayout, a RecyclerView and two TextViews for the section date and header. inflate
 * produces the hierarchy and passes the root to bind. bind finds the four children by ID in order
 * and builds the binding only when none is missing. The instance exposes the views directly, and
 * getRoot returns the root.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class PhotoGridViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the view looked up under rootView by R.id.parent. It is unrelated to the parent
   * argument of inflate, which only names the container used during inflation.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final RecyclerView photoGridRecyclerView;

  @NonNull
  public final TextView photoGridSectionDate;

  @NonNull
  public final TextView photoGridSectionHeader;

  private PhotoGridViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parent,
      @NonNull RecyclerView photoGridRecyclerView, @NonNull TextView photoGridSectionDate,
      @NonNull TextView photoGridSectionHeader) {
    this.rootView = rootView;
    this.parent = parent;
    this.photoGridRecyclerView = photoGridRecyclerView;
    this.photoGridSectionDate = photoGridSectionDate;
    this.photoGridSectionHeader = photoGridSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoGridViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    // Example: suppose R.id.parent and the recycler view resolve but photo_grid_section_date does
    // not. Then id is left at that date ID, the header lookup never runs, and the thrown message
    // names the date view.
    missingId: {
      id = R.id.parent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.photo_grid_recycler_view;
      RecyclerView photoGridRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoGridRecyclerView == null) {
        break missingId;
      }

      id = R.id.photo_grid_section_date;
      TextView photoGridSectionDate = ViewBindings.findChildViewById(rootView, id);
      if (photoGridSectionDate == null) {
        break missingId;
      }

      id = R.id.photo_grid_section_header;
      TextView photoGridSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (photoGridSectionHeader == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout. Otherwise a
      // ClassCastException escapes even after all lookups succeed.
      return new PhotoGridViewBinding((LinearLayout) rootView, parent, photoGridRecyclerView,
          photoGridSectionDate, photoGridSectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
