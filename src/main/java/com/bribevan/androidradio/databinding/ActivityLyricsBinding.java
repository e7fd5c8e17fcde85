/*
 * Holds typed references to the views of the lyrics layout: a LinearLayout root with a toolbar and
 * a text view. Both inflate overloads inflate the layout and delegate to bind. bind looks up each
 * child by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class ActivityLyricsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar lyricsToolbar;

  @NonNull
  public final TextView lyricsView;

  private ActivityLyricsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar lyricsToolbar,
      @NonNull TextView lyricsView) {
    this.rootView = rootView;
    this.lyricsToolbar = lyricsToolbar;
    this.lyricsView = lyricsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching. Attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lyrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLyricsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was missing.
    missingId: {
      id = R.id.lyrics_toolbar;
      Toolbar lyricsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lyricsToolbar == null) {
        break missingId;
      }

      id = R.id.lyrics_view;
      TextView lyricsView = ViewBindings.findChildViewById(rootView, id);
      if (lyricsView == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root throws ClassCastException
      // rather than the missing-id error.
      return new ActivityLyricsBinding((LinearLayout) rootView, lyricsToolbar, lyricsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
