package com.bribevan.androidradio.feat.sortmedia

import androidx.lifecycle.ViewModel
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

internal class SortOptionBottomSheetViewModel(
    private val screen: MyMusicSortScreen,
    private val globalPreferencesRepository: GlobalPreferencesRepository,
) : ViewModel(),
    SideEffect<SortOptionBottomSheetSideEffects> by ChannelSideEffect() {

    fun getOptions(): ImmutableList<SortEntryRow> {
        // The stored preference decides which row is shown as selected.
        val currentOption = globalPreferencesRepository.myMusicSortBy(screen)
        // sortOptions throws for Playlists, so this must not be called on that screen.
        return screen.sortOptions
            .map { option -> SortEntryRow(option, option.labelRes(screen), currentOption == option) }
            .toImmutableList()
    }

    fun onOptionSelected(newOption: SortTracksBy) {
        val currentOption = globalPreferencesRepository.myMusicSortBy(screen)
        // Skip the write when nothing changed.
        if (currentOption != newOption) {
            globalPreferencesRepository.setMyMusicSortBy(screen, newOption)
        }
        // Reselecting the current option reports no change
        val newValue = if (currentOption == newOption) null else newOption
        // An event is sent on every selection, even a reselect, so observers always hear back.
        sendEvent(SortOptionBottomSheetSideEffects.OptionSelected(newValue))
    }
}
