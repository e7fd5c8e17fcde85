/*
 * Puts the full-size spinner in a dialog whose dismiss requests do nothing, so only leaving
 * composition closes it.
 */
package com.bribevan.androidradio.ui.composables.indicators

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun BlockingLoadingSpinner() {
    Dialog(
        onDismissRequest = { /*it blocks the screen*/ }
    ) {
        NonBlockingLoadingSpinner()
    }
}
