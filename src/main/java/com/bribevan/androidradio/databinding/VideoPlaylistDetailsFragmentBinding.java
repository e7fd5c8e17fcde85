/*
 * Binds the video playlist details screen, made of a toolbar, a RecyclerView, a "more" container
 * and its action image, to typed fields over a LinearLayout root. inflate creates the tree from
 * the video_playlist_details_fragment layout and passes it to bind. bind resolves all four
 * children by ID before constructing the binding, so every field is non-null. If a child is
 * missing, bind throws a NullPointerException with the first missing resource name in lookup
 * order.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class VideoPlaylistDetailsFragmentBinding implements ViewBinding {
  /**
   * Top-level view of the screen, returned by getRoot, which bind requires to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moreActionMenu;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final Toolbar videoPlaylistDetailsToolbar;

  @NonNull
  public final RecyclerView videoPlaylistRecyclerView;

  /**
   * Private so that construction goes through bind's null checks.
   */
  private VideoPlaylistDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moreActionMenu, @NonNull LinearLayout moreLayout,
      @NonNull Toolbar videoPlaylistDetailsToolbar,
      @NonNull RecyclerView videoPlaylistRecyclerView) {
    this.rootView = rootView;
    this.moreActionMenu = moreActionMenu;
    this.moreLayout = moreLayout;
    this.videoPlaylistDetailsToolbar = videoPlaylistDetailsToolbar;
    this.videoPlaylistRecyclerView = videoPlaylistRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlaylistDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, the usual choice when the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlaylistDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater create fitting layout params without adding the root
    // yet; addView follows only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.video_playlist_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlaylistDetailsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.more_action_menu;
      ImageView moreActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreActionMenu == null) {
        break missingId;
      }

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.video_playlist_details_toolbar;
      // The lookup's declared type is the androidx appcompat Toolbar, so a view with this ID of
      // another toolbar class would not match that type.
      Toolbar videoPlaylistDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaylistDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.video_playlist_recycler_view;
      RecyclerView videoPlaylistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaylistRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a wrong root type appears as
      // ClassCastException only in that case.
      return new VideoPlaylistDetailsFragmentBinding((LinearLayout) rootView, moreActionMenu,
          moreLayout, videoPlaylistDetailsToolbar, videoPlaylistRecyclerView);
    }
    // For example, if the menu image and more_layout exist but the toolbar does not, id is
    // video_playlist_details_toolbar here, and the RecyclerView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
