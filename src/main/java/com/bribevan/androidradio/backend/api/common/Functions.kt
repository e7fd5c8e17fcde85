/*
 * Runs a suspend operation and turns its outcome into an APIResult, logging start, success and
 * failure under the caller's tag.
 */
package com.bribevan.androidradio.backend.api.common

import com.bribevan.androidradio.common.APIResult
import com.bribevan.domain.Logger
import java.util.concurrent.CancellationException

internal suspend fun <T> call(tag: String, operationName: String, block: suspend () -> T): APIResult<T> {
    Logger.d("Executing \"$operationName\"", tag = tag)
    return try {
        val result = block()
        Logger.d("Successfully executed: \"$operationName\".", tag = tag)
        APIResult.Success(result)
    } catch (ex: CancellationException) {
        // On the JVM, coroutine cancellation arrives as this type, so this branch must precede the
        // generic Exception catch.
        Logger.e("Cancelled: \"$operationName\" before completion.", tag = tag)
        // Rethrow so that cancellation is not swallowed as an error result.
        throw ex
    } catch (ex: Exception) {
        Logger.e("Error executing '$operationName'. Error=$ex", ex, tag = tag)
        // The original exception is kept as the cause.
        APIResult.Error(RJNetworkException("Error executing $operationName", ex))
    }
}
