/*
 * Supplies MainViewModel.Factory instances to Dagger by holding one Provider for each constructor
 * dependency. The constructor or create stores the five providers, and each get call asks every
 * provider for its value at that moment and passes them to newInstance, which calls the Factory
 * constructor in the same argument order. Nothing is cached here, so whether repeated get calls
 * share dependencies depends only on the providers passed in.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.ConfigRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory_Factory implements Factory<MainViewModel.Factory> {
  // Providers are stored unresolved so that values are fetched on each get; the five fields match
  // the Factory constructor parameters one for one.
  private final Provider<RJRepository> repoProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public MainViewModel_Factory_Factory(Provider<RJRepository> repoProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.repoProvider = repoProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public MainViewModel.Factory get() {
    // Resolves all five providers in turn on every call, so a provider that throws stops
    // construction before any Factory is built.
    return newInstance(repoProvider.get(), configRepositoryProvider.get(), myMusicRepositoryProvider.get(), preferenceSettingsManagerProvider.get(), mainDispatcherProvider.get());
  }

  // Static equivalent of the constructor, for callers that need the factory object rather than a
  // built instance.
  public static MainViewModel_Factory_Factory create(Provider<RJRepository> repoProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new MainViewModel_Factory_Factory(repoProvider, configRepositoryProvider, myMusicRepositoryProvider, preferenceSettingsManagerProvider, mainDispatcherProvider);
  }

  // Builds a Factory directly from dependencies that are already resolved, so callers holding the
  // values can skip the providers.
  public static MainViewModel.Factory newInstance(RJRepository repo,
      ConfigRepository configRepository, MyMusicRepository myMusicRepository,
      PreferenceSettingsManager preferenceSettingsManager, CoroutineDispatcher mainDispatcher) {
    return new MainViewModel.Factory(repo, configRepository, myMusicRepository, preferenceSettingsManager, mainDispatcher);
  }
}
