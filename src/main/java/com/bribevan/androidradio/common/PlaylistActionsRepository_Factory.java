/*
 * Supplies PlaylistActionsRepository objects through Dagger from a BribeVanService and a coroutine
 * dispatcher. get resolves both providers and calls newInstance, which runs the constructor, so
 * each get returns a separate repository.
 */
package com.bribevan.androidradio.common;

import com.bribevan.androidradio.backend.BribeVanService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PlaylistActionsRepository_Factory implements Factory<PlaylistActionsRepository> {
  private final Provider<BribeVanService> rjServiceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public PlaylistActionsRepository_Factory(Provider<BribeVanService> rjServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.rjServiceProvider = rjServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PlaylistActionsRepository get() {
    // The service is resolved before the dispatcher, matching the repository constructor's
    // parameter order.
    return newInstance(rjServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static PlaylistActionsRepository_Factory create(
      Provider<BribeVanService> rjServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PlaylistActionsRepository_Factory(rjServiceProvider, ioDispatcherProvider);
  }

  /**
   * Static path for callers that already hold a service and a dispatcher; it skips the providers
   * entirely.
   */
  public static PlaylistActionsRepository newInstance(BribeVanService rjService,
      CoroutineDispatcher ioDispatcher) {
    return new PlaylistActionsRepository(rjService, ioDispatcher);
  }
}
