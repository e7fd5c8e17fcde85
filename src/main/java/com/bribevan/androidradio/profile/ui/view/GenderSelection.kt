/*
 * Pairs a display label with an integer value for one gender choice.
 */
package com.bribevan.androidradio.profile.ui.view

data class GenderSelection(
    val label: String,
    val value: Int
)
