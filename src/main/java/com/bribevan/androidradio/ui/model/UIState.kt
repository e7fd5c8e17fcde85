/*
 * Models a screen's state as loading, an error with an optional message and connectivity flag, or
 * success holding data.
 */
package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Stable

sealed class UIState<out T> {
    object Loading : UIState<Nothing>()

    @Stable
    data class Error(
        val message: String? = null,
        val hasNoInternetConnection: Boolean = false
    ) : UIState<Nothing>()

    @Stable
    data class Success<T : Any>(val data: T) : UIState<T>()
}
