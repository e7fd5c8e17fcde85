/*
 * Builds DubsmashActivityViewModel.Factory objects for Dagger from three repository providers: an
 * upload repository, a my-music repository and a synced-music repository. The providers are stored
 * at construction. Each get call pulls one value from each provider and hands the three to
 * newInstance, which passes them to the Factory constructor in the same order.
 */
package com.bribevan.androidradio.dubsmash;

import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DubsmashActivityViewModel_Factory_Factory implements Factory<DubsmashActivityViewModel.Factory> {
  private final Provider<DubsmashUploadRepository> storiesUploadRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  public DubsmashActivityViewModel_Factory_Factory(
      Provider<DubsmashUploadRepository> storiesUploadRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider) {
    this.storiesUploadRepositoryProvider = storiesUploadRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
  }

  @Override
  public DubsmashActivityViewModel.Factory get() {
    // Each call asks every provider again, so whether two factories share repositories depends on
    // how those providers are bound.
    return newInstance(storiesUploadRepositoryProvider.get(), myMusicRepositoryProvider.get(), syncedMusicRepositoryProvider.get());
  }

  public static DubsmashActivityViewModel_Factory_Factory create(
      Provider<DubsmashUploadRepository> storiesUploadRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider) {
    return new DubsmashActivityViewModel_Factory_Factory(storiesUploadRepositoryProvider, myMusicRepositoryProvider, syncedMusicRepositoryProvider);
  }

  /**
   * Takes ready instances instead of providers, so a caller that already holds the repositories
   * can skip the provider step.
   */
  public static DubsmashActivityViewModel.Factory newInstance(
      DubsmashUploadRepository storiesUploadRepository, MyMusicRepository myMusicRepository,
      SyncedMusicRepository syncedMusicRepository) {
    return new DubsmashActivityViewModel.Factory(storiesUploadRepository, myMusicRepository, syncedMusicRepository);
  }
}
