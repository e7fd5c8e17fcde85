/*
 * Holds typed references to the views of the activity_now_playing_new layout: the
 * ElasticDragDismissFrameLayout root, the mp3_related_recycler_view list and the overlay view.
 * Both inflate overloads build the view tree and hand it to bind. bind looks up each required
 * child by ID and either returns a complete binding or throws, naming the first ID it could not
 * find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.commit451.elasticdragdismisslayout.ElasticDragDismissFrameLayout;
import com.bribevan.androidradio.R;

public final class ActivityNowPlayingNewBinding implements ViewBinding {
  @NonNull
  private final ElasticDragDismissFrameLayout rootView;

  /**
   * This is the root view itself, cast to ElasticDragDismissFrameLayout, so it is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final ElasticDragDismissFrameLayout activityNowPlaying;

  @NonNull
  public final RecyclerView mp3RelatedRecyclerView;

  @NonNull
  public final View overlay;

  private ActivityNowPlayingNewBinding(@NonNull ElasticDragDismissFrameLayout rootView,
      @NonNull ElasticDragDismissFrameLayout activityNowPlaying,
      @NonNull RecyclerView mp3RelatedRecyclerView, @NonNull View overlay) {
    this.rootView = rootView;
    this.activityNowPlaying = activityNowPlaying;
    this.mp3RelatedRecyclerView = mp3RelatedRecyclerView;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ElasticDragDismissFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNowPlayingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNowPlayingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent only supplies layout
    // parameters and the attaching happens separately below. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_now_playing_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNowPlayingNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with id still
    // holding the missing ID. Lookups run in order, so only the first absent view is reported.
    missingId: {
      // The root is cast without a check, so a root of any other type throws ClassCastException.
      ElasticDragDismissFrameLayout activityNowPlaying = (ElasticDragDismissFrameLayout) rootView;
      id = R.id.mp3_related_recycler_view;
      RecyclerView mp3RelatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mp3RelatedRecyclerView == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      return new ActivityNowPlayingNewBinding((ElasticDragDismissFrameLayout) rootView,
          activityNowPlaying, mp3RelatedRecyclerView, overlay);
    }
    // Turns the numeric ID into its resource name for the message; a missing overlay, for example,
    // reports the name of R.id.overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
