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
    /**
     * Reads the stored sort on every call, so the list always reflects the latest choice. One
     * option is selected when the stored sort is one of these three; otherwise none is.
     */
    fun getOptions(): ImmutableList<ArtistMediaItemSortOption> {
        val selectedSort = pref.getArtistSearchSort()

        return persistentListOf(
            ArtistMediaItemSortOption(
                sort = ArtistSearchSort.TRENDING,
                isSelected = selectedSort == ArtistSearchSort.TRENDING,
            ),
            ArtistMediaItemSortOption(
                sort = ArtistSearchSort.RECENTLY_ADDED,
                isSelected = selectedSort == ArtistSearchSort.RECENTLY_ADDED,
            ),
            ArtistMediaItemSortOption(
                sort = ArtistSearchSort.MOST_POPULAR,
                isSelected = selectedSort == ArtistSearchSort.MOST_POPULAR,
            ),
        )
    }

    /**
     * Writes the preference before sending the event, so a listener that reads it back on the
     * event sees the new sort.
     */
    fun updateArtistMediaItemsSort(sort: ArtistSearchSort) {
        pref.setArtistSearchSort(sort)
        sendEvent(ArtistMediaItemsSortSideEffects.OnNewOptionSet(sort))
    }
}
