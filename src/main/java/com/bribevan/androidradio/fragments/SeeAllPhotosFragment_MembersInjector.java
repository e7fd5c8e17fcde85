/*
 * Writes a Picasso instance into a SeeAllPhotosFragment's picasso field. The provider given to
 * create is asked once per injectMembers call, and injectPicasso does a plain field assignment, so
 * that field must stay visible to this package.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeAllPhotosFragment_MembersInjector implements MembersInjector<SeeAllPhotosFragment> {
  private final Provider<Picasso> picassoProvider;

  public SeeAllPhotosFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<SeeAllPhotosFragment> create(Provider<Picasso> picassoProvider) {
    return new SeeAllPhotosFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(SeeAllPhotosFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(SeeAllPhotosFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
