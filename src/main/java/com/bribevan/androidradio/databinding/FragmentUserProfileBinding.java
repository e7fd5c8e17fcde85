/*
 * Wraps the user-profile screen's view tree. Either inflate overload builds it from
 * R.layout.fragment_user_profile and passes the root to bind. bind looks up twenty-seven required
 * child views by id and stores them in public final fields beside the LinearLayout root. bind is
 * the only caller of the private constructor, so every instance has all fields set. A missing id
 * makes bind throw NullPointerException naming the first absent view, so a changed layout fails at
 * bind time and not later at a field access. The binding keeps no other state; it only holds
 * references into the tree.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class FragmentUserProfileBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout, which getRoot returns as is.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView artistsRecyclerView;

  @NonNull
  public final TextView artistsSeeAll;

  @NonNull
  public final TextView artistsTitle;

  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final MaterialButton editProfileBtn;

  /**
   * Typed MaterialButton, so bind requires the view with id follow_chip to be a MaterialButton or
   * a subclass of it.
   */
  @NonNull
  public final MaterialButton followChip;

  @NonNull
  public final TextView followsYou;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NestedScrollView mainContentScrollView;

  /**
   * Its layout id is playlists_recyclerView, which mixes cases unlike its sibling ids. bind looks
   * it up by that exact name.
   */
  @NonNull
  public final RecyclerView playlistsRecyclerView;

  @NonNull
  public final TextView playlistsSeeAll;

  @NonNull
  public final TextView playlistsTitle;

  @NonNull
  public final ImageView premiumBadge;

  @NonNull
  public final RecyclerView storiesRecyclerView;

  @NonNull
  public final TextView storiesSeeAll;

  @NonNull
  public final TextView storiesTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Looked up by id from the root like every other field, not through the toolbar field, so it
   * only needs to sit somewhere under rootView.
   */
  @NonNull
  public final ImageButton toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView userProfileBio;

  @NonNull
  public final LinearLayout userProfileCountsContainer;

  @NonNull
  public final TextView userProfileDisplayName;

  @NonNull
  public final TextView userProfileFollowersCount;

  @NonNull
  public final TextView userProfileFollowingCount;

  @NonNull
  public final ShapeableImageView userProfileImageView;

  @NonNull
  public final FrameLayout userProfileImgContainer;

  @NonNull
  public final TextView userProfilePlaylistsCount;

  /**
   * Private, and called only by bind once every lookup is non-null. A new view added here needs a
   * parameter, a field and a lookup added in step.
   */
  private FragmentUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView artistsRecyclerView, @NonNull TextView artistsSeeAll,
      @NonNull TextView artistsTitle, @NonNull Barrier buttonBarrier,
      @NonNull MaterialButton editProfileBtn, @NonNull MaterialButton followChip,
      @NonNull TextView followsYou, @NonNull ProgressBar loading,
      @NonNull NestedScrollView mainContentScrollView, @NonNull RecyclerView playlistsRecyclerView,
      @NonNull TextView playlistsSeeAll, @NonNull TextView playlistsTitle,
      @NonNull ImageView premiumBadge, @NonNull RecyclerView storiesRecyclerView,
      @NonNull TextView storiesSeeAll, @NonNull TextView storiesTitle,
      @NonNull MaterialToolbar toolbar, @NonNull ImageButton toolbarMenu,
      @NonNull TextView toolbarTitle, @NonNull TextView userProfileBio,
      @NonNull LinearLayout userProfileCountsContainer, @NonNull TextView userProfileDisplayName,
      @NonNull TextView userProfileFollowersCount, @NonNull TextView userProfileFollowingCount,
      @NonNull ShapeableImageView userProfileImageView,
      @NonNull FrameLayout userProfileImgContainer, @NonNull TextView userProfilePlaylistsCount) {
    this.rootView = rootView;
    this.artistsRecyclerView = artistsRecyclerView;
    this.artistsSeeAll = artistsSeeAll;
    this.artistsTitle = artistsTitle;
    this.buttonBarrier = buttonBarrier;
    this.editProfileBtn = editProfileBtn;
    this.followChip = followChip;
    this.followsYou = followsYou;
    this.loading = loading;
    this.mainContentScrollView = mainContentScrollView;
    this.playlistsRecyclerView = playlistsRecyclerView;
    this.playlistsSeeAll = playlistsSeeAll;
    this.playlistsTitle = playlistsTitle;
    this.premiumBadge = premiumBadge;
    this.storiesRecyclerView = storiesRecyclerView;
    this.storiesSeeAll = storiesSeeAll;
    this.storiesTitle = storiesTitle;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.userProfileBio = userProfileBio;
    this.userProfileCountsContainer = userProfileCountsContainer;
    this.userProfileDisplayName = userProfileDisplayName;
    this.userProfileFollowersCount = userProfileFollowersCount;
    this.userProfileFollowingCount = userProfileFollowingCount;
    this.userProfileImageView = userProfileImageView;
    this.userProfileImgContainer = userProfileImgContainer;
    this.userProfilePlaylistsCount = userProfilePlaylistsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root itself, typed as LinearLayout because bind already cast it.
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container LayoutParams and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater size the root's
    // LayoutParams for that parent. Attaching is done explicitly afterwards, so bind gets the
    // layout's own root either way.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The single-argument overload passes
      // false, so it never reaches here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name, and the first null ends the block. For
      // example, if both loading and toolbar are absent, only loading is reported.
      id = R.id.artists_recycler_view;
      RecyclerView artistsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (artistsRecyclerView == null) {
        break missingId;
      }

      id = R.id.artists_see_all;
      TextView artistsSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (artistsSeeAll == null) {
        break missingId;
      }

      id = R.id.artists_title;
      TextView artistsTitle = ViewBindings.findChildViewById(rootView, id);
      if (artistsTitle == null) {
        break missingId;
      }

      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.edit_profile_btn;
      MaterialButton editProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBtn == null) {
        break missingId;
      }

      id = R.id.follow_chip;
      MaterialButton followChip = ViewBindings.findChildViewById(rootView, id);
      if (followChip == null) {
        break missingId;
      }

      id = R.id.follows_you;
      TextView followsYou = ViewBindings.findChildViewById(rootView, id);
      if (followsYou == null) {
        break missingId;
      }

      // Held as a ProgressBar, so the view under this id must be a ProgressBar or a subclass of
      // one.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main_content_scroll_view;
      NestedScrollView mainContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainContentScrollView == null) {
        break missingId;
      }

      id = R.id.playlists_recyclerView;
      RecyclerView playlistsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playlists_see_all;
      TextView playlistsSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (playlistsSeeAll == null) {
        break missingId;
      }

      id = R.id.playlists_title;
      TextView playlistsTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistsTitle == null) {
        break missingId;
      }

      id = R.id.premium_badge;
      ImageView premiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.stories_recycler_view;
      RecyclerView storiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (storiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.stories_see_all;
      TextView storiesSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (storiesSeeAll == null) {
        break missingId;
      }

      id = R.id.stories_title;
      TextView storiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (storiesTitle == null) {
        break missingId;
      }

      // A MaterialToolbar is required here, and the toolbar_menu and toolbar_title views are
      // fetched separately by their own ids below.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageButton toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.user_profile_bio;
      TextView userProfileBio = ViewBindings.findChildViewById(rootView, id);
      if (userProfileBio == null) {
        break missingId;
      }

      id = R.id.user_profile_counts_container;
      LinearLayout userProfileCountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (userProfileCountsContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_display_name;
      TextView userProfileDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (userProfileDisplayName == null) {
        break missingId;
      }

      id = R.id.user_profile_followers_count;
      TextView userProfileFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (userProfileFollowersCount == null) {
        break missingId;
      }

      id = R.id.user_profile_following_count;
      TextView userProfileFollowingCount = ViewBindings.findChildViewById(rootView, id);
      if (userProfileFollowingCount == null) {
        break missingId;
      }

      id = R.id.user_profile_image_view;
      ShapeableImageView userProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImageView == null) {
        break missingId;
      }

      id = R.id.user_profile_img_container;
      FrameLayout userProfileImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImgContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_playlists_count;
      TextView userProfilePlaylistsCount = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePlaylistsCount == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. The cast assumes the given root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentUserProfileBinding((LinearLayout) rootView, artistsRecyclerView,
          artistsSeeAll, artistsTitle, buttonBarrier, editProfileBtn, followChip, followsYou,
          loading, mainContentScrollView, playlistsRecyclerView, playlistsSeeAll, playlistsTitle,
          premiumBadge, storiesRecyclerView, storiesSeeAll, storiesTitle, toolbar, toolbarMenu,
          toolbarTitle, userProfileBio, userProfileCountsContainer, userProfileDisplayName,
          userProfileFollowersCount, userProfileFollowingCount, userProfileImageView,
          userProfileImgContainer, userProfilePlaylistsCount);
    }
    // Reached only by a break, with id still holding the failed lookup's resource id.
    // getResourceName turns that into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
