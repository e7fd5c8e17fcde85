/*
 * Models the content of a users' media items list as one of four shapes. Each shape exposes its
 * entries through the shared items property, so callers can render any of them alike.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.PlaylistTileItem
import com.bribevan.core.ui.lazylayout.ItemUiModel

import kotlinx.collections.immutable.ImmutableList

sealed interface UsersMediaItemsContent {
    /**
     * Subtypes narrow this to a list of a more specific item type, which works because
     * ImmutableList is covariant.
     */
    val items: ImmutableList<ItemUiModel>

    data class Playlists(override val items: ImmutableList<PlaylistTileItem>) : UsersMediaItemsContent

    data class Badges(override val items: ImmutableList<ArtistBadgeItem>) : UsersMediaItemsContent

    /**
     * Badges are kept apart, so items holds only the artist tiles.
     */
    data class Artists(
        val badges: ImmutableList<ArtistBadgeItem>,
        override val items: ImmutableList<ArtistTileItem>,
    ) : UsersMediaItemsContent

    data class MediaItems(override val items: ImmutableList<ItemUiModel>) : UsersMediaItemsContent
}
