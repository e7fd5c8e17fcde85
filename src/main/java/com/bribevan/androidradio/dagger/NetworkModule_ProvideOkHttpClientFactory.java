/*
 * Supplies the OkHttpClient. get() resolves the context and both interceptors, then passes them
 * with the stored NetworkModule to the static provideOkHttpClient. That method builds the client
 * through the module and refuses a null result.
 */
package com.bribevan.androidradio.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory
implements Factory<OkHttpClient> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    private final Provider<Context> contextProvider;

    /**
     * The two interceptors share one type and are told apart only by position, so swapping the
     * arguments to create or the constructor compiles but swaps their roles.
     */
    private final Provider<Interceptor> hostInterceptorProvider;

    /**
     * Received second among the interceptors, after the host interceptor.
     */
    private final Provider<Interceptor> locationInterceptorProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
        Provider<Context> contextProvider, Provider<Interceptor> hostInterceptorProvider,
        Provider<Interceptor> locationInterceptorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.hostInterceptorProvider = hostInterceptorProvider;
        this.locationInterceptorProvider = locationInterceptorProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
        Provider<Context> contextProvider, Provider<Interceptor> hostInterceptorProvider,
        Provider<Interceptor> locationInterceptorProvider) {
        return new NetworkModule_ProvideOkHttpClientFactory(module, contextProvider,
            hostInterceptorProvider, locationInterceptorProvider
        );
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance, Context context,
        Interceptor hostInterceptor, Interceptor locationInterceptor) {
        // Throws NullPointerException if the module returns no client.
        return Preconditions.checkNotNullFromProvides(
            instance.provideOkHttpClient(context, hostInterceptor, locationInterceptor));
    }

    @Override
    public OkHttpClient get() {
        // All three providers are resolved on every call, in argument order, before the module
        // builds the client.
        return provideOkHttpClient(module, contextProvider.get(), hostInterceptorProvider.get(),
            locationInterceptorProvider.get()
        );
    }

}
