package com.bribevan.data.service

import com.bribevan.data.ApiResponse

@Deprecated("Use com.bribevan.core.network.NetworkBouncer instead")
internal interface ApiCallExecutor {

    /**
     * Returns failures as ApiResponse.Failure values instead of throwing, unlike execute.
     */
    suspend fun <T : Any> asApiResponse(block: suspend () -> T): ApiResponse<T>

    /**
     * Executes a suspending API call, and maps [IOException] to [NoInternetConnection]
     * @throws NoInternetConnection if [IOException] was thrown during execution
     * @throws UnknownNetworkException if some other exception was thrown during execution
     */
    @Throws(UnknownNetworkException::class, NoInternetConnection::class)
    suspend fun <T> execute(
        operationName: String,
        block: suspend () -> T?
    ): T?
}
