/*
 * Provides the Dagger graph's network stack in dependency order: two interceptors over the
 * settings, the client that combines them, Moshi and its converter, a Retrofit built from client
 * and converter, and two services created from that Retrofit. Each binding is @Singleton, so the
 * component builds it once.
 */
package com.bribevan.androidradio.dagger

import android.content.Context
import com.bribevan.androidradio.backend.AmazonWebService
import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The HTTP client of the Dagger graph and the older services made from it (see
 * DaggerApplicationComponent). The current API's client is built from the same pieces in
 * NetworkClient.kt.
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    @Named("host")
    fun provideHostInterceptor(pref: PreferenceSettingsManager): Interceptor = HostInterceptor(pref)

    @Provides
    @Singleton
    @Named("location")
    fun provideLocationInterceptor(pref: PreferenceSettingsManager): Interceptor = LocationInterceptor(pref)

    /**
     * The client is built through buildOkHttpClient, so it shares the process-wide disk cache and
     * the interceptor order with the Koin client.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        context: Context,
        @Named("host") hostInterceptor: Interceptor,
        @Named("location") locationInterceptor: Interceptor,
    ): OkHttpClient = buildOkHttpClient(context, hostInterceptor, locationInterceptor)

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    @Provides
    @Singleton
    fun provideMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)

    /**
     * The base URL comes from settings at first creation; HostInterceptor still replaces the
     * scheme, host and port on every request.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        preferenceSettingsManager: PreferenceSettingsManager,
    ): Retrofit = Retrofit.Builder()
        .baseUrl(preferenceSettingsManager.baseUrl)
        .client(okHttpClient)
        .addConverterFactory(moshiConverterFactory)
        .build()

    /**
     * Both services come from the same Retrofit, so they share its client and Moshi converter.
     */
    @Provides
    @Singleton
    fun provideAmazonWebService(retrofit: Retrofit): AmazonWebService = retrofit.create(AmazonWebService::class.java)

    @Provides
    @Singleton
    fun provideRJService(retrofit: Retrofit): BribeVanService = retrofit.create(BribeVanService::class.java)
}
