/*
 * Puts a CreateNewPlaylistViewModel.Factory into an AddToMyPlaylistActivity. injectMembers asks
 * the provider for a factory on each call and passes it to the static injectFactory. injectFactory
 * writes the activity's factory field directly, so that field must not be private.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.common.CreateNewPlaylistViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddToMyPlaylistActivity_MembersInjector implements MembersInjector<AddToMyPlaylistActivity> {
  private final Provider<CreateNewPlaylistViewModel.Factory> factoryProvider;

  public AddToMyPlaylistActivity_MembersInjector(
      Provider<CreateNewPlaylistViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<AddToMyPlaylistActivity> create(
      Provider<CreateNewPlaylistViewModel.Factory> factoryProvider) {
    return new AddToMyPlaylistActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(AddToMyPlaylistActivity instance) {
    // get() runs once per injection, and the provider alone decides whether it returns a shared or
    // a new factory.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(AddToMyPlaylistActivity instance,
      CreateNewPlaylistViewModel.Factory factory) {
    instance.factory = factory;
  }
}
