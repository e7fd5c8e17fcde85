/*
 * Binds the lyrics_fragment layout, a LinearLayout holding an appcompat Toolbar and a TextView.
 * bind fetches the toolbar and then the text view by id, throwing with the first missing id's
 * resource name. Otherwise it builds a holder whose fields are non-null.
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

import com.bribevan.androidradio.R;

public final class LyricsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The androidx appcompat Toolbar, not the platform one, so a platform Toolbar with this id would
   * fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar lyricsToolbar;

  @NonNull
  public final TextView lyricsView;

  private LyricsFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar lyricsToolbar,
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
  public static LyricsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LyricsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lyrics_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LyricsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lyrics_toolbar;
      Toolbar lyricsToolbar = rootView.findViewById(id);
      if (lyricsToolbar == null) {
        break missingId;
      }

      id = R.id.lyrics_view;
      // Reached only after the toolbar was found, so if both views are missing the message names
      // lyrics_toolbar.
      TextView lyricsView = rootView.findViewById(id);
      if (lyricsView == null) {
        break missingId;
      }

      return new LyricsFragmentBinding((LinearLayout) rootView, lyricsToolbar, lyricsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
