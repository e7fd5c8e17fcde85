/*
 * Pairs a sort order with its label string resource and its selected flag.
 */
package com.bribevan.androidradio.feat.sortmedia

import com.bribevan.domain.model.SortTracksBy

data class SortEntryRow(
    val sortBy: SortTracksBy,
    val labelRes: Int,
    val selected: Boolean,
)
