/*
 * Wraps the tracklist_item_view layout, a LinearLayout root with two TextViews, trackNameView and
 * trackNumberView. inflate builds the layout, attaches it if asked and passes it to bind. bind
 * resolves trackNameView, then trackNumberView, by id and constructs the binding only when both
 * exist, so neither field is null afterwards.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class TracklistItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trackNameView;

  @NonNull
  public final TextView trackNumberView;

  private TracklistItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackNameView, @NonNull TextView trackNumberView) {
    this.rootView = rootView;
    this.trackNameView = trackNameView;
    this.trackNumberView = trackNumberView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TracklistItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TracklistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attachToParent true needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.tracklist_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TracklistItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    missingId: {
      id = R.id.track_name_view;
      TextView trackNameView = ViewBindings.findChildViewById(rootView, id);
      if (trackNameView == null) {
        break missingId;
      }

      // id now names track_number_view, so a break here reports that view even though
      // trackNameView was already found.
      id = R.id.track_number_view;
      TextView trackNumberView = ViewBindings.findChildViewById(rootView, id);
      if (trackNumberView == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups, so a wrong root type surfaces as
      // ClassCastException only once both children have been found.
      return new TracklistItemViewBinding((LinearLayout) rootView, trackNameView,
          trackNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
