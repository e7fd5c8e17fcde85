package com.bribevan.core.network

/**
 * Executes a network-bound suspend block and wraps its outcome in a [NetworkResult].
 */
interface NetworkBouncer {
    /**
     * @param block       The suspend network operation
     * @return            Typed [NetworkResult] for exhaustive `when()` matching
     */
    suspend operator fun <T : Any> invoke(
        block: suspend () -> T,
    ): NetworkResult<T>
}
