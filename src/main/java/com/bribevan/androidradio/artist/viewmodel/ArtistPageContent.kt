/*
 * Immutable snapshot of artist page state, with two display flags computed from its fields on
 * every read rather than stored.
 */
package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.ui.composables.cards.MediaTileItem
import kotlinx.collections.immutable.ImmutableList

data class ArtistPageContent(
    val name: String,
    val photoUrl: String?,
    val backgroundVideoUrl: String?,
    val followers: ArtistFollowers?,
    val following: Boolean,
    val hasSongs: Boolean,
    val showDownload: Boolean,
    val allSongsDownloaded: Boolean,
    val tabs: ImmutableList<ArtistTab>,
    val selectedTab: ArtistTab,
    val music: ImmutableList<ArtistSection>,
    val emptyState: ArtistEmptyState?,
    val reels: ImmutableList<ArtistReel>,
    val events: ImmutableList<MediaTileItem>,
) {
    /**
     * This is false for zero or one tab and true only for two or more.
     */
    val showTabs: Boolean get() = tabs.size > 1
    /**
     * Any non-null followers value turns this on, whatever that value holds.
     */
    val showFollow: Boolean get() = followers != null
}
