/*
 * Gives typed access to fragment_my_music_stories: the included toolbar as its own
 * RjAppToolbarBinding, the downloading progress bar, the ComposeView for the empty state and the
 * stories list. The inflate overloads inflate unattached and pass the root to bind. bind resolves
 * each child by id and throws, naming the first one that is absent.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bribevan.androidradio.R;

/**
 * Binding for fragment_my_music_stories: the toolbar include, the download progress, the empty state and the stories list.
 */
public final class FragmentMyMusicStoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same CoordinatorLayout as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RjAppToolbarBinding toolbar;

  @NonNull
  public final ProgressBar downloadingProgressBar;

  @NonNull
  public final ComposeView myMusicEmptyState;

  @NonNull
  public final RecyclerView myStoriesRecyclerView;

  private FragmentMyMusicStoriesBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull RjAppToolbarBinding toolbar, @NonNull ProgressBar downloadingProgressBar, @NonNull ComposeView myMusicEmptyState, @NonNull RecyclerView myStoriesRecyclerView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.downloadingProgressBar = downloadingProgressBar;
    this.myMusicEmptyState = myMusicEmptyState;
    this.myStoriesRecyclerView = myStoriesRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMusicStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMusicStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand when asked, so bind gets the layout
    // root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_my_music_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyMusicStoriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // The toolbar is an include, so the view found under R.id.toolbar is passed to
      // RjAppToolbarBinding.bind to get a nested binding for the included layout's children.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_toolbar = RjAppToolbarBinding.bind(toolbarView);

      id = R.id.downloading_progress_bar;
      ProgressBar downloadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgressBar == null) {
        break missingId;
      }

      id = R.id.my_music_empty_state;
      ComposeView myMusicEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (myMusicEmptyState == null) {
        break missingId;
      }

      id = R.id.my_stories_recycler_view;
      RecyclerView myStoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myStoriesRecyclerView == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout twice, once for the root and once for the
      // coordinatorLayout field. The root must therefore be a CoordinatorLayout or this throws
      // ClassCastException.
      return new FragmentMyMusicStoriesBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, binding_toolbar, downloadingProgressBar, myMusicEmptyState, myStoriesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
