package com.bribevan.core.network.error

/** Indicates the response body could not be deserialised into the expected type. */
class ParsingNetworkException(
    cause: Throwable,
) : Exception(cause)
