/*
 * Represents an async operation as fetching, loaded data, a typed operation error, or a network
 * failure.
 */
package com.bribevan.domain.model

sealed interface AsyncResult<out T : Any, out E : Any> {
    data object Fetching : AsyncResult<Nothing, Nothing>
    data class Data<out T : Any>(val data: T) : AsyncResult<T, Nothing>
    data class OperationError<out E : Any>(val error: E) : AsyncResult<Nothing, E>

    /**
     * Nothing parameters plus covariance let these fit any AsyncResult type.
     */
    sealed interface NetworkError : AsyncResult<Nothing, Nothing> {
        data class ApiError(
            val errorMessage: String?
        ) : NetworkError
        data object Network : NetworkError
        data object NoInternetConnection : NetworkError
    }
}
