package com.bribevan.androidradio.dagger

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the user's last known location (latitude, longitude) to each request's query when the
 * settings hold one, so the server can answer with nearby content such as events.
 */
class LocationInterceptor(private val pref: PreferenceSettingsManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val latitude = pref.latitude
        val longitude = pref.longitude
        if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty() || request.url.queryParameter(LATITUDE) != null) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder()
            .addQueryParameter(LATITUDE, latitude)
            .addQueryParameter(LONGITUDE, longitude)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    private companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
    }
}
