/*
 * Builds MemoriesRepository instances for Dagger by holding one provider per constructor
 * dependency and resolving them only when get() is called. The static create method wraps the
 * three providers, get() pulls a value from each and passes them to newInstance, and newInstance
 * calls the repository constructor directly, so it can also build a repository from ready values
 * without any providers.
 */
package com.bribevan.androidradio.memories.data.repository;

import com.bribevan.data.service.BribeVanAPI;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MemoriesRepository_Factory implements Factory<MemoriesRepository> {
  private final Provider<BribeVanAPI> bribeVanServiceProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MemoriesRepository_Factory(Provider<BribeVanAPI> bribeVanServiceProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bribeVanServiceProvider = bribeVanServiceProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Each call asks every provider again, so whether two repositories share an API, music
   * repository or dispatcher depends on how those providers are bound, not on this class.
   */
  @Override
  public MemoriesRepository get() {
    return newInstance(bribeVanServiceProvider.get(), syncedMusicRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static MemoriesRepository_Factory create(
      Provider<BribeVanAPI> bribeVanServiceProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MemoriesRepository_Factory(bribeVanServiceProvider, syncedMusicRepositoryProvider, ioDispatcherProvider);
  }

  public static MemoriesRepository newInstance(BribeVanAPI bribeVanService,
      SyncedMusicRepository syncedMusicRepository, CoroutineDispatcher ioDispatcher) {
    return new MemoriesRepository(bribeVanService, syncedMusicRepository, ioDispatcher);
  }
}
