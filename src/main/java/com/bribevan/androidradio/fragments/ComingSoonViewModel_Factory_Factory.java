/*
 * Supplies ComingSoonViewModel.Factory instances to Dagger by pairing an RJRepository with a
 * CoroutineDispatcher. Both come from providers held since construction, and get resolves them and
 * passes them to newInstance.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.backend.RJRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComingSoonViewModel_Factory_Factory implements
    Factory<ComingSoonViewModel.Factory> {
  private final Provider<RJRepository> repositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public ComingSoonViewModel_Factory_Factory(Provider<RJRepository> repositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public ComingSoonViewModel.Factory get() {
    // The repository is fetched before the dispatcher, matching the constructor's argument order,
    // and a new Factory is made on every call.
    return newInstance(repositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static ComingSoonViewModel_Factory_Factory create(
      Provider<RJRepository> repositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new ComingSoonViewModel_Factory_Factory(repositoryProvider, mainDispatcherProvider);
  }

  /**
   * Direct path for callers that already hold both dependencies.
   */
  public static ComingSoonViewModel.Factory newInstance(RJRepository repository,
      CoroutineDispatcher mainDispatcher) {
    return new ComingSoonViewModel.Factory(repository, mainDispatcher);
  }
}
