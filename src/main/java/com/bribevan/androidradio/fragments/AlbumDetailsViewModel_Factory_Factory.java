/*
 * Produces the AlbumDetailsViewModel.Factory type that AlbumDetailsFragment keeps in its injected
 * factory field. The constructor and create only store the two providers. Each call to get
 * resolves a MyMusicRepository and a CoroutineDispatcher and passes them to newInstance, so every
 * call builds a new Factory rather than reusing one.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.backend.repository.MyMusicRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AlbumDetailsViewModel_Factory_Factory implements Factory<AlbumDetailsViewModel.Factory> {
  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public AlbumDetailsViewModel_Factory_Factory(
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AlbumDetailsViewModel.Factory get() {
    return newInstance(myMusicRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static AlbumDetailsViewModel_Factory_Factory create(
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AlbumDetailsViewModel_Factory_Factory(myMusicRepositoryProvider, mainDispatcherProvider);
  }

  /**
   * Callers that already hold both dependencies can build a Factory here without going through
   * providers.
   */
  public static AlbumDetailsViewModel.Factory newInstance(MyMusicRepository myMusicRepository,
      CoroutineDispatcher mainDispatcher) {
    return new AlbumDetailsViewModel.Factory(myMusicRepository, mainDispatcher);
  }
}
