/*
 * Supplies ChangePasswordViewModel.Factory objects for dependency injection from three providers:
 * a repository, a preference manager and a main coroutine dispatcher. The constructor and create
 * only store the providers. get resolves them and passes the values to newInstance, which calls
 * the Factory constructor.
 */
package com.bribevan.androidradio.account.ui.viewmodel;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ChangePasswordViewModel_Factory_Factory implements Factory<ChangePasswordViewModel.Factory> {
  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public ChangePasswordViewModel_Factory_Factory(Provider<RJRepository> rjRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.prefProvider = prefProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static ChangePasswordViewModel_Factory_Factory create(
      Provider<RJRepository> rjRepositoryProvider, Provider<PreferenceSettingsManager> prefProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new ChangePasswordViewModel_Factory_Factory(rjRepositoryProvider, prefProvider, mainDispatcherProvider);
  }

  /**
   * Lets callers that already hold the three instances build a Factory without providers.
   * Arguments go to the Factory constructor in the same order.
   */
  public static ChangePasswordViewModel.Factory newInstance(RJRepository rjRepository,
      PreferenceSettingsManager pref, CoroutineDispatcher mainDispatcher) {
    return new ChangePasswordViewModel.Factory(rjRepository, pref, mainDispatcher);
  }

  @Override
  public ChangePasswordViewModel.Factory get() {
    // Every call resolves all three providers again and builds a new Factory, so whether the
    // repository or dispatcher is shared depends on how those providers are scoped.
    return newInstance(rjRepositoryProvider.get(), prefProvider.get(), mainDispatcherProvider.get());
  }
}
