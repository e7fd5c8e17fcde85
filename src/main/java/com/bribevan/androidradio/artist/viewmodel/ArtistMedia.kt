/*
 * Holds one media row for an artist screen: its identity, display text, artwork, sync and library
 * state, badges and colours. Most fields have defaults, so callers set only what a given media
 * type needs. isLibraryItem lets a caller match a row against a bare id.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.PlaylistType
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.model.DisplayTitleStyle

data class ArtistMedia(
    val mediaId: String,
    val type: MediaType,
    val browsable: Boolean,
    val title: String?,
    val thumbnailUrl: String?,
    val photoUrl: String?,
    val subtitle: String? = null,
    val syncStatus: SyncStatus = SyncStatus.STATUS_NOT_SYNCED,
    val isAddedToMyMusic: Boolean = false,
    val hasMoreOptions: Boolean = true,
    val artist: String? = null,
    val artistTags: List<String>? = null,
    val shareLink: String? = null,
    val albumId: String? = null,
    val playlistType: PlaylistType? = null,
    val podcastShowPermLink: String? = null,
    val shortDate: String? = null,
    val playCount: String? = null,
    val createdAt: String? = null,
    val likesCount: String? = null,
    val explicit: Boolean = false,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val bgColors: BgColors = BgColors(),
    val displayTitleStyle: DisplayTitleStyle = DisplayTitleStyle.PRIMARY
) {
    /**
     * Returns true only when all three checks pass: the row has more options, its type is in
     * LIBRARY_TYPES, and extractId(mediaId) equals id. A row with hasMoreOptions false never
     * matches, whatever its id.
     */
    fun isLibraryItem(id: String): Boolean =
        hasMoreOptions && type in LIBRARY_TYPES && extractId(mediaId) == id
}
