package com.bribevan.core.network.error

/** Indicates the socket timed out during connect, read, or write. */
class RequestTimeoutException(
    cause: Throwable,
) : Exception(cause)
