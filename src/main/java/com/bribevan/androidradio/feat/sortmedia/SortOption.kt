/*
 * Pairs one sort choice with whether it is currently selected.
 */
package com.bribevan.androidradio.feat.sortmedia

data class SortOption(
    val id: SortMediaOption,
    val selected: Boolean,
)
