/*
 * Injects a SettingsViewModel.Factory into a SettingsActivity's viewModelFactory field.
 * injectMembers resolves the provider and passes the value to the static injectViewModelFactory,
 * which writes the field directly.
 */
package com.bribevan.androidradio.settings.ui.view;

import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsViewModel.Factory> viewModelFactoryProvider;

  public SettingsActivity_MembersInjector(
      Provider<SettingsViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsViewModel.Factory> viewModelFactoryProvider) {
    return new SettingsActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The provider is read on each injectMembers call, so injecting the same activity again
    // replaces the field with whatever the provider returns at that time.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SettingsActivity instance,
      SettingsViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
