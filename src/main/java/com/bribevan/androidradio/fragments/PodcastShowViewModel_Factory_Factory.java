/*
 * Provides PodcastShowViewModel.Factory objects for the Dagger graph from a repository provider
 * and a coroutine dispatcher provider. Each get call asks both providers again and builds a new
 * factory. Whether two factories share a repository or a dispatcher therefore depends on what
 * those providers return.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.backend.RJRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PodcastShowViewModel_Factory_Factory implements Factory<PodcastShowViewModel.Factory> {
  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public PodcastShowViewModel_Factory_Factory(Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public PodcastShowViewModel.Factory get() {
    return newInstance(rjRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static PodcastShowViewModel_Factory_Factory create(
      Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new PodcastShowViewModel_Factory_Factory(rjRepositoryProvider, mainDispatcherProvider);
  }

  /**
   * Constructs the factory from values already in hand, and get routes through here so both paths
   * build it the same way.
   */
  public static PodcastShowViewModel.Factory newInstance(RJRepository rjRepository,
      CoroutineDispatcher mainDispatcher) {
    return new PodcastShowViewModel.Factory(rjRepository, mainDispatcher);
  }
}
