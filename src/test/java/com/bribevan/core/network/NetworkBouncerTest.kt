/*
 * Checks how RealNetworkBouncer sorts a block's outcome into NetworkResult. A success is wrapped,
 * known exception types become typed failures, and an IllegalStateException propagates. It also
 * checks that the older RealApiCallExecutor builds and maps an IOException.
 */
package com.bribevan.core.network

import com.bribevan.core.network.internal.RealNetworkBouncer
import com.bribevan.data.ApiResponse
import com.bribevan.data.service.RealApiCallExecutor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

class NetworkBouncerTest {
    /**
     * With Dispatchers.Unconfined, the block runs on runBlocking's thread.
     */
    private val bouncer: NetworkBouncer = RealNetworkBouncer(ioDispatcher = Dispatchers.Unconfined)

    /**
     * Runs a block that only throws and returns the bouncer's result.
     */
    private fun failureOf(error: Exception): NetworkResult<String> = runBlocking { bouncer<String> { throw error } }

    @Test
    fun blockOutcomesAreClassified() = runBlocking {
        assertEquals(NetworkResult.Success("ok"), bouncer { "ok" })
        // SocketTimeoutException is an IOException, yet it maps to Timeout rather than the
        // NetworkConnectionError that a plain IOException gets.
        assertTrue(failureOf(SocketTimeoutException()) is NetworkResult.Failure.Timeout)
        // A 404 error Response with an empty body; the failure keeps the HttpException, so its
        // code can be read back.
        val http = failureOf(HttpException(Response.error<String>(404, "".toResponseBody())))
        assertEquals(404, (http as NetworkResult.Failure.HttpError).cause.code)
        assertTrue(failureOf(SerializationException("bad")) is NetworkResult.Failure.ParsingError)
        assertTrue(failureOf(IOException("down")) is NetworkResult.Failure.NetworkConnectionError)
        // A CancellationException thrown by the block itself, with no coroutine cancelled, comes
        // back as a failure instead of propagating.
        assertTrue(failureOf(CancellationException("rogue")) is NetworkResult.Failure.UnexpectedCancellation)
    }

    /**
     * The test passes only if the exception propagates out of the bouncer.
     */
    @Test(expected = IllegalStateException::class)
    fun programmingErrorsAreRethrown() {
        failureOf(IllegalStateException("bug"))
    }

    @Test
    fun theOlderApiCallExecutorCanBeBuiltAndMapsIoFailures() = runBlocking {
        val executor = RealApiCallExecutor(Dispatchers.Unconfined)
        assertEquals("ok", executor.execute("ping") { "ok" })
        // An IOException thrown in the block maps to NoInternetConnection.
        assertEquals(ApiResponse.Failure.NoInternetConnection, executor.asApiResponse<String> { throw IOException("down") })
    }
}
