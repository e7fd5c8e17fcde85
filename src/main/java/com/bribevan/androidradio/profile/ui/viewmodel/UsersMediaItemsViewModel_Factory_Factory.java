/*
 * Supplies UsersMediaItemsViewModel.Factory objects for Dagger from three providers, for the app
 * context, the repository and the main coroutine dispatcher. Each get() takes one value from each
 * provider and passes them in that order to newInstance, which calls the Factory constructor.
 * create wraps a set of providers in a new instance of this class, while newInstance builds a
 * Factory directly from ready values without any provider.
 */
package com.bribevan.androidradio.profile.ui.viewmodel;

import android.content.Context;

import com.bribevan.androidradio.backend.RJRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UsersMediaItemsViewModel_Factory_Factory implements Factory<UsersMediaItemsViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public UsersMediaItemsViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public UsersMediaItemsViewModel.Factory get() {
    // Every call builds a new Factory and asks each provider again, so whether the context,
    // repository or dispatcher is shared between calls depends on how those providers are scoped.
    return newInstance(appContextProvider.get(), rjRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static UsersMediaItemsViewModel_Factory_Factory create(
      Provider<Context> appContextProvider, Provider<RJRepository> rjRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new UsersMediaItemsViewModel_Factory_Factory(appContextProvider, rjRepositoryProvider, mainDispatcherProvider);
  }

  public static UsersMediaItemsViewModel.Factory newInstance(Context appContext,
      RJRepository rjRepository, CoroutineDispatcher mainDispatcher) {
    return new UsersMediaItemsViewModel.Factory(appContext, rjRepository, mainDispatcher);
  }
}
