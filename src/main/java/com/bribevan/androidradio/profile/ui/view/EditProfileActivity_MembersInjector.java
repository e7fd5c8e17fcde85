/*
 * Sets the networkVMFactory field on an EditProfileActivity that already exists, using a
 * NetworkViewModel.Factory provider held since construction. injectMembers resolves that provider
 * once per call and passes the result to the static injectNetworkVMFactory.
 */
package com.bribevan.androidradio.profile.ui.view;

import com.bribevan.androidradio.common.NetworkViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  private final Provider<NetworkViewModel.Factory> networkVMFactoryProvider;

  public EditProfileActivity_MembersInjector(
      Provider<NetworkViewModel.Factory> networkVMFactoryProvider) {
    this.networkVMFactoryProvider = networkVMFactoryProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<NetworkViewModel.Factory> networkVMFactoryProvider) {
    return new EditProfileActivity_MembersInjector(networkVMFactoryProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectNetworkVMFactory(instance, networkVMFactoryProvider.get());
  }

  /**
   * Plain field assignment, so networkVMFactory must be reachable from this package, and a
   * repeated call simply replaces the earlier value.
   */
  public static void injectNetworkVMFactory(EditProfileActivity instance, NetworkViewModel.Factory networkVMFactory) {
    instance.networkVMFactory = networkVMFactory;
  }
}
