/*
 * Builds ArtistPageFragmentViewModel.Factory objects for Dagger. The six providers passed to the
 * constructor are kept as fields. Each get() call asks every provider for a value and passes the
 * results to newInstance, which calls the Factory constructor. create is the static entry point
 * for wiring this class into a graph. newInstance can build a Factory from values already at hand,
 * without any providers.
 */
package com.bribevan.androidradio.artist.viewmodel;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ArtistPageFragmentViewModel_Factory_Factory implements Factory<ArtistPageFragmentViewModel.Factory> {
  /**
   * Both dispatcher providers have the same type, so only their position tells them apart.
   * Swapping mainDispatcherProvider and defaultDispatcherProvider in a create call would compile,
   * and the dispatchers would be silently reversed.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<RJRepository> repositoryProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public ArtistPageFragmentViewModel_Factory_Factory(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.prefProvider = prefProvider;
  }

  /**
   * Resolves all six providers on every call, in the order listed. If one provider throws,
   * construction stops before the Factory is built.
   */
  @Override
  public ArtistPageFragmentViewModel.Factory get() {
    return newInstance(mainDispatcherProvider.get(), defaultDispatcherProvider.get(), repositoryProvider.get(), syncedMusicRepositoryProvider.get(), myMusicRepositoryProvider.get(), prefProvider.get());
  }

  public static ArtistPageFragmentViewModel_Factory_Factory create(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new ArtistPageFragmentViewModel_Factory_Factory(mainDispatcherProvider, defaultDispatcherProvider, repositoryProvider, syncedMusicRepositoryProvider, myMusicRepositoryProvider, prefProvider);
  }

  /**
   * Arguments are forwarded in the same order as the Factory constructor's parameters, main
   * dispatcher first. Any change to that constructor's signature must be mirrored here and in
   * get().
   */
  public static ArtistPageFragmentViewModel.Factory newInstance(
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher defaultDispatcher,
      RJRepository repository, SyncedMusicRepository syncedMusicRepository,
      MyMusicRepository myMusicRepository, PreferenceSettingsManager pref) {
    return new ArtistPageFragmentViewModel.Factory(mainDispatcher, defaultDispatcher, repository, syncedMusicRepository, myMusicRepository, pref);
  }
}
