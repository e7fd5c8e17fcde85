package com.bribevan.androidradio.dagger

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request to the server that the base-URL setting names at the time of the call, so a
 * changed setting takes effect without a new client, and signs it with the stored device token.
 */
class HostInterceptor(private val pref: PreferenceSettingsManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val base = pref.baseUrl.toHttpUrl()
        val url = request.url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .build()
        val builder = request.newBuilder().url(url)
        val token = pref.deviceToken
        if (token != null && request.header(AUTHORIZATION) == null) {
            builder.header(AUTHORIZATION, "Bearer $token")
        }
        return chain.proceed(builder.build())
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
