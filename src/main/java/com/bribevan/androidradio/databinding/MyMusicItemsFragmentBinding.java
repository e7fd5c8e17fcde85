/*
 * Wraps the music items screen: a LinearLayout root with a RecyclerView and an included toolbar.
 * bind finds both children; the toolbar view is passed on to RjAppToolbarBinding.bind, and the
 * returned nested binding is stored instead of the raw view. If either child is missing, bind
 * throws, naming it.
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

public final class MyMusicItemsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView myMusicItemsRecyclerView;

  @NonNull
  public final RjAppToolbarBinding myMusicItemsToolbar;

  private MyMusicItemsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myMusicItemsRecyclerView,
      @NonNull RjAppToolbarBinding myMusicItemsToolbar) {
    this.rootView = rootView;
    this.myMusicItemsRecyclerView = myMusicItemsRecyclerView;
    this.myMusicItemsToolbar = myMusicItemsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicItemsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicItemsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so the inflater can still take layout parameters from the
    // parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.my_music_items_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicItemsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup that ran last, so a break lets the shared error path
    // name the view that was not found.
    missingId: {
      id = R.id.my_music_items_recycler_view;
      RecyclerView myMusicItemsRecyclerView = rootView.findViewById(id);
      if (myMusicItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_music_items_toolbar;
      // The include is fetched as a plain View and checked for null before the nested binding
      // resolves the toolbar's own children.
      View myMusicItemsToolbar = rootView.findViewById(id);
      if (myMusicItemsToolbar == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_myMusicItemsToolbar = RjAppToolbarBinding.bind(myMusicItemsToolbar);

      return new MyMusicItemsFragmentBinding((LinearLayout) rootView, myMusicItemsRecyclerView,
          binding_myMusicItemsToolbar);
    }
    // The exception message uses the qualified resource name, such as
    // com.bribevan.androidradio:id/my_music_items_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
