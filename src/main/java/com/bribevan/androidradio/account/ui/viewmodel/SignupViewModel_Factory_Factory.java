/*
 * Supplies SignupViewModel.Factory objects to the dependency graph. create stores four providers:
 * application context, repository, preference manager and main dispatcher. Each get asks every
 * provider for a value and passes them, in that order, to newInstance, which calls the Factory
 * constructor directly. Nothing is cached here, so repeated get calls build separate Factory
 * objects.
 */
package com.bribevan.androidradio.account.ui.viewmodel;

import android.content.Context;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignupViewModel_Factory_Factory implements Factory<SignupViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<PreferenceSettingsManager> preferencesProvider;

  /**
   * The only dispatcher passed along; the Factory receives no other dispatcher from this class.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public SignupViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> preferencesProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public SignupViewModel.Factory get() {
    return newInstance(appContextProvider.get(), rjRepositoryProvider.get(), preferencesProvider.get(), mainDispatcherProvider.get());
  }

  public static SignupViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> preferencesProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new SignupViewModel_Factory_Factory(appContextProvider, rjRepositoryProvider, preferencesProvider, mainDispatcherProvider);
  }

  /**
   * Usable without providers when the four dependencies are already at hand; the argument order
   * must match the Factory constructor.
   */
  public static SignupViewModel.Factory newInstance(Context appContext, RJRepository rjRepository,
      PreferenceSettingsManager preferences, CoroutineDispatcher mainDispatcher) {
    return new SignupViewModel.Factory(appContext, rjRepository, preferences, mainDispatcher);
  }
}
