/*
 * Models every user action the artist page can raise as one sealed interface of intents. Each
 * variant carries only the data its action needs, such as a media id, tab, section or current
 * flag, so a `when` over it can be exhaustive.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.domain.model.PinnableItemType

sealed interface ArtistPageIntent {
    data object Load : ArtistPageIntent
    data class TabSelected(val tab: ArtistTab) : ArtistPageIntent
    data class SeeAllClicked(val section: ArtistSectionType) : ArtistPageIntent
    data object FollowClicked : ArtistPageIntent
    data object ShuffleSongs : ArtistPageIntent
    data object ShuffleVideos : ArtistPageIntent
    data object ShareClicked : ArtistPageIntent
    data class MediaClicked(val mediaId: String) : ArtistPageIntent
    data class ReelClicked(val id: Int) : ArtistPageIntent
    data class PinClicked(val artistId: String) : ArtistPageIntent
    /**
     * Unpinning identifies the pin by its numeric pin id, while pinning identifies the artist by a
     * string id.
     */
    data class UnpinClicked(val pinId: Int) : ArtistPageIntent
    data object MoreClicked : ArtistPageIntent
    data object ViewInfoClicked : ArtistPageIntent
    /**
     * Carries the flag's current value as shown, not the value being requested.
     */
    data class SuggestLessClicked(val currentSuggestLess: Boolean) : ArtistPageIntent
    data object DownloadAllClicked : ArtistPageIntent
    /**
     * Confirmation is a separate intent from DownloadAllClicked, so the click and the confirmed
     * action arrive as two distinct events.
     */
    data object DownloadAllConfirmed : ArtistPageIntent
    data object RemoveDownloadsConfirmed : ArtistPageIntent
    data object RemoveFromMyMusicConfirmed : ArtistPageIntent
    /**
     * The boolean gives the sync state for that media id.
     */
    data class SyncItem(val mediaId: String, val isSynced: Boolean) : ArtistPageIntent
    data class UpdateMyMusic(val mediaId: String, val isAdded: Boolean) : ArtistPageIntent
    data class MediaMoreClicked(val mediaId: String) : ArtistPageIntent
    /**
     * Pins a single media item rather than the artist, using the item type to say what kind of
     * item it is.
     */
    data class PinItemClicked(val mediaId: String, val itemType: PinnableItemType) : ArtistPageIntent
}
