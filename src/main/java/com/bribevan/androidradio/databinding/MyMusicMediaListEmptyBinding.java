/*
 * Binds the empty-list layout, an icon and a text under a ConstraintLayout root, to typed fields.
 * inflate builds the views and passes the root to bind, which finds both children by id and throws
 * NullPointerException if either is missing.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class MyMusicMediaListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView myMusicListEmptyIcon;

  @NonNull
  public final TextView myMusicListEmptyText;

  private MyMusicMediaListEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView myMusicListEmptyIcon, @NonNull TextView myMusicListEmptyText) {
    this.rootView = rootView;
    this.myMusicListEmptyIcon = myMusicListEmptyIcon;
    this.myMusicListEmptyText = myMusicListEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicMediaListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicMediaListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the inflated root itself. A given parent
    // only provides layout params until addView below.
    View root = inflater.inflate(R.layout.my_music_media_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicMediaListEmptyBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order, icon before text, and id is updated before each one, so the
    // exception names whichever view was found missing first.
    missingId: {
      id = R.id.my_music_list_empty_icon;
      ImageView myMusicListEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (myMusicListEmptyIcon == null) {
        break missingId;
      }

      id = R.id.my_music_list_empty_text;
      TextView myMusicListEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (myMusicListEmptyText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MyMusicMediaListEmptyBinding((ConstraintLayout) rootView, myMusicListEmptyIcon,
          myMusicListEmptyText);
    }
    // getResourceName turns the numeric id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
