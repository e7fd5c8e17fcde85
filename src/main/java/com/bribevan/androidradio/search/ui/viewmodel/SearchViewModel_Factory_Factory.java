/*
 * Provides SearchViewModel.Factory objects by resolving four providers and passing their values to
 * the Factory constructor. The providers supply the synced music repository, the my-music
 * repository, a SearchUseCase and one CoroutineDispatcher. get() reads each provider once per call
 * and routes the values through newInstance, so each Factory it returns is a new object. create
 * only wraps the providers for the graph.
 */
package com.bribevan.androidradio.search.ui.viewmodel;

import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.search.domain.SearchUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SearchViewModel_Factory_Factory implements Factory<SearchViewModel.Factory> {
  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<SearchUseCase> useCaseProvider;

  /**
   * Only one dispatcher reaches SearchViewModel.Factory, and which dispatcher it is depends on the
   * binding that fills this provider.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SearchViewModel_Factory_Factory(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SearchUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.useCaseProvider = useCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SearchViewModel.Factory get() {
    // Values are read in the order the Factory constructor takes them, once per get() call, and no
    // result is cached between calls.
    return newInstance(syncedMusicRepositoryProvider.get(), myMusicRepositoryProvider.get(), useCaseProvider.get(), dispatcherProvider.get());
  }

  public static SearchViewModel_Factory_Factory create(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SearchUseCase> useCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SearchViewModel_Factory_Factory(syncedMusicRepositoryProvider, myMusicRepositoryProvider, useCaseProvider, dispatcherProvider);
  }

  public static SearchViewModel.Factory newInstance(SyncedMusicRepository syncedMusicRepository,
      MyMusicRepository myMusicRepository, SearchUseCase useCase,
      CoroutineDispatcher dispatcher) {
    return new SearchViewModel.Factory(syncedMusicRepository, myMusicRepository, useCase, dispatcher);
  }
}
