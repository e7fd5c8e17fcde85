/*
 * Holds a loading, error or success result; Loading and Error are typed Nothing, so they fit any
 * Task.
 */
package com.bribevan.androidradio.backend.api.common

sealed class Task<out T> {
    object Loading : Task<Nothing>()

    data class Error(
        val throwable: Throwable,
        val message: String? = null,
    ) : Task<Nothing>()

    data class Success<T : Any>(
        val data: T,
    ) : Task<T>()
}
