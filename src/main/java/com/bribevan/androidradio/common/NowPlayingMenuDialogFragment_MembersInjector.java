/*
 * Injects the Picasso image loader into a NowPlayingMenuDialogFragment. injectMembers takes one
 * Picasso from the provider, and injectPicasso writes it into the fragment's field.
 */
package com.bribevan.androidradio.common;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NowPlayingMenuDialogFragment_MembersInjector implements MembersInjector<NowPlayingMenuDialogFragment> {
  private final Provider<Picasso> picassoProvider;

  public NowPlayingMenuDialogFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<NowPlayingMenuDialogFragment> create(
      Provider<Picasso> picassoProvider) {
    return new NowPlayingMenuDialogFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(NowPlayingMenuDialogFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(NowPlayingMenuDialogFragment instance, Picasso picasso) {
    // This is a direct field write with no check, so the field must not be private. It keeps its
    // earlier value until this runs.
    instance.picasso = picasso;
  }
}
