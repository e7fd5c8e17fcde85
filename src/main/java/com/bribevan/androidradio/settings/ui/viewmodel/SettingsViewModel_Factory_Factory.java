/*
 * Produces SettingsViewModel.Factory objects from five providers: an RJRepository, three music
 * repositories and a main CoroutineDispatcher. The constructor and create store the providers
 * untouched. get() resolves all five when it is called and passes them, in order, to newInstance,
 * which runs the Factory constructor. Each call to get() builds a new Factory, and no other state
 * is kept between calls.
 */
package com.bribevan.androidradio.settings.ui.viewmodel;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.RecentlyPlayedMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SettingsViewModel_Factory_Factory implements Factory<SettingsViewModel.Factory> {
  /**
   * Holds the RJRepository under the plain name repository; newInstance passes it to the Factory
   * as the first argument.
   */
  private final Provider<RJRepository> repositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public SettingsViewModel_Factory_Factory(Provider<RJRepository> repositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.recentlyPlayedMusicRepositoryProvider = recentlyPlayedMusicRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public SettingsViewModel.Factory get() {
    // Each provider's get() runs once per call, in declaration order, before the Factory is
    // constructed. An exception from any of them means no Factory is returned.
    return newInstance(repositoryProvider.get(), myMusicRepositoryProvider.get(), syncedMusicRepositoryProvider.get(), recentlyPlayedMusicRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static SettingsViewModel_Factory_Factory create(
      Provider<RJRepository> repositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new SettingsViewModel_Factory_Factory(repositoryProvider, myMusicRepositoryProvider, syncedMusicRepositoryProvider, recentlyPlayedMusicRepositoryProvider, mainDispatcherProvider);
  }

  public static SettingsViewModel.Factory newInstance(RJRepository repository,
      MyMusicRepository myMusicRepository, SyncedMusicRepository syncedMusicRepository,
      RecentlyPlayedMusicRepository recentlyPlayedMusicRepository,
      CoroutineDispatcher mainDispatcher) {
    // Values reach the Factory constructor unchanged and in parameter order, and nothing here
    // checks them for null.
    return new SettingsViewModel.Factory(repository, myMusicRepository, syncedMusicRepository, recentlyPlayedMusicRepository, mainDispatcher);
  }
}
