/*
 * Injects six dependencies into a PlayerService by writing its fields directly. The constructor or
 * create stores one Provider per dependency. injectMembers then calls get() on each one and passes
 * the value to a matching static setter. Each setter can also be called on its own to set just one
 * field.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.RJMediaProvider;
import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.dagger.AppScope;
import com.bribevan.androidradio.dagger.MainDispatcher;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerService_MembersInjector implements MembersInjector<PlayerService> {
  /**
   * Each field holds a Provider rather than a value, so every injectMembers call runs a fresh
   * get(). Whether that returns a shared or a new instance depends on how the provider was bound.
   */
  private final Provider<RJMediaProvider> rjMediaProvider;

  private final Provider<RJRepository> repositoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public PlayerService_MembersInjector(Provider<RJMediaProvider> rjMediaProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.rjMediaProvider = rjMediaProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  /**
   * Static factory that does exactly what the constructor does; it does not check any of the
   * providers for null.
   */
  public static MembersInjector<PlayerService> create(Provider<RJMediaProvider> rjMediaProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new PlayerService_MembersInjector(rjMediaProvider, repositoryProvider, preferenceSettingsManagerProvider, myMusicRepositoryProvider, applicationScopeProvider, mainDispatcherProvider);
  }

  @Override
  public void injectMembers(PlayerService instance) {
    // Fields are assigned in this fixed order, from rjMediaProvider down to mainDispatcher. If a
    // get() throws, the fields before it stay set and the later ones stay untouched.
    injectRjMediaProvider(instance, rjMediaProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectMyMusicRepository(instance, myMusicRepositoryProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  public static void injectRjMediaProvider(PlayerService instance, RJMediaProvider rjMediaProvider) {
    // The field is written directly from this same-package class, so the field in PlayerService
    // cannot be private.
    instance.rjMediaProvider = rjMediaProvider;
  }

  public static void injectRepository(PlayerService instance, RJRepository repository) {
    instance.repository = repository;
  }

  public static void injectPreferenceSettingsManager(PlayerService instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectMyMusicRepository(PlayerService instance,
      MyMusicRepository myMusicRepository) {
    instance.myMusicRepository = myMusicRepository;
  }

  @AppScope
  public static void injectApplicationScope(PlayerService instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }

  /**
   * Same pattern as the scope setter; the dispatcher value comes from mainDispatcherProvider.
   */
  @MainDispatcher
  public static void injectMainDispatcher(PlayerService instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
