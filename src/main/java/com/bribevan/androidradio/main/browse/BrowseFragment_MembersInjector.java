/*
 * Fills three fields of a BrowseFragment from providers passed in once at construction: a main
 * CoroutineDispatcher, a default CoroutineDispatcher and a PreferenceSettingsManager.
 * injectMembers reads each provider in turn and hands the value to the matching static setter. The
 * setters only assign the field, so they can also be called by hand without any provider.
 */
package com.bribevan.androidradio.main.browse;

import com.bribevan.androidradio.dagger.DefaultDispatcher;
import com.bribevan.androidradio.dagger.MainDispatcher;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BrowseFragment_MembersInjector implements MembersInjector<BrowseFragment> {
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  /**
   * Both dispatcher providers have the type Provider<CoroutineDispatcher>, so these arguments are
   * matched only by position. Swapping the first two still compiles and puts the wrong dispatcher
   * in each field.
   */
  public BrowseFragment_MembersInjector(Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<BrowseFragment> create(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new BrowseFragment_MembersInjector(mainDispatcherProvider, defaultDispatcherProvider, preferenceSettingsManagerProvider);
  }

  @Override
  public void injectMembers(BrowseFragment instance) {
    // The three fields are set one after another and none depends on another. If a get() throws,
    // the fields after it stay unset.
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  @MainDispatcher
  public static void injectMainDispatcher(BrowseFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  @DefaultDispatcher
  public static void injectDefaultDispatcher(BrowseFragment instance,
      CoroutineDispatcher defaultDispatcher) {
    instance.defaultDispatcher = defaultDispatcher;
  }

  public static void injectPreferenceSettingsManager(BrowseFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
