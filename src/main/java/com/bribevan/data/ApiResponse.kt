package com.bribevan.data

import com.bribevan.domain.model.AsyncResult
import com.bribevan.domain.model.AsyncResult.Data
import com.bribevan.domain.model.AsyncResult.NetworkError

/**
 * The outcome of one API call run through [com.bribevan.data.service.ApiCallExecutor.asApiResponse]:
 * its payload, or the failure that ended it.
 */
sealed interface ApiResponse<out T : Any> {
    data class Success<out T : Any>(val data: T) : ApiResponse<T>

    sealed interface Failure : ApiResponse<Nothing> {
        /** An IOException ended the call. */
        data object NoInternetConnection : Failure

        data class UnknownError(val exception: Exception) : Failure
    }
}

/**
 * Maps this network [ApiResponse] to a domain [AsyncResult], transforming the success payload
 * from [Api] to [Result] via [map].
 */
inline fun <Api : Any, Result : Any, Error : Any> ApiResponse<Api>.toAsyncResult(
    map: (Api) -> Result
): AsyncResult<Result, Error> = when (this) {
    is ApiResponse.Success -> Data(map(data))

    // The UnknownError's exception is dropped here, so domain callers only see the generic Network
    // error.
    ApiResponse.Failure.NoInternetConnection -> NetworkError.NoInternetConnection
    is ApiResponse.Failure.UnknownError -> NetworkError.Network
}
