/*
 * Thrown by execute to wrap a non-IO failure with its operation name.
 */
package com.bribevan.data.service

class UnknownNetworkException(message: String, caughtException: Exception) :
    Exception(message, caughtException)
