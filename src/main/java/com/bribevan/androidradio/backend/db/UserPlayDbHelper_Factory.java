/*
 * Creates UserPlayDbHelper objects from a Context provider. get fetches a context on each call,
 * and newInstance builds a new helper with it, so no helper is reused here.
 */
package com.bribevan.androidradio.backend.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPlayDbHelper_Factory implements Factory<UserPlayDbHelper> {
  private final Provider<Context> contextProvider;

  public UserPlayDbHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPlayDbHelper get() {
    return newInstance(contextProvider.get());
  }

  public static UserPlayDbHelper_Factory create(Provider<Context> contextProvider) {
    return new UserPlayDbHelper_Factory(contextProvider);
  }

  public static UserPlayDbHelper newInstance(Context context) {
    return new UserPlayDbHelper(context);
  }
}
