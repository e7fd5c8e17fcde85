/*
 * Assigns the factory field of a NotificationSettingsFragment. injectMembers asks the provider for
 * one value per call and passes it to injectFactory, which stores it. create only wraps a provider
 * in a new injector.
 */
package com.bribevan.androidradio.settings.ui.view;

import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
  private final Provider<NotificationSettingsViewModel.Factory> factoryProvider;

  public NotificationSettingsFragment_MembersInjector(
      Provider<NotificationSettingsViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<NotificationSettingsFragment> create(
      Provider<NotificationSettingsViewModel.Factory> factoryProvider) {
    return new NotificationSettingsFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(NotificationSettingsFragment instance,
      NotificationSettingsViewModel.Factory factory) {
    // Direct write to the package-visible @Inject field; the fragment relies on it being set
    // before its onCreate.
    instance.factory = factory;
  }
}
