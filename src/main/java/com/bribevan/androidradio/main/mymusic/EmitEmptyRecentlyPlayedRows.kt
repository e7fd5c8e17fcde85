/*
 * Replaces a failed row stream with a single empty list and ignores the throwable, so collectors
 * receive no rows instead of an error.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.FlowCollector

/** On upstream failure, emit empty rows. */
internal suspend fun FlowCollector<ImmutableList<RecentlyPlayedRow>>.emitEmptyRecentlyPlayedRows(@Suppress("unused") t: Throwable) {
    emit(persistentListOf())
}
