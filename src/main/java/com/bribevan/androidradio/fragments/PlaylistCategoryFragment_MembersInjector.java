/*
 * Supplies the picasso field of a PlaylistCategoryFragment through Dagger's MembersInjector
 * contract. create wraps a Picasso provider, and each injectMembers call fetches one instance from
 * it. That instance goes to the static injectPicasso, which writes the field directly and can also
 * be called with a ready instance.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistCategoryFragment_MembersInjector
    implements MembersInjector<PlaylistCategoryFragment> {
  private final Provider<Picasso> picassoProvider;

  public PlaylistCategoryFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PlaylistCategoryFragment> create(
      Provider<Picasso> picassoProvider) {
    return new PlaylistCategoryFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PlaylistCategoryFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PlaylistCategoryFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
