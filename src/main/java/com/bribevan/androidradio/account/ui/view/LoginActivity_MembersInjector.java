/*
 * Fills a LoginActivity's factory field for Dagger. injectMembers takes one
 * LoginActivityViewModel.Factory from the provider and passes it to the static injectFactory,
 * which writes it straight into the field.
 */
package com.bribevan.androidradio.account.ui.view;

import com.bribevan.androidradio.account.ui.viewmodel.LoginActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginActivityViewModel.Factory> factoryProvider;

  public LoginActivity_MembersInjector(Provider<LoginActivityViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginActivityViewModel.Factory> factoryProvider) {
    return new LoginActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The provider is asked again on every injection, so whether activities share one Factory
    // depends on how that provider is bound.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(LoginActivity instance,
      LoginActivityViewModel.Factory factory) {
    // A direct field write from another class means LoginActivity.factory cannot be private.
    instance.factory = factory;
  }
}
