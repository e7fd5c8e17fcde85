/*
 * Sets the SignupViewModel.Factory field on an existing SignupActivity. injectMembers takes one
 * factory from the provider and passes it to injectFactory, which writes the field.
 */
package com.bribevan.androidradio.account.ui.view;

import com.bribevan.androidradio.account.ui.viewmodel.SignupViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
  private final Provider<SignupViewModel.Factory> factoryProvider;

  public SignupActivity_MembersInjector(Provider<SignupViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<SignupActivity> create(
      Provider<SignupViewModel.Factory> factoryProvider) {
    return new SignupActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(SignupActivity instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(SignupActivity instance, SignupViewModel.Factory factory) {
    // Assigns the field directly, so SignupActivity.factory must stay visible within this package.
    instance.factory = factory;
  }
}
