package com.bribevan.androidradio.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ApplicationModule.provideSharedPreferences. The context is resolved on each get(); any
 * caching comes from the component's DoubleCheck.
 */
public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return provideSharedPreferences(contextProvider.get());
    }

    public static ApplicationModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideSharedPreferencesFactory(contextProvider);
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        // A null result from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSharedPreferences(context));
    }

}
