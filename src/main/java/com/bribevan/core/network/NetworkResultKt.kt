package com.bribevan.core.network

/**
 * Exhaustive over the sealed Failure subtypes, so adding one stops this compiling.
 */
fun NetworkResult.Failure.describe(): String =
    when (this) {
        is NetworkResult.Failure.HttpError -> "HttpError ${cause.code}"
        is NetworkResult.Failure.NetworkConnectionError -> "NetworkConnectionError"
        is NetworkResult.Failure.Timeout -> "Timeout"
        is NetworkResult.Failure.ParsingError -> "ParsingError"
        is NetworkResult.Failure.UnexpectedCancellation -> "UnexpectedCancellation"
    }
