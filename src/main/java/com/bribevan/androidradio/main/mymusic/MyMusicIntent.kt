/*
 * Defines the closed set of user actions the My Music screen can emit, as a sealed interface. Data
 * classes carry the tapped item, query, filter or id, and data objects stand for actions with no
 * payload. Because the set is sealed, a `when` over `MyMusicIntent` can be exhaustive without an
 * else branch.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import com.bribevan.domain.model.PinnableItemType

sealed interface MyMusicIntent {

    data class PremiumCtaClicked(val action: PremiumCtaAction) : MyMusicIntent

    data class RecentlyPlayedClicked(val item: RecentlyPlayedRow.MediaItem) : MyMusicIntent

    data class RecentlyPlayedLongPressed(val item: RecentlyPlayedRow.MediaItem) : MyMusicIntent

    data class PinnedItemClicked(val item: MyMusicListItem.Pinned) : MyMusicIntent

    data class PinnedItemLongPressed(val item: MyMusicListItem.Pinned) : MyMusicIntent

    data class SearchResultMoreOptionsClicked(val item: MediaItemData) : MyMusicIntent

    /**
     * As a data object, each no-payload action is one shared instance with a readable toString.
     */
    data object DismissPinInfoBanner : MyMusicIntent

    data class Search(val query: String) : MyMusicIntent

    data object FocusSearch : MyMusicIntent

    data object CancelSearch : MyMusicIntent

    /**
     * Unpinning names the existing pin by its numeric pin id. Pinning at 37 instead takes a media
     * id string and an item type.
     */
    data class UnpinItemClicked(val pinId: Int) : MyMusicIntent

    data class SearchResultClicked(val item: MediaItemData) : MyMusicIntent

    data class ChipSelected(val chip: SearchCategoryChip) : MyMusicIntent

    data class PinItemClicked(val mediaId: String, val itemType: PinnableItemType) : MyMusicIntent

    data class DownloadFilterSelected(val filter: MyMusicDownloadFilter) : MyMusicIntent

    data object CancelDownload : MyMusicIntent

    /**
     * Carries the whole pin id list along with from and to, so a handler gets the order and the
     * move in one value.
     */
    data class ReorderPinnedItems(
        val pinIds: List<Int>,
        val from: Int,
        val to: Int
    ) : MyMusicIntent

    data class SectionClicked(val mediaId: String) : MyMusicIntent

    data object ProfileClicked : MyMusicIntent

    data object SettingsClicked : MyMusicIntent

    data object SeeAllRecentlyPlayedClicked : MyMusicIntent

    data object Refresh : MyMusicIntent
}
