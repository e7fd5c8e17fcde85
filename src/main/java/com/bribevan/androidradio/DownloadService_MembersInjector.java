/*
 * Fills in the syncedMusicRepository field of a DownloadService: injectMembers pulls one
 * repository from the stored provider on every call and hands it to the static setter, which can
 * also be called directly with a repository the caller already has.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  public DownloadService_MembersInjector(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider) {
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
  }

  public static MembersInjector<DownloadService> create(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider) {
    return new DownloadService_MembersInjector(syncedMusicRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadService instance) {
    injectSyncedMusicRepository(instance, syncedMusicRepositoryProvider.get());
  }

  // Writes the field directly, so DownloadService.syncedMusicRepository must stay non-private and
  // non-final for this package-level access to compile.
  public static void injectSyncedMusicRepository(DownloadService instance,
      SyncedMusicRepository syncedMusicRepository) {
    instance.syncedMusicRepository = syncedMusicRepository;
  }
}
