/*
 * Immutable value for one menu row, in which iconUrl is the only optional field.
 */
package com.bribevan.androidradio.ui.composables.sections

data class MenuRowItem(
    val id: String,
    val title: String,
    val iconUrl: String?,
)
