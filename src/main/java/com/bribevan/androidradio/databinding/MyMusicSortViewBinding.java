/*
 * Binds a small layout holding one more-actions ImageButton under a RelativeLayout root. inflate
 * builds it, and bind finds the button by id, failing with NullPointerException if it is absent.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class MyMusicSortViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton listItemMoreActionsBtn;

  private MyMusicSortViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton listItemMoreActionsBtn) {
    this.rootView = rootView;
    this.listItemMoreActionsBtn = listItemMoreActionsBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicSortViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicSortViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back for bind. When
    // requested, attaching is done by addView with a parent that must be non-null.
    View root = inflater.inflate(R.layout.my_music_sort_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicSortViewBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, the labelled block has a single exit. id is set before the
    // lookup so that the thrown message can name it.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      ImageButton listItemMoreActionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new MyMusicSortViewBinding((RelativeLayout) rootView, listItemMoreActionsBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
