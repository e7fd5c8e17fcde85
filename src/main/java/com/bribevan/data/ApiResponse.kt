package com.bribevan.data

import com.bribevan.domain.model.AsyncResult
import com.bribevan.domain.model.AsyncResult.Data
import com.bribevan.domain.model.AsyncResult.NetworkError

/**
 * Maps this network [ApiResponse] to a domain [AsyncResult], transforming the success payload
 * from [Api] to [Result] via [map].
 */
inline fun <Api, Result, Error> ApiResponse<Api>.toAsyncResult(
    map: (Api) -> Result
): AsyncResult<Result, Error> = when (this) {
    is ApiResponse.Success -> Data(map(data))

    // The UnknownError's exception is dropped here, so domain callers only see the generic Network
    // error.
    ApiResponse.Failure.NoInternetConnection -> NetworkError.NoInternetConnection
    is ApiResponse.Failure.UnknownError -> NetworkError.Network
}
