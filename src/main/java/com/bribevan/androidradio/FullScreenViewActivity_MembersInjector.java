/*
 * Sets the picasso field of a FullScreenViewActivity from a stored Picasso provider; injectMembers
 * asks the provider once per call and passes the result to the static injectPicasso setter.
 */
package com.bribevan.androidradio;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FullScreenViewActivity_MembersInjector implements MembersInjector<FullScreenViewActivity> {
  private final Provider<Picasso> picassoProvider;

  public FullScreenViewActivity_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<FullScreenViewActivity> create(
      Provider<Picasso> picassoProvider) {
    return new FullScreenViewActivity_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(FullScreenViewActivity instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  // Assigns the field directly, which needs FullScreenViewActivity.picasso to be non-private and
  // non-final.
  public static void injectPicasso(FullScreenViewActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
