/*
 * Produces NetworkViewModel.Factory objects. get() builds each one around the NetworkRepository
 * that its single provider returns.
 */
package com.bribevan.androidradio.common;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkViewModel_Factory_Factory implements Factory<NetworkViewModel.Factory> {
  private final Provider<NetworkRepository> networkRepositoryProvider;

  public NetworkViewModel_Factory_Factory(
      Provider<NetworkRepository> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  /**
   * Reads the provider on every call, so two Factory objects share one repository only if the
   * NetworkRepository binding is scoped.
   */
  @Override
  public NetworkViewModel.Factory get() {
    return newInstance(networkRepositoryProvider.get());
  }

  public static NetworkViewModel_Factory_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider) {
    return new NetworkViewModel_Factory_Factory(networkRepositoryProvider);
  }

  public static NetworkViewModel.Factory newInstance(NetworkRepository networkRepository) {
    return new NetworkViewModel.Factory(networkRepository);
  }
}
