/*
 * Supplies BribeVanService. get() resolves the Retrofit provider and passes the result, with the
 * stored NetworkModule, to the static provideRJService. That method calls the module's
 * provideRJService and checks the result is not null.
 */
package com.bribevan.androidradio.dagger;

import com.bribevan.androidradio.backend.BribeVanService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRJServiceFactory implements Factory<BribeVanService> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    /**
     * Resolved on each get(); reuse of one Retrofit depends on the provider supplied.
     */
    private final Provider<Retrofit> retrofitProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideRJServiceFactory(NetworkModule module,
        Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideRJServiceFactory create(NetworkModule module,
        Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideRJServiceFactory(module, retrofitProvider);
    }

    public static BribeVanService provideRJService(NetworkModule instance, Retrofit retrofit) {
        // A null service from the module throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideRJService(retrofit));
    }

    @Override
    public BribeVanService get() {
        return provideRJService(module, retrofitProvider.get());
    }

}
