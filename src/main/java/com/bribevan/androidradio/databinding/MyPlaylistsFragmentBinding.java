/*
 * Wraps the playlists screen: a LinearLayout root holding a RecyclerView and an included toolbar.
 * The toolbar is kept as a nested RjAppToolbarBinding built from the included view. bind looks the
 * children up in a fixed order, the recycler view first, and throws, naming the first one that is
 * missing.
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

import com.bribevan.androidradio.R;

public final class MyPlaylistsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView myPlaylistsRecyclerView;

  @NonNull
  public final RjAppToolbarBinding myPlaylistsToolbar;

  private MyPlaylistsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myPlaylistsRecyclerView,
      @NonNull RjAppToolbarBinding myPlaylistsToolbar) {
    this.rootView = rootView;
    this.myPlaylistsRecyclerView = myPlaylistsRecyclerView;
    this.myPlaylistsToolbar = myPlaylistsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPlaylistsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPlaylistsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. Attaching, when asked, is a separate addView
    // call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.my_playlists_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPlaylistsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the ID is saved in id. When a lookup returns null, the break leaves that
    // ID for the error message after the block.
    missingId: {
      id = R.id.my_playlists_recycler_view;
      RecyclerView myPlaylistsRecyclerView = rootView.findViewById(id);
      if (myPlaylistsRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_playlists_toolbar;
      // A missing toolbar include is caught here with its own ID, before the nested bind runs.
      View myPlaylistsToolbar = rootView.findViewById(id);
      if (myPlaylistsToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_myPlaylistsToolbar = RjAppToolbarBinding.bind(myPlaylistsToolbar);

      // The root cast happens only after both children resolve, so a wrong root type surfaces as
      // ClassCastException and not as a missing-view error.
      return new MyPlaylistsFragmentBinding((LinearLayout) rootView, myPlaylistsRecyclerView,
          binding_myPlaylistsToolbar);
    }
    // Produces a message such as Missing required view with ID:
    // com.bribevan.androidradio:id/my_playlists_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
