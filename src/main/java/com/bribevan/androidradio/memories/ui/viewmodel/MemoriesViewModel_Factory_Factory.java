/*
 * Supplies MemoriesViewModel.Factory objects for Dagger from two providers, a main coroutine
 * dispatcher and a MemoriesRepository. create wraps the providers, get() resolves both on each
 * call and hands them to newInstance, which calls the Factory constructor.
 */
package com.bribevan.androidradio.memories.ui.viewmodel;

import com.bribevan.androidradio.memories.data.repository.MemoriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MemoriesViewModel_Factory_Factory implements Factory<MemoriesViewModel.Factory> {
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<MemoriesRepository> repositoryProvider;

  public MemoriesViewModel_Factory_Factory(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<MemoriesRepository> repositoryProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MemoriesViewModel.Factory get() {
    return newInstance(mainDispatcherProvider.get(), repositoryProvider.get());
  }

  public static MemoriesViewModel_Factory_Factory create(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<MemoriesRepository> repositoryProvider) {
    return new MemoriesViewModel_Factory_Factory(mainDispatcherProvider, repositoryProvider);
  }

  /**
   * Argument order must match the Factory constructor, dispatcher first and repository second;
   * code outside Dagger can call this to build a Factory from ready values.
   */
  public static MemoriesViewModel.Factory newInstance(CoroutineDispatcher mainDispatcher,
      MemoriesRepository repository) {
    return new MemoriesViewModel.Factory(mainDispatcher, repository);
  }
}
