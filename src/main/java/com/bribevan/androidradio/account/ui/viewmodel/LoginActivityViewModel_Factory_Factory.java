/*
 * Builds LoginActivityViewModel.Factory objects for Dagger from five providers, one for each
 * argument of that Factory's constructor. get() resolves every provider and passes the results to
 * the static newInstance, which calls the Factory constructor. The static create() builds this
 * supplier from the same five providers. newInstance can also be called directly with ready
 * objects and skips the providers. Nothing is cached here, so each get() call yields a new
 * Factory.
 */
package com.bribevan.androidradio.account.ui.viewmodel;

import android.content.Context;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoginActivityViewModel_Factory_Factory implements Factory<LoginActivityViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<PreferenceSettingsManager> preferencesProvider;

  private final Provider<RJRepository> repositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public LoginActivityViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<PreferenceSettingsManager> preferencesProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public LoginActivityViewModel.Factory get() {
    // The providers are resolved left to right in the constructor's argument order: context,
    // preferences, repository, my-music repository, then main dispatcher. If any one throws, the
    // Factory is never constructed.
    return newInstance(appContextProvider.get(), preferencesProvider.get(), repositoryProvider.get(), myMusicRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static LoginActivityViewModel_Factory_Factory create(
      Provider<Context> appContextProvider, Provider<PreferenceSettingsManager> preferencesProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new LoginActivityViewModel_Factory_Factory(appContextProvider, preferencesProvider, repositoryProvider, myMusicRepositoryProvider, mainDispatcherProvider);
  }

  public static LoginActivityViewModel.Factory newInstance(Context appContext,
      PreferenceSettingsManager preferences, RJRepository repository,
      MyMusicRepository myMusicRepository, CoroutineDispatcher mainDispatcher) {
    // The argument order must match the Factory constructor's parameter order. The two
    // repositories have different types, so a swap between them would not compile.
    return new LoginActivityViewModel.Factory(appContext, preferences, repository, myMusicRepository, mainDispatcher);
  }
}
