/*
 * Binds the liked_mp3s_fragment layout, a LinearLayout root with a RecyclerView and an included
 * toolbar. bind looks up the two children in order and wraps the toolbar view in its own
 * RjAppToolbarBinding through that class's bind. It returns a binding holding the RecyclerView and
 * the nested toolbar binding, and a missing child ends in a NullPointerException naming its
 * resource.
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

public final class LikedMp3sFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView likedMp3sRecyclerView;

  /**
   * Holds the binding object built from the included toolbar view, not the view itself.
   */
  @NonNull
  public final RjAppToolbarBinding likedMp3sToolbar;

  private LikedMp3sFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView likedMp3sRecyclerView, @NonNull RjAppToolbarBinding likedMp3sToolbar) {
    this.rootView = rootView;
    this.likedMp3sRecyclerView = likedMp3sRecyclerView;
    this.likedMp3sToolbar = likedMp3sToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LikedMp3sFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LikedMp3sFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.liked_mp3s_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LikedMp3sFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.liked_mp3s_recycler_view;
      RecyclerView likedMp3sRecyclerView = rootView.findViewById(id);
      if (likedMp3sRecyclerView == null) {
        break missingId;
      }

      id = R.id.liked_mp3s_toolbar;
      // Typed as a plain View because it is only handed to RjAppToolbarBinding.bind; an exception
      // thrown from there propagates as is and does not go through the missing-id message below.
      View likedMp3sToolbar = rootView.findViewById(id);
      if (likedMp3sToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_likedMp3sToolbar = RjAppToolbarBinding.bind(likedMp3sToolbar);

      return new LikedMp3sFragmentBinding((LinearLayout) rootView, likedMp3sRecyclerView,
          binding_likedMp3sToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
