package com.bribevan.androidradio.ui.composables.dialog

/**
 * Configuration of a dialog button
 *
 * @param text Text to be displayed in a dialog button
 * @param onClick The callback to be invoked when this button is clicked
 */
data class DialogButtonConfig(
    val text: String,
    val onClick: () -> Unit
)
