/*
 * Models the My Music states as a closed set: a loading placeholder, a normal view with avatar,
 * download, pinned, section and recently played data, or a search view holding the query and
 * results.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap

/**
 * Being sealed, any exhaustive when over this type must handle Normal, Loading and Search.
 */
sealed interface MyMusicUiState {
    /**
     * The download, premium call-to-action and download filter fields are nullable and can be
     * absent, while every list is immutable.
     */
    data class Normal(
        val avatar: String?,
        val download: MyMusicListItem.Download?,
        val premiumCta: MyMusicListItem.PremiumCta?,
        val pinnedItems: ImmutableList<MyMusicListItem.Pinned>,
        val showPinInfoBanner: Boolean,
        val downloadFilter: MyMusicDownloadFilter?,
        val sections: ImmutableList<MyMusicListItem.Section>,
        val recentlyPlayedItems: ImmutableList<RecentlyPlayedRow>,
    ) : MyMusicUiState

    data object Loading : MyMusicUiState

    /**
     * Results are grouped into lists keyed by category chip, and selectedChip may be null.
     */
    data class Search(
        val query: String,
        val isLoading: Boolean,
        val selectedChip: SearchCategoryChip?,
        val results: ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>>,
    ) : MyMusicUiState
}
