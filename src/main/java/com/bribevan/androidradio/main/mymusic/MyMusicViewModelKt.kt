@file:JvmName("MyMusicViewModelKt")

package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.domain.model.MyMusicPremiumButtonConfig
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap

private const val RECENTLY_PLAYED_PREVIEW_LIMIT = 25

private const val PIN_REORDER_OVERRIDE_SYNC_TIMEOUT_MS = 1_000L

/**
 * Failed events give no override, so the item keeps its last known download state.
 */
internal fun SyncEvent.toSyncOverrideOrNull(): MyMusicSyncOverride? = when (this) {
    is SyncEvent.Success -> MyMusicSyncOverride(itemId = id, isDownloaded = true)
    is SyncEvent.Removed -> MyMusicSyncOverride(itemId = id, isDownloaded = false)
    is SyncEvent.Failed -> null
}

fun ImmutableList<RecentlyPlayedRow>.applySyncOverrides(
    syncOverrides: Map<String, Boolean>,
): ImmutableList<RecentlyPlayedRow> = map { row ->
    when (row) {
        is RecentlyPlayedRow.DateHeader -> row
        is RecentlyPlayedRow.MediaItem -> {
            // Overrides are keyed by the id taken from mediaId, not by the full mediaId. Date
            // headers and rows without an override pass through unchanged.
            val itemId = extractId(row.mediaId)
            val override = syncOverrides[itemId]
            if (override != null) {
                row.copy(downloaded = override)
            } else {
                row
            }
        }
    }
}.toImmutableList()

internal fun ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>>.applySearchOverrides(
    syncOverrides: Map<String, Boolean>,
    myMusicOverrides: Map<String, Boolean>,
): ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>> = mapValues { (_, items) ->
    items.map { item ->
        val itemId = getItemIdFromMediaId(item.mediaId)
        val overrideSync = syncOverrides[itemId]
        val overrideMyMusic = myMusicOverrides[itemId]
        item.copy(
            syncStatus = when {
                // A My Music removal (false) wins over any sync override. Example: sync true with
                // myMusic false gives NOT_SYNCED and not added.
                overrideMyMusic == false -> SyncStatus.STATUS_NOT_SYNCED
                overrideSync == true -> SyncStatus.STATUS_SYNCED
                overrideSync == false -> SyncStatus.STATUS_NOT_SYNCED
                else -> item.syncStatus
            },
            isAddedToMyMusic = when {
                overrideMyMusic == false -> false
                // A completed sync implies the item is in My Music.
                overrideSync == true -> true
                // Only reached when sync is false or absent, so an explicit My Music value
                // applies.
                overrideMyMusic != null -> overrideMyMusic
                else -> item.isAddedToMyMusic
            },
        )
    }.toImmutableList()
}.toImmutableMap()

internal fun MyMusicPremiumButtonConfig.toPremiumCta(): MyMusicListItem.PremiumCta {
    val ctaAction = when (val ctaHandlerAction = action) {
        is MyMusicPremiumButtonConfig.Action.LaunchBrowser -> PremiumCtaAction.LaunchLink(ctaHandlerAction.link)
        MyMusicPremiumButtonConfig.Action.LaunchPaywall -> PremiumCtaAction.LaunchPaywall
    }
    // A null icon stays null; Stars is the only icon mapped to a resource.
    val ctaIcon = icon?.let { i ->
        when (i) {
            MyMusicPremiumButtonConfig.ButtonIcon.Stars -> RJIcons.stars.resourceId
        }
    }
    return MyMusicListItem.PremiumCta(
        buttonText,
        ctaIcon,
        ctaAction,
        backgroundColorHex,
        isFarsi,
    )
}
