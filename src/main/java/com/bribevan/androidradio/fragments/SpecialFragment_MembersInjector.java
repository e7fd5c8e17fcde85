/*
 * Injects a SpecialFragment with a main coroutine dispatcher, a default coroutine dispatcher and a
 * preference manager, each from its own Provider. Both dispatcher providers have the same type, so
 * only their position in the constructor and in create keeps them apart. Swapping the first two
 * arguments would put each dispatcher in the other's field without any compile error.
 * injectMembers fetches and assigns the three in order, with one provider call per field.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.dagger.DefaultDispatcher;
import com.bribevan.androidradio.dagger.MainDispatcher;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SpecialFragment_MembersInjector implements MembersInjector<SpecialFragment> {
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public SpecialFragment_MembersInjector(Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<SpecialFragment> create(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new SpecialFragment_MembersInjector(mainDispatcherProvider, defaultDispatcherProvider, preferenceSettingsManagerProvider);
  }

  @Override
  public void injectMembers(SpecialFragment instance) {
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  /**
   * The MainDispatcher qualifier labels which dispatcher binding this setter expects. As an
   * annotation it has no effect on the assignment itself.
   */
  @MainDispatcher
  public static void injectMainDispatcher(SpecialFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  /**
   * Carries the DefaultDispatcher qualifier for the second dispatcher, and the value passed in is
   * stored as given.
   */
  @DefaultDispatcher
  public static void injectDefaultDispatcher(SpecialFragment instance,
      CoroutineDispatcher defaultDispatcher) {
    instance.defaultDispatcher = defaultDispatcher;
  }

  public static void injectPreferenceSettingsManager(SpecialFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
