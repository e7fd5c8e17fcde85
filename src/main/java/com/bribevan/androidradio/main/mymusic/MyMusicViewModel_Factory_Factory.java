/*
 * Supplies MyMusicViewModel.Factory objects to a Dagger graph from five providers. The constructor
 * and create only store the providers. Each get() call pulls one value from every provider in a
 * fixed order and passes them to newInstance, which calls the Factory constructor. No state is
 * kept apart from the providers, so repeated get() calls return separate Factory objects.
 */
package com.bribevan.androidradio.main.mymusic;

import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.RecentlyPlayedMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MyMusicViewModel_Factory_Factory implements Factory<MyMusicViewModel.Factory> {
  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider;

  /**
   * The main and default dispatchers share the CoroutineDispatcher type, so only their position in
   * the constructor, create and newInstance keeps them apart. Swapping those two arguments still
   * compiles and silently exchanges the dispatchers.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public MyMusicViewModel_Factory_Factory(
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.recentlyPlayedMusicRepositoryProvider = recentlyPlayedMusicRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public MyMusicViewModel.Factory get() {
    // Providers are read in constructor order on each call. Whether a repository is fresh or
    // shared depends on its binding's scope, not on this method.
    return newInstance(myMusicRepositoryProvider.get(), syncedMusicRepositoryProvider.get(), recentlyPlayedMusicRepositoryProvider.get(), mainDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static MyMusicViewModel_Factory_Factory create(
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new MyMusicViewModel_Factory_Factory(myMusicRepositoryProvider, syncedMusicRepositoryProvider, recentlyPlayedMusicRepositoryProvider, mainDispatcherProvider, defaultDispatcherProvider);
  }

  public static MyMusicViewModel.Factory newInstance(MyMusicRepository myMusicRepository,
      SyncedMusicRepository syncedMusicRepository,
      RecentlyPlayedMusicRepository recentlyPlayedMusicRepository,
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher defaultDispatcher) {
    // Each argument reaches the Factory constructor in the same position it was received, with
    // nothing reordered or checked for null.
    return new MyMusicViewModel.Factory(myMusicRepository, syncedMusicRepository, recentlyPlayedMusicRepository, mainDispatcher, defaultDispatcher);
  }
}
