/*
 * Retrofit service with a single suspend GET that fetches the app config from a full URL,
 * defaulting to REQUEST_CONFIG_URL.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.model.ConfigResponse
import retrofit2.http.GET
import retrofit2.http.Url

interface AmazonWebService {
    @GET
    suspend fun requestConfig(
        @Url url: String = REQUEST_CONFIG_URL,
    ): ConfigResponse
}

const val REQUEST_CONFIG_URL =
    "https://config.example/app/config/android/config-25.json"
