/*
 * Hands a Picasso instance to PlaylistsFragment.Mp3PlaylistsFragment by writing its picasso field
 * directly. injectMembers pulls the instance from the stored provider and delegates to the static
 * injectPicasso, which callers can also use with a value they already hold.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistsFragment_Mp3PlaylistsFragment_MembersInjector implements MembersInjector<PlaylistsFragment.Mp3PlaylistsFragment> {
  private final Provider<Picasso> picassoProvider;

  public PlaylistsFragment_Mp3PlaylistsFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PlaylistsFragment.Mp3PlaylistsFragment> create(
      Provider<Picasso> picassoProvider) {
    return new PlaylistsFragment_Mp3PlaylistsFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PlaylistsFragment.Mp3PlaylistsFragment instance) {
    // The provider is queried on every injection, not once at construction.
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PlaylistsFragment.Mp3PlaylistsFragment instance,
      Picasso picasso) {
    instance.picasso = picasso;
  }
}
