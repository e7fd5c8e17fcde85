/*
 * Supplies the nested CreateNewPlaylistViewModel.Factory type through Dagger, built from an
 * RJRepository, a PreferenceSettingsManager and a coroutine dispatcher. The three providers are
 * kept as final fields, and get resolves all of them at call time and forwards to newInstance,
 * which calls the nested Factory constructor. What comes back is that nested Factory object, not a
 * CreateNewPlaylistViewModel.
 */
package com.bribevan.androidradio.common;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CreateNewPlaylistViewModel_Factory_Factory implements Factory<CreateNewPlaylistViewModel.Factory> {
  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public CreateNewPlaylistViewModel_Factory_Factory(
      Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public CreateNewPlaylistViewModel.Factory get() {
    // Providers are resolved fresh on every call in the order repository, preferences, dispatcher.
    // Whether instances are shared between calls is therefore decided by the providers that were
    // passed in.
    return newInstance(rjRepositoryProvider.get(), preferenceSettingsManagerProvider.get(), mainDispatcherProvider.get());
  }

  public static CreateNewPlaylistViewModel_Factory_Factory create(
      Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new CreateNewPlaylistViewModel_Factory_Factory(rjRepositoryProvider, preferenceSettingsManagerProvider, mainDispatcherProvider);
  }

  /**
   * Static path that builds the nested Factory from ready-made dependencies, bypassing providers.
   * The argument order must match its constructor.
   */
  public static CreateNewPlaylistViewModel.Factory newInstance(RJRepository rjRepository,
      PreferenceSettingsManager preferenceSettingsManager, CoroutineDispatcher mainDispatcher) {
    return new CreateNewPlaylistViewModel.Factory(rjRepository, preferenceSettingsManager, mainDispatcher);
  }
}
