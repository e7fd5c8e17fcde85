/*
 * Binds the playlists_section_featured_view layout, a RelativeLayout root with a section header
 * text and a RecyclerView. bind checks the RecyclerView first and the header second, throwing with
 * the resource name of the first absent view. inflate routes through bind, so both entry points
 * share those checks.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class PlaylistsSectionFeaturedViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView playlistsSectionFeaturedRecyclerView;

  public final TextView sectionHeader;

  private PlaylistsSectionFeaturedViewBinding(RelativeLayout rootView,
      RecyclerView playlistsSectionFeaturedRecyclerView, TextView sectionHeader) {
    this.rootView = rootView;
    this.playlistsSectionFeaturedRecyclerView = playlistsSectionFeaturedRecyclerView;
    this.sectionHeader = sectionHeader;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PlaylistsSectionFeaturedViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaylistsSectionFeaturedViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.playlists_section_featured_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaylistsSectionFeaturedViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.playlists_section_featured_recycler_view;
      RecyclerView playlistsSectionFeaturedRecyclerView = rootView.findViewById(id);
      if (playlistsSectionFeaturedRecyclerView == null) {
        break missingId;
      }

      id = R.id.section_header;
      TextView sectionHeader = rootView.findViewById(id);
      if (sectionHeader == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root cast requires a RelativeLayout
      // or throws ClassCastException.
      return new PlaylistsSectionFeaturedViewBinding((RelativeLayout) rootView,
          playlistsSectionFeaturedRecyclerView, sectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
