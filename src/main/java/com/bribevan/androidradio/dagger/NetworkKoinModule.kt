/*
 * Koin definitions for the current API. Each single is built on its first request and is then
 * shared.
 */
package com.bribevan.androidradio.dagger

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.data.service.BribeVanAPI
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The current API's client: one OkHttpClient, Retrofit on the base-URL setting, BribeVanAPI. */
val networkClientKoinModule = module {
    single {
        val pref = get<PreferenceSettingsManager>()
        // Both interceptors read the same settings object.
        buildOkHttpClient(androidContext(), HostInterceptor(pref), LocationInterceptor(pref))
    }
    // The base URL is read once here; later setting changes reach requests only through
    // HostInterceptor.
    single { buildApiRetrofit(get(), get<PreferenceSettingsManager>().baseUrl, get()) }
    single<BribeVanAPI> { get<retrofit2.Retrofit>().create(BribeVanAPI::class.java) }
}
