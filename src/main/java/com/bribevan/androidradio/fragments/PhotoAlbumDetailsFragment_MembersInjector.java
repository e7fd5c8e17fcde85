/*
 * Assigns a Picasso instance to a PhotoAlbumDetailsFragment's picasso field; injectMembers fetches
 * a value from the stored Provider on each call and passes it through the static injectPicasso,
 * which can also be called directly when a Picasso instance is already at hand.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoAlbumDetailsFragment_MembersInjector implements MembersInjector<PhotoAlbumDetailsFragment> {
  private final Provider<Picasso> picassoProvider;

  public PhotoAlbumDetailsFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PhotoAlbumDetailsFragment> create(Provider<Picasso> picassoProvider) {
    return new PhotoAlbumDetailsFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PhotoAlbumDetailsFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(PhotoAlbumDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
