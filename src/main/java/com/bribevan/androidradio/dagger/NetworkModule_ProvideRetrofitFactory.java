/*
 * Supplies the Retrofit instance. get() resolves the OkHttp client, the Moshi converter factory
 * and the settings manager, then hands them with the stored NetworkModule to the static
 * provideRetrofit. That method builds Retrofit through the module and rejects null. Retrofit
 * depends on all three inputs, so their providers must already exist when this factory is created.
 */
package com.bribevan.androidradio.dagger;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {

    //~ Instance fields ----------------------------------------------------------------------------

    private final NetworkModule module;

    /**
     * The client carries the interceptors built in the component, so Retrofit requests pass
     * through them.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

    /**
     * Passed to the module along with the client and converter; what the module reads from it is
     * decided there.
     */
    private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

    //~ Constructor --------------------------------------------------------------------------------

    public NetworkModule_ProvideRetrofitFactory(NetworkModule module,
        Provider<OkHttpClient> okHttpClientProvider,
        Provider<MoshiConverterFactory> moshiConverterFactoryProvider,
        Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.moshiConverterFactoryProvider = moshiConverterFactoryProvider;
        this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
        Provider<OkHttpClient> okHttpClientProvider,
        Provider<MoshiConverterFactory> moshiConverterFactoryProvider,
        Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
        return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider,
            moshiConverterFactoryProvider, preferenceSettingsManagerProvider
        );
    }

    public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
        MoshiConverterFactory moshiConverterFactory,
        PreferenceSettingsManager preferenceSettingsManager) {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(
            instance.provideRetrofit(okHttpClient, moshiConverterFactory, preferenceSettingsManager
            ));
    }

    @Override
    public Retrofit get() {
        // Providers are resolved in argument order on every call, with no caching of the result
        // here.
        return provideRetrofit(module, okHttpClientProvider.get(), moshiConverterFactoryProvider.get(
                ), preferenceSettingsManagerProvider.get()
        );
    }

}
