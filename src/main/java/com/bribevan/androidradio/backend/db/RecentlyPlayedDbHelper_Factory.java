/*
 * Supplies RecentlyPlayedDbHelper objects through Dagger. get takes a Context from the stored
 * provider and passes it to newInstance, which calls the constructor, so every get call returns a
 * new helper and never reuses one.
 */
package com.bribevan.androidradio.backend.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentlyPlayedDbHelper_Factory implements Factory<RecentlyPlayedDbHelper> {
  private final Provider<Context> contextProvider;

  public RecentlyPlayedDbHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecentlyPlayedDbHelper get() {
    return newInstance(contextProvider.get());
  }

  public static RecentlyPlayedDbHelper_Factory create(Provider<Context> contextProvider) {
    return new RecentlyPlayedDbHelper_Factory(contextProvider);
  }

  public static RecentlyPlayedDbHelper newInstance(Context context) {
    return new RecentlyPlayedDbHelper(context);
  }
}
