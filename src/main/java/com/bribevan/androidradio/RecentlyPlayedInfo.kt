/*
 * Pairs a container entry with a track entry; either may be absent.
 */
package com.bribevan.androidradio

import com.bribevan.domain.model.RecentlyPlayedItem

data class RecentlyPlayedInfo(
    val containerItem: RecentlyPlayedItem?,
    val trackItem: RecentlyPlayedItem?
)
