/*
 * Builds the Recently Played screen state and turns screen intents into one-off events. The
 * history list is paired with a sync trigger, and the rows are built on the I/O dispatcher. The
 * result is then merged with the now-playing item and held in a StateFlow that starts as Loading.
 * Collection begins when the ViewModel is built, not when the screen subscribes. onIntent answers
 * only through the delegated side-effect channel.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.sync.GetSyncStatus
import com.bribevan.androidradio.sync.ObserveSyncEvents
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.utils.time.TimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

/**
 * ViewModel for the Recently Played screen.
 *
 * Receives [RecentlyPlayedItem][com.bribevan.domain.model.RecentlyPlayedItem]s from the
 * local data store, groups them by date, and annotates each row with its download status.
 * On every sync event the downloaded ids are refreshed and the rows rebuilt so checkmarks
 * stay current. Rows are also marked with the current playback state.
 */
@Suppress("TooManyFunctions")
class RecentlyPlayedViewModel @Suppress("LongParameterList") constructor(
    recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
    private val getSyncStatus: GetSyncStatus,
    observeSyncEvents: ObserveSyncEvents,
    ioDispatcher: CoroutineDispatcher,
    private val timeProvider: TimeProvider,
    observeNowPlayingItem: ObserveNowPlayingItem
) : ViewModel(),
    SideEffect<RecentlyPlayedEvent> by ChannelSideEffect() {

    /**
     * Each sync event is reduced to Unit, so only the fact that something synced matters. The emit
     * in onStart lets combine produce its first value without waiting for a sync, because combine
     * needs a value from both flows.
     */
    private val syncRefreshTrigger = observeSyncEvents().map { }.onStart { emit(Unit) }

    val uiState: StateFlow<RecentlyPlayedUiState> =
        recentlyPlayedLocalDataStore.observeRecentlyPlayed(300)
            .combine(syncRefreshTrigger) { entries, _ ->
                val mediaIds = entries.mapNotNull { buildRecentlyPlayedMediaId(it) }.distinct()
                // Download status is looked up once per distinct id. For example, five history
                // entries for two ids cost two lookups. The set is rebuilt whenever the history
                // changes or a sync event arrives.
                val downloaded = mediaIds.filterTo(mutableSetOf()) { isDownloaded(it) }
                // Rows check the precomputed set, so building them needs no further suspending
                // calls.
                val rows = buildRecentlyPlayedRows(
                    groups = groupRecentlyPlayedByDay(
                        items = entries,
                        today = timeProvider.today(),
                        zoneId = timeProvider.zoneId
                    ),
                    isDownloaded = { it in downloaded }
                )
                // With no history entries there are no rows, so the screen shows Empty.
                if (rows.isEmpty()) RecentlyPlayedUiState.Empty else RecentlyPlayedUiState.Content(rows)
            }
            .flowOn(ioDispatcher)
            .combine(observeNowPlayingItem()) { state, nowPlaying ->
                when (state) {
                    // Playback marks apply only to Content, and Loading and Empty pass through
                    // unchanged. flowOn affects only the steps above it, so this merge runs in the
                    // collector's context.
                    RecentlyPlayedUiState.Loading, RecentlyPlayedUiState.Empty -> state
                    is RecentlyPlayedUiState.Content ->
                        state.copy(rows = state.rows.withPlaybackState(nowPlaying))
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, RecentlyPlayedUiState.Loading)

    /** Handles user intents from the Recently Played screen. */
    fun onIntent(intent: RecentlyPlayedIntent) {
        // A long press sends nothing when the item cannot be converted to a global media item.
        when (intent) {
            is RecentlyPlayedIntent.ItemClicked -> sendEvent(
                RecentlyPlayedEvent.OpenMedia(
                    intent.item.mediaId,
                    intent.item.browsable,
                    intent.item.playlistType,
                    intent.item.premiumOnly,
                    intent.item.title,
                    intent.item.subtitle,
                    intent.item.thumbnailUrl
                )
            )

            is RecentlyPlayedIntent.ItemLongPressed ->
                intent.item.toGlobalMediaItem()?.let { sendEvent(RecentlyPlayedEvent.ShowItemOptions(it)) }
        }
    }

    /**
     * Only STATUS_SYNCED counts as downloaded, and every other status gives false.
     */
    private suspend fun isDownloaded(mediaId: String): Boolean =
        getSyncStatus(mediaId) == SyncStatus.STATUS_SYNCED
}

private const val RECENTLY_PLAYED_SCREEN_LIMIT = 300
