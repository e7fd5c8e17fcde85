/*
 * Reads the stored playlist sort order to build the sheet's options and writes a picked order
 * back. It then announces the change through the channel-backed side effect delegate.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

import androidx.lifecycle.ViewModel
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.repository.GlobalPreferencesRepository

internal class Mp3PlaylistSortBottomSheetViewModel(private val globalPreferencesRepository: GlobalPreferencesRepository) :
    ViewModel(),
    SideEffect<Mp3PlaylistSortBottomSheetSideEffects> by ChannelSideEffect() {

    /**
     * This is a computed getter, so each read reflects the repository at that moment. For example,
     * a stored Title gives Type false, Title true, RecentlyPlayed false.
     */
    val options: List<Mp3PlaylistSortOption>
        get() {
            val currentOption = globalPreferencesRepository.sortPlaylistsBy
            return listOf(
                Mp3PlaylistSortOption(id = SortPlaylistsBy.Type, selected = currentOption == SortPlaylistsBy.Type),
                Mp3PlaylistSortOption(id = SortPlaylistsBy.Title, selected = currentOption == SortPlaylistsBy.Title),
                Mp3PlaylistSortOption(id = SortPlaylistsBy.RecentlyPlayed, selected = currentOption == SortPlaylistsBy.RecentlyPlayed)
            )
        }

    /**
     * The preference is written before the event is sent, so the dialog's callback runs only after
     * the new order is stored. Picking the already selected option still writes and emits.
     */
    fun onOptionSelected(action: Mp3PlaylistSortOptionClicked) {
        globalPreferencesRepository.sortPlaylistsBy = action.option.id
        sendEvent(event = Mp3PlaylistSortBottomSheetSideEffects.OnOptionSelected)
    }
}
