/*
 * Builds PlaylistActionsViewModel.Factory objects for Dagger. It holds providers for the
 * repository and the main coroutine dispatcher and resolves both only when get is called. The
 * static create and newInstance methods let callers build this factory from providers, or build
 * the ViewModel factory directly from ready values.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.backend.RJRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PlaylistActionsViewModel_Factory_Factory implements Factory<PlaylistActionsViewModel.Factory> {
  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public PlaylistActionsViewModel_Factory_Factory(Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public PlaylistActionsViewModel.Factory get() {
    // Each call asks both providers again, so the scope of their bindings decides whether
    // instances are shared across calls.
    return newInstance(rjRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static PlaylistActionsViewModel_Factory_Factory create(
      Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new PlaylistActionsViewModel_Factory_Factory(rjRepositoryProvider, mainDispatcherProvider);
  }

  public static PlaylistActionsViewModel.Factory newInstance(RJRepository rjRepository,
      CoroutineDispatcher mainDispatcher) {
    return new PlaylistActionsViewModel.Factory(rjRepository, mainDispatcher);
  }
}
