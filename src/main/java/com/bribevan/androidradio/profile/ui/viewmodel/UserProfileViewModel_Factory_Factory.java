/*
 * Supplies UserProfileViewModel.Factory objects for Dagger from four providers: an Android
 * Context, an RJRepository, the preference settings manager and a main coroutine dispatcher.
 * create wraps the providers, get() resolves all four on each call, and newInstance passes them
 * straight to the Factory constructor.
 */
package com.bribevan.androidradio.profile.ui.viewmodel;

import android.content.Context;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UserProfileViewModel_Factory_Factory implements Factory<UserProfileViewModel.Factory> {
  /**
   * Resolved afresh on every get(); this class neither checks nor converts the Context it receives
   * before passing it on.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public UserProfileViewModel_Factory_Factory(
      Provider<Context> appContextProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.prefProvider = prefProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public UserProfileViewModel.Factory get() {
    return newInstance(appContextProvider.get(), rjRepositoryProvider.get(), prefProvider.get(), mainDispatcherProvider.get());
  }

  public static UserProfileViewModel_Factory_Factory create(
      Provider<Context> appContextProvider, Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new UserProfileViewModel_Factory_Factory(appContextProvider, rjRepositoryProvider, prefProvider, mainDispatcherProvider);
  }

  /**
   * Builds the Factory from ready values without any providers, so code outside Dagger can call it
   * directly; the arguments reach the constructor in the same order they are declared here.
   */
  public static UserProfileViewModel.Factory newInstance(Context appContext, RJRepository rjRepository,
      PreferenceSettingsManager pref, CoroutineDispatcher mainDispatcher) {
    return new UserProfileViewModel.Factory(appContext, rjRepository, pref, mainDispatcher);
  }
}
