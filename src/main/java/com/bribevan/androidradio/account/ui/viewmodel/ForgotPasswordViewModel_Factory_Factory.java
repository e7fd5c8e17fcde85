/*
 * Builds ForgotPasswordViewModel.Factory objects for injection from an application Context
 * provider and a repository provider. get resolves both providers on each call and passes the
 * values to newInstance, which calls the Factory constructor with the context first and the
 * repository second.
 */
package com.bribevan.androidradio.account.ui.viewmodel;

import android.content.Context;

import com.bribevan.androidradio.backend.RJRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory_Factory implements Factory<ForgotPasswordViewModel.Factory> {
  private final Provider<Context> appContextProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  public ForgotPasswordViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<RJRepository> rjRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
  }

  public static ForgotPasswordViewModel_Factory_Factory create(
      Provider<Context> appContextProvider, Provider<RJRepository> rjRepositoryProvider) {
    return new ForgotPasswordViewModel_Factory_Factory(appContextProvider, rjRepositoryProvider);
  }

  public static ForgotPasswordViewModel.Factory newInstance(Context appContext,
      RJRepository rjRepository) {
    return new ForgotPasswordViewModel.Factory(appContext, rjRepository);
  }

  @Override
  public ForgotPasswordViewModel.Factory get() {
    // A fresh Factory is created on each call, holding whatever Context and repository the
    // providers return at that moment.
    return newInstance(appContextProvider.get(), rjRepositoryProvider.get());
  }
}
