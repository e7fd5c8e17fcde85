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
