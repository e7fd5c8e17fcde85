package com.bribevan.androidradio.common

/** The outcome of one call to the server: its data, or the exception that ended it. */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val exception: Exception) : APIResult<Nothing>()
}
