/*
 * Sets the factory field of a StoryPlayerFragment. injectMembers resolves the provider once per
 * call and passes the result to the static injectFactory, which writes the field.
 */
package com.bribevan.androidradio.stories;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoryPlayerFragment_MembersInjector implements MembersInjector<StoryPlayerFragment> {
  private final Provider<StoryPlayerViewModel.Factory> factoryProvider;

  public StoryPlayerFragment_MembersInjector(
      Provider<StoryPlayerViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<StoryPlayerFragment> create(
      Provider<StoryPlayerViewModel.Factory> factoryProvider) {
    return new StoryPlayerFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(StoryPlayerFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(StoryPlayerFragment instance,
      StoryPlayerViewModel.Factory factory) {
    // Direct field write with no null check; calling this again replaces the previous factory.
    instance.factory = factory;
  }
}
