/*
 * Lists the actions the podcast show screen can send, as a sealed hierarchy so that a `when` over
 * them can be exhaustive. Objects carry no data; data classes carry the episode media id, a target
 * flag or a pin id.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import com.bribevan.domain.model.PinnableItemType

sealed interface PodcastShowIntent {
    data object Load : PodcastShowIntent
    data object FollowClicked : PodcastShowIntent
    data object ShuffleClicked : PodcastShowIntent
    data object ShareClicked : PodcastShowIntent
    data object MoreClicked : PodcastShowIntent
    data object DownloadAllClicked : PodcastShowIntent
    data object RemoveDownloadsConfirmed : PodcastShowIntent
    data object RemoveFromMyMusicConfirmed : PodcastShowIntent
    data class SyncItem(val mediaId: String, val isSynced: Boolean) : PodcastShowIntent
    data object DownloadAllConfirmed : PodcastShowIntent
    data class EpisodeClicked(val mediaId: String) : PodcastShowIntent
    data class EpisodeMoreClicked(val mediaId: String) : PodcastShowIntent
    data class UpdateMyMusic(val mediaId: String, val isAdded: Boolean) : PodcastShowIntent
    data class PinItemClicked(
        val mediaId: String,
        val itemType: PinnableItemType
    ) : PodcastShowIntent

    /**
     * Unpinning is keyed by the integer pin id, not by the media id and item type that pinning
     * uses.
     */
    data class UnpinClicked(val pinId: Int) : PodcastShowIntent
}
