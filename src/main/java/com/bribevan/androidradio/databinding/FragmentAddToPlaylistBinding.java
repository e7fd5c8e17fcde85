/*
 * Gives typed access to the toolbar, create-playlist button, progress bar, swipe-refresh container
 * and list of fragment_add_to_playlist. Both inflate overloads inflate the layout unattached and
 * pass its root to bind. bind looks up the five children by id in a fixed order and builds the
 * binding only if every one is found. The root is cast to LinearLayout, so the layout's top view
 * must be one.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bribevan.androidradio.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_add_to_playlist: toolbar, create button, progress and the refreshable list.
 */
public final class FragmentAddToPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton createPlaylist;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAddToPlaylistBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull MaterialButton createPlaylist, @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.createPlaylist = createPlaylist;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params. Callers that need them use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddToPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on: the layout is always inflated unattached, so the returned
    // view is the root bind needs, and it is added to parent afterward. Attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_add_to_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddToPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, button, progress bar, swipe refresh, then list. The first null breaks
    // out of the block with id still naming that view, so only the first missing view is reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.create_playlist;
      MaterialButton createPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (createPlaylist == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAddToPlaylistBinding((LinearLayout) rootView, toolbar, createPlaylist, progressBar, swipeRefresh, recyclerView);
    }
    // Reached only through a break, so id always holds the missing view's id here, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
