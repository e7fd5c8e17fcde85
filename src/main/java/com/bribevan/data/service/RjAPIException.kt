/*
 * Exception that wraps a caught exception and names the failed operation in its message.
 */
package com.bribevan.data.service

class RjAPIException(operation: String, caughtException: Exception) :
    Exception("Exception while performing: $operation", caughtException)
