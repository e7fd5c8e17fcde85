/*
 * Binds the now_playing_stories layout, a ConstraintLayout root with an add-story TextView and a
 * RecyclerView for stories. The inflate overloads end in bind, which looks up both children and
 * returns a binding, or throws with the ID of the first one it cannot find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class NowPlayingStoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Any view with add_story must be a TextView or a subclass of it, otherwise the typed assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView addStory;

  @NonNull
  public final RecyclerView storiesRecyclerView;

  private NowPlayingStoriesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addStory,
      @NonNull RecyclerView storiesRecyclerView) {
    this.rootView = rootView;
    this.addStory = addStory;
    this.storiesRecyclerView = storiesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this root and not parent. If attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.now_playing_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingStoriesBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break leaves id set to the ID just searched for.
    missingId: {
      id = R.id.add_story;
      TextView addStory = ViewBindings.findChildViewById(rootView, id);
      if (addStory == null) {
        break missingId;
      }

      id = R.id.stories_recycler_view;
      RecyclerView storiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (storiesRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException even though
      // both children were found.
      return new NowPlayingStoriesBinding((ConstraintLayout) rootView, addStory,
          storiesRecyclerView);
    }
    // add_story is checked before stories_recycler_view, so if both are absent, only add_story
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
