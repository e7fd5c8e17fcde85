package com.bribevan.core.network.error

/**
 * Indicates the server responded with a non-2xx HTTP status code.
 *
 * Inspect [code] to determine the class of error (e.g. 401 for auth, 429 for rate-limiting).
 */
class HttpNetworkException(
    val code: Int,
    cause: Throwable,
) : Exception(cause)
