/*
 * Builds StoryDownloadRepository instances for Dagger. The constructor and create only keep the
 * two providers. Each call to get resolves a Context and a CoroutineDispatcher from them and
 * passes both to newInstance, which calls the repository constructor, so every get returns a new
 * repository. Callers that already hold both values can call newInstance directly and skip the
 * providers.
 */
package com.bribevan.androidradio.dubsmash;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class StoryDownloadRepository_Factory implements Factory<StoryDownloadRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public StoryDownloadRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public StoryDownloadRepository get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static StoryDownloadRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new StoryDownloadRepository_Factory(contextProvider, ioDispatcherProvider);
  }

  public static StoryDownloadRepository newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new StoryDownloadRepository(context, ioDispatcher);
  }
}
