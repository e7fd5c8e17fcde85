/*
 * Binds the my-playlists fragment layout, a LinearLayout root holding an included toolbar, a
 * RecyclerView and a SwipeRefreshLayout, to typed fields. Both inflate overloads inflate
 * fragment_my_playlists and pass the root to bind, and bind is the only path to the private
 * constructor. bind looks up each child by id in a fixed order and throws NullPointerException
 * naming the first id it cannot find. getRoot returns the view that was handed to bind.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class FragmentMyPlaylistsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RjAppToolbarBinding myPlaylistsToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  private FragmentMyPlaylistsBinding(@NonNull LinearLayout rootView,
      @NonNull RjAppToolbarBinding myPlaylistsToolbar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.myPlaylistsToolbar = myPlaylistsToolbar;
    this.recyclerView = recyclerView;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attach true it would return the parent
    // instead of this layout's root; attaching is done by hand below so bind always gets the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_my_playlists, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPlaylistsBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.my_playlists_toolbar;
      View myPlaylistsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myPlaylistsToolbar == null) {
        break missingId;
      }
      // The found toolbar view is passed to RjAppToolbarBinding.bind before the remaining lookups,
      // and that result is what the field stores.
      RjAppToolbarBinding binding_myPlaylistsToolbar = RjAppToolbarBinding.bind(myPlaylistsToolbar);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new FragmentMyPlaylistsBinding((LinearLayout) rootView, binding_myPlaylistsToolbar,
          recyclerView, swiperefresh);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null;
    // getResourceName turns it into a readable "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
