/*
 * Immutable value for one artist entry that carries its own selection state.
 */
package com.bribevan.androidradio.ui.composables.sections

data class MakeMixArtist(
    val id: String,
    val name: String,
    val photoUrl: String,
    val selected: Boolean,
)
