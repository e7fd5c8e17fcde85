/*
 * Supplies the AmazonWebService. get() resolves the Retrofit provider and passes the result, with
 * the stored NetworkModule, to the static provideAmazonWebService. That method calls the module
 * and rejects a null result.
 */
package com.bribevan.androidradio.dagger;

import com.bribevan.androidradio.backend.AmazonWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAmazonWebServiceFactory
implements Factory<AmazonWebService> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    /**
     * Resolved on every get(), so any reuse depends on the provider passed in.
     */
    private final Provider<Retrofit> retrofitProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideAmazonWebServiceFactory(NetworkModule module,
        Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideAmazonWebServiceFactory create(NetworkModule module,
        Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideAmazonWebServiceFactory(module, retrofitProvider);
    }

    public static AmazonWebService provideAmazonWebService(NetworkModule instance,
        Retrofit retrofit) {
        // Throws NullPointerException if the module method returns null rather than passing null
        // on.
        return Preconditions
            .checkNotNullFromProvides(instance.provideAmazonWebService(retrofit));
    }

    @Override
    public AmazonWebService get() {
        return provideAmazonWebService(module, retrofitProvider.get());
    }

}
