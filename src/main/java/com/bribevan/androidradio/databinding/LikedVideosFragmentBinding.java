/*
 * Binds the liked_videos_fragment layout, a LinearLayout root whose recycler view and included
 * toolbar are fetched by id. inflate builds the tree, and bind checks the recycler view and then
 * the toolbar. bind then converts the toolbar into an RjAppToolbarBinding and constructs the
 * holder with final fields. The first absent id is reported through its resource name in a
 * NullPointerException.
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

public final class LikedVideosFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView likedVideosRecyclerView;

  @NonNull
  public final RjAppToolbarBinding likedVideosToolbar;

  private LikedVideosFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView likedVideosRecyclerView,
      @NonNull RjAppToolbarBinding likedVideosToolbar) {
    this.rootView = rootView;
    this.likedVideosRecyclerView = likedVideosRecyclerView;
    this.likedVideosToolbar = likedVideosToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikedVideosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikedVideosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used here only to build layout params for the root.
    View root = inflater.inflate(R.layout.liked_videos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikedVideosFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.liked_videos_recycler_view;
      RecyclerView likedVideosRecyclerView = rootView.findViewById(id);
      if (likedVideosRecyclerView == null) {
        break missingId;
      }

      id = R.id.liked_videos_toolbar;
      View likedVideosToolbar = rootView.findViewById(id);
      if (likedVideosToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_likedVideosToolbar = RjAppToolbarBinding.bind(likedVideosToolbar);

      // The cast to LinearLayout happens only after both lookups succeed, so a root of another
      // type with a missing child still reports the missing id rather than a ClassCastException.
      return new LikedVideosFragmentBinding((LinearLayout) rootView, likedVideosRecyclerView,
          binding_likedVideosToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
