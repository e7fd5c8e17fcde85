/*
 * Supplies SeeMoreSearchViewModel.Factory objects to Dagger from five dependency providers. The
 * providers are stored when the class is built. Each get() call then asks every provider for a
 * value and passes the five results to newInstance, which hands them to the Factory constructor in
 * the same order. create only wraps the providers in a new instance. newInstance can also be
 * called directly with values that are already resolved, with no providers involved.
 */
package com.bribevan.androidradio.search.ui.viewmodel;

import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.search.domain.SearchUseCase;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SeeMoreSearchViewModel_Factory_Factory implements Factory<SeeMoreSearchViewModel.Factory> {
  /**
   * Providers are held instead of resolved values, so each dependency is looked up only when get()
   * runs, not when this object is built.
   */
  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<SearchUseCase> useCaseProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SeeMoreSearchViewModel_Factory_Factory(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SearchUseCase> useCaseProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.useCaseProvider = useCaseProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SeeMoreSearchViewModel.Factory get() {
    // Every call builds a new Factory, so two get() calls yield two distinct Factory objects.
    // Whether they share repositories or the dispatcher depends on what the providers return.
    return newInstance(syncedMusicRepositoryProvider.get(), myMusicRepositoryProvider.get(), useCaseProvider.get(), preferenceSettingsManagerProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point that only forwards to the constructor; it resolves nothing until get() is
   * called.
   */
  public static SeeMoreSearchViewModel_Factory_Factory create(
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<SearchUseCase> useCaseProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SeeMoreSearchViewModel_Factory_Factory(syncedMusicRepositoryProvider, myMusicRepositoryProvider, useCaseProvider, preferenceSettingsManagerProvider, dispatcherProvider);
  }

  public static SeeMoreSearchViewModel.Factory newInstance(
      SyncedMusicRepository syncedMusicRepository, MyMusicRepository myMusicRepository,
      SearchUseCase useCase, PreferenceSettingsManager preferenceSettingsManager,
      CoroutineDispatcher dispatcher) {
    // Argument order must match the Factory constructor.
    return new SeeMoreSearchViewModel.Factory(syncedMusicRepository, myMusicRepository, useCase, preferenceSettingsManager, dispatcher);
  }
}
