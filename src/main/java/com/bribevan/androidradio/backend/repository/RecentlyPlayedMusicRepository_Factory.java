/*
 * Supplies RecentlyPlayedMusicRepository objects through Dagger from three dependencies: a
 * database helper, a coroutine dispatcher and a coroutine scope. The constructor only stores the
 * three providers. Nothing is resolved until get runs, and get then hands the resolved values to
 * newInstance, which calls the repository constructor directly.
 */
package com.bribevan.androidradio.backend.repository;

import com.bribevan.androidradio.backend.db.RecentlyPlayedDbHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RecentlyPlayedMusicRepository_Factory implements Factory<RecentlyPlayedMusicRepository> {
  private final Provider<RecentlyPlayedDbHelper> recentlyPlayedDbHelperProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<CoroutineScope> repositoryScopeProvider;

  public RecentlyPlayedMusicRepository_Factory(
      Provider<RecentlyPlayedDbHelper> recentlyPlayedDbHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineScope> repositoryScopeProvider) {
    this.recentlyPlayedDbHelperProvider = recentlyPlayedDbHelperProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.repositoryScopeProvider = repositoryScopeProvider;
  }

  @Override
  public RecentlyPlayedMusicRepository get() {
    // Resolves the providers in constructor order (helper, dispatcher, scope) on each call.
    // Whether two repositories share the same helper or scope depends on what those providers
    // return, not on this class.
    return newInstance(recentlyPlayedDbHelperProvider.get(), defaultDispatcherProvider.get(), repositoryScopeProvider.get());
  }

  public static RecentlyPlayedMusicRepository_Factory create(
      Provider<RecentlyPlayedDbHelper> recentlyPlayedDbHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineScope> repositoryScopeProvider) {
    return new RecentlyPlayedMusicRepository_Factory(recentlyPlayedDbHelperProvider, defaultDispatcherProvider, repositoryScopeProvider);
  }

  /**
   * Lets a caller that already holds the three objects build a repository without any providers.
   * The argument order must match the repository constructor exactly.
   */
  public static RecentlyPlayedMusicRepository newInstance(
      RecentlyPlayedDbHelper recentlyPlayedDbHelper, CoroutineDispatcher defaultDispatcher,
      CoroutineScope repositoryScope) {
    return new RecentlyPlayedMusicRepository(recentlyPlayedDbHelper, defaultDispatcher, repositoryScope);
  }
}
