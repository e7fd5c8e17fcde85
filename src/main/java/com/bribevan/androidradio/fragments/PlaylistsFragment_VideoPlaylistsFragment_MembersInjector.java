/*
 * Sets the picasso field of PlaylistsFragment.VideoPlaylistsFragment. injectMembers takes a
 * Picasso from the provider stored at construction and passes it to the static injectPicasso,
 * which assigns the field directly, so the field must be visible within this package.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistsFragment_VideoPlaylistsFragment_MembersInjector implements MembersInjector<PlaylistsFragment.VideoPlaylistsFragment> {
  private final Provider<Picasso> picassoProvider;

  public PlaylistsFragment_VideoPlaylistsFragment_MembersInjector(
      Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PlaylistsFragment.VideoPlaylistsFragment> create(
      Provider<Picasso> picassoProvider) {
    return new PlaylistsFragment_VideoPlaylistsFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PlaylistsFragment.VideoPlaylistsFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PlaylistsFragment.VideoPlaylistsFragment instance,
      Picasso picasso) {
    // Plain field assignment with no null check, so a null Picasso is stored as is.
    instance.picasso = picasso;
  }
}
