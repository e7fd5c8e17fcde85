/*
 * Dagger's factory for NetworkModule.provideMoshiConverterFactory. It keeps the module and a Moshi
 * provider and passes the Moshi to the module's method.
 */
package com.bribevan.androidradio.dagger;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the Moshi converter from the Moshi provider on each get(). The component caches the
 * result.
 */
public final class NetworkModule_ProvideMoshiConverterFactoryFactory
implements Factory<MoshiConverterFactory> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    /**
     * This is a Provider rather than a Moshi, so Moshi is looked up only when get runs.
     */
    private final Provider<Moshi> moshiProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideMoshiConverterFactoryFactory(NetworkModule module,
        Provider<Moshi> moshiProvider) {
        this.module = module;
        this.moshiProvider = moshiProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideMoshiConverterFactoryFactory create(NetworkModule module,
        Provider<Moshi> moshiProvider) {
        // Each call makes a new factory, unlike the no-input factories that share a single
        // instance.
        return new NetworkModule_ProvideMoshiConverterFactoryFactory(module, moshiProvider);
    }

    /**
     * Callers that already hold a module and a Moshi can use this without a factory instance.
     */
    public static MoshiConverterFactory provideMoshiConverterFactory(NetworkModule instance,
        Moshi moshi) {
        // A null converter from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideMoshiConverterFactory(moshi));
    }

    @Override
    public MoshiConverterFactory get() {
        // If the Moshi provider is cached, every call passes the same Moshi to the module.
        return provideMoshiConverterFactory(module, moshiProvider.get());
    }

}
