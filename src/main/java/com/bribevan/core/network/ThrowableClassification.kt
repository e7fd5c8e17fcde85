package com.bribevan.core.network

import java.io.IOException

// True when this throwable or its direct cause is an I/O failure
fun Throwable.isConnectionFailure(): Boolean =
    isTransportException(this) || cause?.let(::isTransportException) == true

private fun isTransportException(throwable: Throwable): Boolean {
    // Any IOException subtype counts, including SocketTimeoutException.
    return throwable is IOException
}
