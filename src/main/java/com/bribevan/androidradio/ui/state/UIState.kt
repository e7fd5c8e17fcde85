/*
 * Represents a screen's state as loading, a successful result carrying data, or an error with an
 * optional message and offline flag.
 */
package com.bribevan.androidradio.ui.state

sealed class UIState<out T : Any> {

    object Loading : UIState<Nothing>()

    data class Success<T : Any>(
        val data: T
    ) : UIState<T>()

    data class Error(
        val message: String? = null,
        val hasNoInternetConnection: Boolean = false
    ) : UIState<Nothing>()
}
