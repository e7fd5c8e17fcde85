/*
 * Binds the events list layout: a RecyclerView and an included toolbar, wrapped by a LinearLayout
 * root. bind finds the toolbar's view and hands it to RjAppToolbarBinding.bind, so the toolbar
 * field is a nested binding rather than a View, and callers reach the toolbar's children through
 * it.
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

public final class EventsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final RjAppToolbarBinding eventsToolbar;

  private EventsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView eventsRecyclerView, @NonNull RjAppToolbarBinding eventsToolbar) {
    this.rootView = rootView;
    this.eventsRecyclerView = eventsRecyclerView;
    this.eventsToolbar = eventsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.events_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is checked first, so a missing list is reported even when the toolbar is
    // also absent.
    missingId: {
      id = R.id.events_recycler_view;
      RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = R.id.events_toolbar;
      // The toolbar is found as a plain View because it is wrapped by its own binding on the next
      // step.
      View eventsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (eventsToolbar == null) {
        break missingId;
      }
      // Whatever the nested binding requires of the toolbar's subtree applies here too, after the
      // RecyclerView check has already passed.
      RjAppToolbarBinding binding_eventsToolbar = RjAppToolbarBinding.bind(eventsToolbar);

      return new EventsFragmentBinding((LinearLayout) rootView, eventsRecyclerView,
          binding_eventsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
