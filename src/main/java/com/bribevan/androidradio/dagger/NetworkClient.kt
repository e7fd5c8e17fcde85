package com.bribevan.androidradio.dagger

import android.content.Context
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

private const val HTTP_CACHE_BYTES = 10L * 1024 * 1024
private const val TIMEOUT_SECONDS = 30L

private var sharedHttpCache: Cache? = null

/** One disk cache per process for the "http" directory, shared by every client built here. */
@Synchronized
private fun httpCache(context: Context): Cache =
    sharedHttpCache ?: Cache(File(context.cacheDir, "http"), HTTP_CACHE_BYTES).also { sharedHttpCache = it }

/** The one HTTP client of the app: location first, then the host and the device token. */
fun buildOkHttpClient(context: Context, hostInterceptor: Interceptor, locationInterceptor: Interceptor): OkHttpClient =
    OkHttpClient.Builder()
        .cache(httpCache(context))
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
    .addConverterFactory(FilePartConverterFactory)
    .addConverterFactory(json.asConverterFactory("application/json; charset=UTF-8".toMediaType()))
    .build()

/** Sends a File part (a playlist's new photo, BribeVanAPI.updateMp3PlaylistWithPhoto) as the image's bytes. */
private object FilePartConverterFactory : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? =
        if (type == File::class.java) Converter<File, RequestBody> { it.asRequestBody("image/*".toMediaType()) } else null
}
