/*
 * Sets the picasso field of an EventDetailsFragment through Dagger's MembersInjector contract:
 * injectMembers asks the held Provider for a Picasso on every call and passes it to the static
 * injectPicasso, which callers with a ready instance can also use directly.
 */
package com.bribevan.androidradio.fragments;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventDetailsFragment_MembersInjector implements MembersInjector<EventDetailsFragment> {
  private final Provider<Picasso> picassoProvider;

  public EventDetailsFragment_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<EventDetailsFragment> create(Provider<Picasso> picassoProvider) {
    return new EventDetailsFragment_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(EventDetailsFragment instance) {
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPicasso(EventDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
