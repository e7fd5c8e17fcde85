/*
 * Pairs a toggle's label and state with its change callback.
 */
package com.bribevan.core.ui.preference

data class SwitchablePreference(
    val name: String,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit
)
