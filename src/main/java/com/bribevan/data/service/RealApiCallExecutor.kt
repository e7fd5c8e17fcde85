/*
 * Runs suspending API calls on the injected IO dispatcher and turns failures into typed outcomes.
 * execute logs each step and rethrows a failure as NoInternetConnection or
 * UnknownNetworkException. asApiResponse returns a Success or Failure value instead of throwing.
 * Both treat an exception as a connection problem when it, or its direct cause, is an IOException,
 * and both rethrow cancellation unchanged.
 */
package com.bribevan.data.service

import com.bribevan.data.ApiResponse
import com.bribevan.domain.Logger

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class RealApiCallExecutor(
    private val ioDispatcher: CoroutineDispatcher
) : ApiCallExecutor {

    @Throws(UnknownNetworkException::class, NoInternetConnection::class)
    override suspend fun <T> execute(operationName: String, block: suspend () -> T?): T? {
        return try {
            withContext(ioDispatcher) {
                Logger.d("$TAG - Executing $operationName ...")

                val result = block()

                Logger.d("$TAG - Successfully executed $operationName")
                result
            }
        } catch (e: CancellationException) {
            Logger.w("$TAG - Cancelled $operationName before completion")
            throw e
        } catch (e: Exception) {
            Logger.e("$TAG - Error executing $operationName", e)
            // Only one cause level is checked: a wrapper whose direct cause is an IOException
            // counts, but a deeper one does not.
            if (e is IOException || (e.cause is IOException)) {
                // IO failures are reported as a missing internet connection
                throw NoInternetConnection()
            } else {
                throw UnknownNetworkException("Error executing $operationName", e)
            }
        }
    }

    override suspend fun <T : Any> asApiResponse(
        block: suspend () -> T
    ): ApiResponse<T> {
        return try {
            withContext(ioDispatcher) {
                ApiResponse.Success(block())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e is IOException || (e.cause is IOException)) {
                ApiResponse.Failure.NoInternetConnection
            } else {
                // Only unknown errors are reported as non-fatal, while IO failures are returned
                // without a report.
                Logger.nonFatal(
                    Throwable("Error executing API call", e)
                )
                ApiResponse.Failure.UnknownError(e)
            }
        }
    }
}

private const val TAG = "BribeVanAPI"
