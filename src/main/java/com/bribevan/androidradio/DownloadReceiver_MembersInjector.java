/*
 * Puts a SyncedMusicRepository into a DownloadReceiver. injectMembers gets a repository from the
 * provider on each call and passes it to the static injectSyncedMusicRepository. That method
 * assigns the receiver's field directly, so the field must not be private.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadReceiver_MembersInjector implements MembersInjector<DownloadReceiver> {
  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  public DownloadReceiver_MembersInjector(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider) {
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
  }

  public static MembersInjector<DownloadReceiver> create(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider) {
    return new DownloadReceiver_MembersInjector(syncedMusicRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadReceiver instance) {
    // A new get() call per injection; whether the repository is shared or new depends only on the
    // provider.
    injectSyncedMusicRepository(instance, syncedMusicRepositoryProvider.get());
  }

  public static void injectSyncedMusicRepository(DownloadReceiver instance,
      SyncedMusicRepository syncedMusicRepository) {
    instance.syncedMusicRepository = syncedMusicRepository;
  }
}
