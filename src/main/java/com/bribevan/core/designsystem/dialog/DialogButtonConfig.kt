/*
 * Pairs a dialog button's label with the action its click runs.
 */
package com.bribevan.core.designsystem.dialog

data class DialogButtonConfig(
    val text: String,
    val onClick: () -> Unit,
)
