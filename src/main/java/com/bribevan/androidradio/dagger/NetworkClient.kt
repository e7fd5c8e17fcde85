package com.bribevan.androidradio.dagger

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

private const val HTTP_CACHE_BYTES = 10L * 1024 * 1024
private const val TIMEOUT_SECONDS = 30L

/** The one HTTP client of the app: location first, then the host and the device token. */
fun buildOkHttpClient(context: Context, hostInterceptor: Interceptor, locationInterceptor: Interceptor): OkHttpClient =
    OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "http"), HTTP_CACHE_BYTES))
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(locationInterceptor)
        .addInterceptor(hostInterceptor)
        .build()

/**
 * Retrofit for the current API (data/service/BribeVanAPI): kotlinx serialization models, answers
 * wrapped in NetworkResult.
 */
fun buildApiRetrofit(okHttpClient: OkHttpClient, baseUrl: String, json: Json): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(okHttpClient)
    .addCallAdapterFactory(NetworkResultCallAdapterFactory())
    .addConverterFactory(json.asConverterFactory("application/json; charset=UTF-8".toMediaType()))
    .build()
