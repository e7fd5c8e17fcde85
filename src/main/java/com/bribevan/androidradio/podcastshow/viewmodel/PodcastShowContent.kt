/*
 * Holds what a podcast show screen renders, along with flags derived from it. Instances are
 * immutable: mapEpisodes returns a copy with matching episodes replaced in list order, and
 * findEpisode looks one up by id.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import android.net.Uri
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.models.BgColors
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class PodcastShowContent(
    val title: String,
    val photoUrl: Uri,
    val thumbnailUrl: Uri?,
    val shareLink: String?,
    val bgColors: BgColors,
    val backgroundColors: ImmutableList<Color>,
    val followers: PodcastShowFollowers?,
    val following: Boolean,
    val episodes: ImmutableList<PodcastEpisode>
) {
    /**
     * Body properties are set in the constructor, so copies made by mapEpisodes recompute them.
     */
    val canShare: Boolean = shareLink.isNullOrEmpty().not()
    val showFollow: Boolean = followers != null
    val hasEpisodes: Boolean = episodes.isNotEmpty()

    // Premium-only episodes are skipped without premium; no remaining episodes means not downloaded.
    fun allEpisodesDownloaded(
        hasPremium: Boolean
    ): Boolean {
        // Example: without premium, a synced premium episode and an unsynced free one leave only
        // the free one, so the result is false.
        return episodes.filter { hasPremium || !it.premiumOnly }.takeIf { it.isNotEmpty() }?.all { it.syncStatus == SyncStatus.STATUS_SYNCED } ?: false
    }

    fun mapEpisodes(
        matches: (PodcastEpisode) -> Boolean,
        transform: (PodcastEpisode) -> PodcastEpisode
    ): PodcastShowContent {
        return copy(
            episodes = episodes.map {
                when {
                    matches(it) -> transform(it)
                    else -> it
                }
            }.toImmutableList()
        )
    }

    fun findEpisode(
        mediaId: String
    ): PodcastEpisode? {
        // With duplicate ids, the first in list order wins; returns null when none match.
        return episodes.firstOrNull { it.id == mediaId }
    }


}
