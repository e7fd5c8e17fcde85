/*
 * Bundles what SelectablePreference needs to draw one selectable row.
 */
package com.bribevan.core.ui.preference

data class SelectablePreferenceState(
    val name: String,
    val selected: Boolean,
    val onClick: () -> Unit,
)
