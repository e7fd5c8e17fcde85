/*
 * Supplies the nested AddToMyPlaylistViewModel.Factory type through Dagger, built from a
 * PlaylistActionsRepository, a PreferenceSettingsManager and a coroutine dispatcher. The
 * constructor stores the three providers, and get resolves them and forwards to newInstance, which
 * invokes the nested Factory's constructor. The result is that nested Factory object; this class
 * never constructs an AddToMyPlaylistViewModel itself.
 */
package com.bribevan.androidradio.common;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AddToMyPlaylistViewModel_Factory_Factory implements Factory<AddToMyPlaylistViewModel.Factory> {
  private final Provider<PlaylistActionsRepository> playlistActionsRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public AddToMyPlaylistViewModel_Factory_Factory(
      Provider<PlaylistActionsRepository> playlistActionsRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.playlistActionsRepositoryProvider = playlistActionsRepositoryProvider;
    this.prefProvider = prefProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AddToMyPlaylistViewModel.Factory get() {
    // Resolves the providers in the order repository, preferences, dispatcher, which is the
    // parameter order of the nested Factory's constructor. Each call builds a separate nested
    // Factory.
    return newInstance(playlistActionsRepositoryProvider.get(), prefProvider.get(), mainDispatcherProvider.get());
  }

  public static AddToMyPlaylistViewModel_Factory_Factory create(
      Provider<PlaylistActionsRepository> playlistActionsRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AddToMyPlaylistViewModel_Factory_Factory(playlistActionsRepositoryProvider, prefProvider, mainDispatcherProvider);
  }

  /**
   * Static entry point for callers that already hold the dependencies; it performs no provider
   * lookups.
   */
  public static AddToMyPlaylistViewModel.Factory newInstance(
      PlaylistActionsRepository playlistActionsRepository,
      PreferenceSettingsManager pref, CoroutineDispatcher mainDispatcher) {
    return new AddToMyPlaylistViewModel.Factory(playlistActionsRepository, pref, mainDispatcher);
  }
}
