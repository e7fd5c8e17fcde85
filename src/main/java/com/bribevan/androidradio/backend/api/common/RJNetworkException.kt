package com.bribevan.androidradio.backend.api.common

/** A failed server call, with the error that ended it. */
class RJNetworkException(message: String, cause: Exception) : Exception(message, cause)
