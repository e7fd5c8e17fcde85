/*
 * Supplies a Picasso instance to Dagger by taking a Context from the injected provider and passing
 * it to ApplicationModule.INSTANCE.providePicasso. The static create and providePicasso methods
 * let the same work run without first holding a factory instance.
 */
package com.bribevan.androidradio.dagger;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidePicassoFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Picasso get() {
    // Nothing is cached here, so every get() fetches a Context and calls the module method again.
    return providePicasso(contextProvider.get());
  }

  public static ApplicationModule_ProvidePicassoFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidePicassoFactory(contextProvider);
  }

  public static Picasso providePicasso(Context context) {
    // A null result from the module becomes a NullPointerException with this message instead of
    // being passed on.
    return Preconditions.checkNotNull(ApplicationModule.INSTANCE.providePicasso(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
