/*
 * Supplies a PlayerServiceConnection through Dagger by calling providePlayerServiceConnection on
 * the ApplicationModule singleton INSTANCE. It passes the Context taken from the stored provider.
 * get resolves that Context on each call and forwards to the static method, which also rejects a
 * null result from the module.
 */
package com.bribevan.androidradio.dagger;

import android.content.Context;

import com.bribevan.androidradio.media.PlayerServiceConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlayerServiceConnectionFactory implements Factory<PlayerServiceConnection> {
  private final Provider<Context> appContextProvider;

  public ApplicationModule_ProvidePlayerServiceConnectionFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PlayerServiceConnection get() {
    return providePlayerServiceConnection(appContextProvider.get());
  }

  public static ApplicationModule_ProvidePlayerServiceConnectionFactory create(
      Provider<Context> appContextProvider) {
    return new ApplicationModule_ProvidePlayerServiceConnectionFactory(appContextProvider);
  }

  public static PlayerServiceConnection providePlayerServiceConnection(Context appContext) {
    // If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
    // carrying the given message, so null is never handed to an injection site.
    return Preconditions.checkNotNull(ApplicationModule.INSTANCE.providePlayerServiceConnection(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
