/*
 * Supplies SyncDbHelper instances to Dagger; the Context provider is kept and only read when get()
 * runs, never at construction or in create.
 */
package com.bribevan.androidradio.backend.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncDbHelper_Factory implements Factory<SyncDbHelper> {
  private final Provider<Context> contextProvider;

  public SyncDbHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncDbHelper get() {
    // Each call builds a fresh helper; no instance is cached here.
    return newInstance(contextProvider.get());
  }

  public static SyncDbHelper_Factory create(Provider<Context> contextProvider) {
    return new SyncDbHelper_Factory(contextProvider);
  }

  public static SyncDbHelper newInstance(Context context) {
    return new SyncDbHelper(context);
  }
}
