package com.bribevan.androidradio.dagger;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds Moshi through the module on each get(). The component caches the result.
 */
public final class NetworkModule_ProvideMoshiFactory implements Factory<Moshi> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideMoshiFactory(NetworkModule module) {
        this.module = module;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideMoshiFactory create(NetworkModule module) {
        return new NetworkModule_ProvideMoshiFactory(module);
    }

    public static Moshi provideMoshi(NetworkModule instance) {
        // A null Moshi from the module raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
    }

    @Override
    public Moshi get() {
        return provideMoshi(module);
    }

}
