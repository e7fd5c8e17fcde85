/*
 * Supplies NotificationSettingsViewModel.Factory objects through Dagger. The constructor stores
 * two providers. Each get call pulls a repository and a main dispatcher from them and hands both
 * to newInstance. The static create and newInstance methods let callers build this factory, or the
 * target object, without holding an instance.
 */
package com.bribevan.androidradio.settings.ui.viewmodel;

import com.bribevan.androidradio.backend.RJRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NotificationSettingsViewModel_Factory_Factory implements Factory<NotificationSettingsViewModel.Factory> {
  /**
   * Read on every get call, so whether callers see one shared repository or a new one depends on
   * what this provider returns.
   */
  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public NotificationSettingsViewModel_Factory_Factory(
      Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public NotificationSettingsViewModel.Factory get() {
    // Arguments are evaluated left to right, so the repository is resolved before the dispatcher,
    // and a failure in the first stops the second from being resolved.
    return newInstance(rjRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static NotificationSettingsViewModel_Factory_Factory create(
      Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new NotificationSettingsViewModel_Factory_Factory(rjRepositoryProvider, mainDispatcherProvider);
  }

  public static NotificationSettingsViewModel.Factory newInstance(RJRepository rjRepository,
      CoroutineDispatcher mainDispatcher) {
    return new NotificationSettingsViewModel.Factory(rjRepository, mainDispatcher);
  }
}
