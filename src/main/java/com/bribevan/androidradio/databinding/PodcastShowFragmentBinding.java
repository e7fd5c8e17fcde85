/*
 * Binds the podcast_show_fragment layout: a LinearLayout root containing a Toolbar, an ImageView,
 * an inner LinearLayout and a RecyclerView. The root itself is also exposed as mp3PlayerFragment,
 * so that field and getRoot return the same object. Both inflate overloads lead to bind, which
 * looks up the three other children and the RecyclerView by id. Any id that is not found makes
 * bind throw a NullPointerException naming it.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class PodcastShowFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar detailsToolbar;

  @NonNull
  public final ImageView moreActionMenu;

  @NonNull
  public final LinearLayout moreLayout;

  /**
   * Holds the same view as rootView; it is not found by a child lookup.
   */
  @NonNull
  public final LinearLayout mp3PlayerFragment;

  @NonNull
  public final RecyclerView mp3RelatedRecyclerView;

  private PodcastShowFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar detailsToolbar, @NonNull ImageView moreActionMenu,
      @NonNull LinearLayout moreLayout, @NonNull LinearLayout mp3PlayerFragment,
      @NonNull RecyclerView mp3RelatedRecyclerView) {
    this.rootView = rootView;
    this.detailsToolbar = detailsToolbar;
    this.moreActionMenu = moreActionMenu;
    this.moreLayout = moreLayout;
    this.mp3PlayerFragment = mp3PlayerFragment;
    this.mp3RelatedRecyclerView = mp3RelatedRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastShowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastShowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in the inflater so the root is returned; the parent, if any, only
    // provides LayoutParams.
    View root = inflater.inflate(R.layout.podcast_show_fragment, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastShowFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // On a failed lookup control leaves this block with id naming the missing view, and the code
    // after it raises the exception.
    missingId: {
      id = R.id.details_toolbar;
      Toolbar detailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (detailsToolbar == null) {
        break missingId;
      }

      id = R.id.more_action_menu;
      ImageView moreActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreActionMenu == null) {
        break missingId;
      }

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, so id is not updated for it and it can never
      // reach the missing-view path; a non-LinearLayout root throws ClassCastException here.
      LinearLayout mp3PlayerFragment = (LinearLayout) rootView;

      id = R.id.mp3_related_recycler_view;
      RecyclerView mp3RelatedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mp3RelatedRecyclerView == null) {
        break missingId;
      }

      // The root cast repeats the one above, so both references end up as the same LinearLayout.
      return new PodcastShowFragmentBinding((LinearLayout) rootView, detailsToolbar, moreActionMenu,
          moreLayout, mp3PlayerFragment, mp3RelatedRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
