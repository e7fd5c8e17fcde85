/*
 * Wraps the videos screen: a LinearLayout root holding a RecyclerView and an included toolbar,
 * whose view is turned into a nested RjAppToolbarBinding. bind resolves both children once, the
 * recycler view first, and throws, naming the first missing ID.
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

public final class MyVideosFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView myVideosRecyclerView;

  @NonNull
  public final RjAppToolbarBinding myVideosToolbar;

  private MyVideosFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myVideosRecyclerView, @NonNull RjAppToolbarBinding myVideosToolbar) {
    this.rootView = rootView;
    this.myVideosRecyclerView = myVideosRecyclerView;
    this.myVideosToolbar = myVideosToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyVideosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyVideosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. When attachToParent is true, addView attaches
    // the root afterwards, and a null parent fails there.
    View root = inflater.inflate(R.layout.my_videos_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyVideosFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result can break out and still leave the failing ID
    // for the message below.
    missingId: {
      id = R.id.my_videos_recycler_view;
      RecyclerView myVideosRecyclerView = rootView.findViewById(id);
      if (myVideosRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_videos_toolbar;
      // Checked as a plain View first, so a missing include reports my_videos_toolbar before the
      // nested binding resolves its children.
      View myVideosToolbar = rootView.findViewById(id);
      if (myVideosToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_myVideosToolbar = RjAppToolbarBinding.bind(myVideosToolbar);

      return new MyVideosFragmentBinding((LinearLayout) rootView, myVideosRecyclerView,
          binding_myVideosToolbar);
    }
    // Converts the stored ID to a qualified name such as
    // com.bribevan.androidradio:id/my_videos_recycler_view for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
