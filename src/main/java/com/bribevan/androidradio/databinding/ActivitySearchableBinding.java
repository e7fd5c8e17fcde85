/*
 * Gives typed access to the views of the activity_searchable layout: a RelativeLayout root, a
 * ListView and an AppCompat Toolbar. inflate creates the tree and passes it to bind. bind finds
 * each required child by id in a fixed order and throws a NullPointerException naming the first
 * one it cannot find, so a returned binding never holds null views.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class ActivitySearchableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Toolbar searchToolbar;

  private ActivitySearchableBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull Toolbar searchToolbar) {
    this.rootView = rootView;
    this.list = list;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the layout root, not the parent, is returned and
    // bound; attaching happens manually below. A true attachToParent with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_searchable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchableBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      // Looks up the list by the platform id android.R.id.list, not an app id, so the layout must
      // declare the ListView with that framework id.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      Toolbar searchToolbar = rootView.findViewById(id);
      if (searchToolbar == null) {
        break missingId;
      }

      // Assumes the layout's root element is a RelativeLayout; a different root type throws a
      // ClassCastException here.
      return new ActivitySearchableBinding((RelativeLayout) rootView, list, searchToolbar);
    }
    // Reports the resource name of whichever id failed. Because the list is checked first, the
    // message names the list whenever both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
