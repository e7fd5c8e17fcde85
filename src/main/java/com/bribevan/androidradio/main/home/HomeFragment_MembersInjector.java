/*
 * Fills a HomeFragment's PreferenceSettingsManager, main CoroutineDispatcher and default
 * CoroutineDispatcher fields from providers supplied at construction. injectMembers takes one
 * value from each provider and passes it to a static setter that assigns the field directly, so
 * those fields must be visible within this package. Each setter can also be used alone to set one
 * field.
 */
package com.bribevan.androidradio.main.home;

import com.bribevan.androidradio.dagger.DefaultDispatcher;
import com.bribevan.androidradio.dagger.MainDispatcher;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * The preferences provider comes first here, then the main dispatcher, then the default one, an
   * order unlike BrowseFragment's injector. Both dispatcher parameters have the same type, so a
   * swapped call still compiles and mixes up the two dispatchers.
   */
  public HomeFragment_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new HomeFragment_MembersInjector(preferenceSettingsManagerProvider, mainDispatcherProvider, defaultDispatcherProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Each get() runs on every injection, so injecting the same fragment twice reads the providers
    // again and overwrites all three fields.
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
  }

  public static void injectPreferenceSettingsManager(HomeFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  @MainDispatcher
  public static void injectMainDispatcher(HomeFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  @DefaultDispatcher
  public static void injectDefaultDispatcher(HomeFragment instance,
      CoroutineDispatcher defaultDispatcher) {
    instance.defaultDispatcher = defaultDispatcher;
  }
}
