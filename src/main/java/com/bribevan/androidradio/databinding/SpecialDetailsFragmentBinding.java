/*
 * Binds the special_details_fragment layout, a LinearLayout holding a Toolbar and a RecyclerView.
 * bind checks the RecyclerView before the toolbar and throws a NullPointerException naming
 * whichever absent view it reaches first. Both inflate overloads route through it.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class SpecialDetailsFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView specialRecyclerView;

  public final Toolbar specialToolbar;

  private SpecialDetailsFragmentBinding(LinearLayout rootView,
      RecyclerView specialRecyclerView, Toolbar specialToolbar) {
    this.rootView = rootView;
    this.specialRecyclerView = specialRecyclerView;
    this.specialToolbar = specialToolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SpecialDetailsFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpecialDetailsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; the root is added below only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.special_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpecialDetailsFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.special_recycler_view;
      RecyclerView specialRecyclerView = rootView.findViewById(id);
      if (specialRecyclerView == null) {
        break missingId;
      }

      id = R.id.special_toolbar;
      Toolbar specialToolbar = rootView.findViewById(id);
      if (specialToolbar == null) {
        break missingId;
      }

      // Only reached when both views were found; the root must be a LinearLayout for the cast to
      // succeed.
      return new SpecialDetailsFragmentBinding((LinearLayout) rootView, specialRecyclerView,
          specialToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
