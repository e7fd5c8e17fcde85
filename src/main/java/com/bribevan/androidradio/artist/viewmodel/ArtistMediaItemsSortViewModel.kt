/*
 * Builds the sort choices for an artist's media list from the stored sort preference, and stores a
 * new choice. getOptions returns the three sorts in a fixed order and marks as selected the one
 * equal to the stored preference. updateArtistMediaItemsSort writes the preference before it emits
 * OnNewOptionSet, so a listener that reads the preference on that event already sees the new
 * value.
 */
package com.bribevan.androidradio.artist.viewmodel

import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.artist.ui.compose.ArtistMediaItemSortOption
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.ArtistSearchSort
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

class ArtistMediaItemsSortViewModel(
    private val pref: GlobalPreferencesRepository,
) : ViewModel(), SideEffect<ArtistMediaItemsSortSideEffects> by ChannelSideEffect() {
    fun getOptions(): ImmutableList<ArtistMediaItemSortOption> {
        // Read on every call, so the selection always matches the latest stored sort and never a
        // copy cached in this view model.
        val selectedSort = pref.artistSearchSort

        return persistentListOf(
            ArtistMediaItemSortOption(
                sortBy = ArtistSearchSort.TRENDING,
                selected = selectedSort == ArtistSearchSort.TRENDING,
            ),
            ArtistMediaItemSortOption(
                sortBy = ArtistSearchSort.RECENTLY_ADDED,
                selected = selectedSort == ArtistSearchSort.RECENTLY_ADDED,
            ),
            ArtistMediaItemSortOption(
                sortBy = ArtistSearchSort.MOST_POPULAR,
                selected = selectedSort == ArtistSearchSort.MOST_POPULAR,
            ),
        )
    }

    fun updateArtistMediaItemsSort(sort: ArtistSearchSort) {
        pref.artistSearchSort = sort
        sendEvent(ArtistMediaItemsSortSideEffects.OnNewOptionSet(sort))
    }
}
