package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Stable

/**
 * A dialog to show, with the callback that clears it. Like SingleActionState, dismiss() forwards to
 * the callback supplied at construction.
 */
@Stable
class DialogState<T : Any>(val dialog: T, private val onDismiss: () -> Unit = {}) {
    fun dismiss() {
        onDismiss()
    }
}
