/*
 * Backs a bottom sheet for picking how one My Music screen is sorted. getOptions reads the saved
 * choice from the preferences repository and builds one row for each option of that screen,
 * marking the saved one as selected. onOptionSelected stores a different choice and then sends an
 * OptionSelected event through the channel side-effect delegate. The screen and option extensions
 * below supply the sheet title, the option list and each option's label resource.
 */
package com.bribevan.androidradio.feat.sortmedia

import androidx.lifecycle.ViewModel
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import androidx.annotation.StringRes
import com.bribevan.androidradio.R

internal class SortOptionBottomSheetViewModel(
    private val screen: MyMusicSortScreen,
    private val globalPreferencesRepository: GlobalPreferencesRepository,
) : ViewModel(),
    SideEffect<SortOptionBottomSheetSideEffects> by ChannelSideEffect() {

    /**
     * Reads the saved sort on every call, so the rows follow the latest stored choice; e.g.
     * Artists with RecentlyAdded saved yields Title unselected, then RecentlyAdded selected.
     */
    fun getOptions(): ImmutableList<SortEntryRow> {
        val currentOption = globalPreferencesRepository.myMusicSortBy(screen)
        return screen.sortOptions
            .map { option -> SortEntryRow(option, option.labelRes(screen), currentOption == option) }
            .toImmutableList()
    }

    fun onOptionSelected(newOption: SortTracksBy) {
        val currentOption = globalPreferencesRepository.myMusicSortBy(screen)
        // Writes only on a real change, so picking the current option leaves the preference
        // untouched.
        if (currentOption != newOption) {
            globalPreferencesRepository.setMyMusicSortBy(screen, newOption)
        }
        // Reselecting the current option reports no change
        val newValue = if (currentOption == newOption) null else newOption
        // An event is sent on every call, with null on reselection, so each selection gets exactly
        // one reply.
        sendEvent(SortOptionBottomSheetSideEffects.OptionSelected(newValue))
    }
}

/**
 * Songs and LikedSongs share one title; each other screen has its own string.
 */
internal val MyMusicSortScreen.sortSheetTitleRes: Int
    get() = when (this) {
        MyMusicSortScreen.Songs, MyMusicSortScreen.LikedSongs -> R.string.sort_songs_by
        MyMusicSortScreen.Albums -> R.string.sort_albums_by
        MyMusicSortScreen.Artists -> R.string.sort_artists_by
        MyMusicSortScreen.Playlists -> R.string.sort_playlist_by
        MyMusicSortScreen.Podcasts -> R.string.sort_podcasts_by
        MyMusicSortScreen.Videos -> R.string.sort_videos_by
    }

/**
 * Artists and LikedSongs drop RecentlyPlayed; Songs, Albums, Podcasts and Videos offer all three
 * options.
 */
internal val MyMusicSortScreen.sortOptions: List<SortTracksBy>
    get() = when (this) {
        MyMusicSortScreen.Songs, MyMusicSortScreen.Albums, MyMusicSortScreen.Podcasts, MyMusicSortScreen.Videos ->
            listOf(SortTracksBy.Title, SortTracksBy.RecentlyAdded, SortTracksBy.RecentlyPlayed)
        MyMusicSortScreen.Artists, MyMusicSortScreen.LikedSongs ->
            listOf(SortTracksBy.Title, SortTracksBy.RecentlyAdded)
        // Reading this for Playlists throws IllegalStateException, and so does getOptions for that
        // screen.
        MyMusicSortScreen.Playlists -> error("MyMusicSortScreen.Playlists has no SortTracksBy options")
    }

@StringRes
internal fun SortTracksBy.labelRes(screen: MyMusicSortScreen): Int = when (this) {
    SortTracksBy.Title -> R.string.pref_sort_title
    // The same sort key is worded as recently liked only on the LikedSongs screen.
    SortTracksBy.RecentlyAdded -> if (screen == MyMusicSortScreen.LikedSongs) {
        R.string.pref_sort_recently_liked
    } else {
        R.string.pref_sort_recently_added
    }
    SortTracksBy.RecentlyPlayed -> R.string.pref_sort_recently_played
}
