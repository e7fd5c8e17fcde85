package com.bribevan.androidradio.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ApplicationModule.provideAppContext. The context is resolved on each get(); any
 * caching comes from the component's DoubleCheck.
 */
public final class ApplicationModule_ProvideAppContextFactory implements Factory<Context> {

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideAppContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Context get() {
        return provideAppContext(contextProvider.get());
    }

    public static ApplicationModule_ProvideAppContextFactory create(Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideAppContextFactory(contextProvider);
    }

    public static Context provideAppContext(Context context) {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAppContext(context));
    }

}
