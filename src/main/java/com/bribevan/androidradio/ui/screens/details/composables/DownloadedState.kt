/*
 * Pairs a downloaded flag with the action to run on click.
 */
package com.bribevan.androidradio.ui.screens.details.composables

data class DownloadedState(
    val downloaded: Boolean,
    val onClick: () -> Unit,
)
