/*
 * Builds a MyMusicDbHelper for Dagger: each get() reads a Context from the provider and hands it
 * to newInstance, so every call yields a new helper.
 */
package com.bribevan.androidradio.backend.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyMusicDbHelper_Factory implements Factory<MyMusicDbHelper> {
  private final Provider<Context> contextProvider;

  public MyMusicDbHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyMusicDbHelper get() {
    return newInstance(contextProvider.get());
  }

  public static MyMusicDbHelper_Factory create(Provider<Context> contextProvider) {
    return new MyMusicDbHelper_Factory(contextProvider);
  }

  /**
   * Builds the helper straight from a Context, with no provider involved.
   */
  public static MyMusicDbHelper newInstance(Context context) {
    return new MyMusicDbHelper(context);
  }
}
