/*
 * Wraps Retrofit calls of type Call<NetworkResult<T>>. The factory checks that type, the adapter
 * reports T as the body Retrofit converts, and NetworkResultCall runs the real call and maps its
 * outcome. Both execute and enqueue deliver a successful Retrofit Response whose body is Success
 * or a Failure, so errors reach callers as values. The remaining methods forward to the wrapped
 * call.
 */
package com.bribevan.androidradio.dagger

import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.error.HttpNetworkException
import com.bribevan.core.network.error.NetworkConnectionException
import com.bribevan.core.network.error.ParsingNetworkException
import com.bribevan.core.network.error.RequestTimeoutException
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import kotlinx.serialization.SerializationException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets the API's suspend functions return [NetworkResult]: a 2xx answer becomes
 * [NetworkResult.Success], a failure one of the [NetworkResult.Failure] kinds, never an exception.
 */
class NetworkResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its next adapter factory; a raw Call without a type
        // argument is refused here too.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        // A NetworkResult without a type argument is refused in the same way.
        if (getRawType(resultType) != NetworkResult::class.java || resultType !is ParameterizedType) return null
        // For Call<NetworkResult<User>>, the outer argument is NetworkResult<User> and the inner
        // one is User, which becomes bodyType.
        return NetworkResultCallAdapter<Any>(getParameterUpperBound(0, resultType))
    }

    private class NetworkResultCallAdapter<T : Any>(private val bodyType: Type) : CallAdapter<T, Call<NetworkResult<T>>> {
        /**
         * Retrofit picks the converter by this type, so the JSON is parsed as T and not as
         * NetworkResult.
         */
        override fun responseType(): Type = bodyType
        override fun adapt(call: Call<T>): Call<NetworkResult<T>> = NetworkResultCall(call, bodyType)
    }

    private class NetworkResultCall<T : Any>(
        private val delegate: Call<T>,
        private val bodyType: Type,
    ) : Call<NetworkResult<T>> {

        override fun enqueue(callback: Callback<NetworkResult<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Non-2xx replies also arrive through onResponse, and toResult turns them into
                    // HttpError.
                    callback.onResponse(this@NetworkResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Transport and conversion failures are passed on through onResponse as well,
                    // so the caller's onFailure is never called.
                    callback.onResponse(this@NetworkResultCall, Response.success(toFailure(t)))
                }
            })
        }

        override fun execute(): Response<NetworkResult<T>> = Response.success(
            try {
                // execute throws on I/O or conversion errors; the catch maps them the same way
                // enqueue does.
                toResult(delegate.execute())
            } catch (t: Throwable) {
                toFailure(t)
            },
        )

        @Suppress("UNCHECKED_CAST")
        private fun toResult(response: Response<T>): NetworkResult<T> {
            // For example, a 404 gives HttpError carrying code 404 and an HttpException built from
            // that response.
            if (!response.isSuccessful) {
                return NetworkResult.Failure.HttpError(HttpNetworkException(response.code(), HttpException(response)))
            }
            val body = response.body()
            return when {
                body != null -> NetworkResult.Success(body)
                // An empty answer is a success only where the API expects no body.
                bodyType == Unit::class.java -> NetworkResult.Success(Unit as T)
                else -> NetworkResult.Failure.ParsingError(ParsingNetworkException(IllegalStateException("Empty body")))
            }
        }

        /**
         * SocketTimeoutException is an IOException, so it must be matched before the IOException
         * case; anything else counts as a parsing error.
         */
        private fun toFailure(t: Throwable): NetworkResult.Failure = when (t) {
            is SocketTimeoutException -> NetworkResult.Failure.Timeout(RequestTimeoutException(t))
            is SerializationException -> NetworkResult.Failure.ParsingError(ParsingNetworkException(t))
            is IOException -> NetworkResult.Failure.NetworkConnectionError(NetworkConnectionException(t))
            else -> NetworkResult.Failure.ParsingError(ParsingNetworkException(t))
        }

        /**
         * The clone wraps a clone of the delegate, so the copy keeps the mapping and the bodyType.
         */
        override fun clone(): Call<NetworkResult<T>> = NetworkResultCall(delegate.clone(), bodyType)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
