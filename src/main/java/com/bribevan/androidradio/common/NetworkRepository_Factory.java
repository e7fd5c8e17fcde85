/*
 * Creates the NetworkRepository for Dagger from a Context, the main dispatcher and a
 * CoroutineScope. get() reads all three providers each time it is called.
 */
package com.bribevan.androidradio.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkRepository_Factory implements Factory<NetworkRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public NetworkRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public NetworkRepository get() {
    return newInstance(contextProvider.get(), mainDispatcherProvider.get(), scopeProvider.get());
  }

  public static NetworkRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new NetworkRepository_Factory(contextProvider, mainDispatcherProvider, scopeProvider);
  }

  /**
   * The declared return type is NetworkRepository, but the object built is always a
   * RealNetworkRepository. This is where the concrete class behind that type is chosen, so
   * changing it here changes it for every injection that goes through this factory.
   */
  public static NetworkRepository newInstance(Context context,
      CoroutineDispatcher mainDispatcher, CoroutineScope scope) {
    return new RealNetworkRepository(context, mainDispatcher, scope);
  }
}
