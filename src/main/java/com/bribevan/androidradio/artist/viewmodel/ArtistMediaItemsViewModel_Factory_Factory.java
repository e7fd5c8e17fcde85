/*
 * Builds ArtistMediaItemsViewModel.Factory objects for injection from six providers: two coroutine
 * dispatchers, an RJRepository, a synced music repository, a my-music repository and a preference
 * manager. create and the constructor only store the providers. get resolves all six at call time
 * and forwards them to newInstance, which calls the Factory constructor. Both dispatchers have the
 * type CoroutineDispatcher, so only argument position tells them apart: main first, default
 * second.
 */
package com.bribevan.androidradio.artist.viewmodel;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ArtistMediaItemsViewModel_Factory_Factory implements Factory<ArtistMediaItemsViewModel.Factory> {
  /**
   * Supplies the first dispatcher argument. Swapping it with defaultDispatcherProvider would still
   * compile but pass the dispatchers in the wrong roles.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<RJRepository> repoProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefManagerProvider;

  public ArtistMediaItemsViewModel_Factory_Factory(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<RJRepository> repoProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> prefManagerProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.repoProvider = repoProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  /**
   * Static entry point that only wraps the constructor. The six providers must be given in the
   * same order as the fields they fill.
   */
  public static ArtistMediaItemsViewModel_Factory_Factory create(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<RJRepository> repoProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> prefManagerProvider) {
    return new ArtistMediaItemsViewModel_Factory_Factory(mainDispatcherProvider, defaultDispatcherProvider, repoProvider, syncedMusicRepositoryProvider, myMusicRepositoryProvider, prefManagerProvider);
  }

  /**
   * Parameter order must match the Factory constructor exactly. Two parameters share a type, so
   * the compiler would not catch a mismatch.
   */
  public static ArtistMediaItemsViewModel.Factory newInstance(
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher defaultDispatcher, RJRepository repo,
      SyncedMusicRepository syncedMusicRepository, MyMusicRepository myMusicRepository,
      PreferenceSettingsManager prefManager) {
    return new ArtistMediaItemsViewModel.Factory(mainDispatcher, defaultDispatcher, repo, syncedMusicRepository, myMusicRepository, prefManager);
  }

  @Override
  public ArtistMediaItemsViewModel.Factory get() {
    // Providers are resolved in parameter order on every call, so a new Factory is built each
    // time. Whether the dependencies are shared depends on how the providers are scoped.
    return newInstance(mainDispatcherProvider.get(), defaultDispatcherProvider.get(), repoProvider.get(), syncedMusicRepositoryProvider.get(), myMusicRepositoryProvider.get(), prefManagerProvider.get());
  }
}
