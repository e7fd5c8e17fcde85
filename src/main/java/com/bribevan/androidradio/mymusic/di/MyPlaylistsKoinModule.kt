/*
 * Declares the view models of the playlist screens, song pickers and library section with Koin.
 * Most take only injected dependencies, while some take their first argument from the parameters
 * the caller passes when requesting the view model.
 */
package com.bribevan.androidradio.mymusic.di

import com.bribevan.androidradio.invitation.JoinPlaylistViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.AddSongToPlaylistViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.mysongs.MySongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.recentlyplayed.RecentlyPlayedSongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.addsong.suggestedsongs.SuggestedSongsPickerViewModel
import com.bribevan.androidradio.mymusic.playlist.details.AddSongToPlaylistCoordinatorViewModel
import com.bribevan.androidradio.mymusic.playlist.details.MyPlaylistDetailsViewModel
import com.bribevan.androidradio.mymusic.viewmodel.MyPlaylistsViewModel
import com.bribevan.androidradio.library.screens.PlayableMusicLibrarySectionViewModel
import com.bribevan.androidradio.mymusic.viewmodel.LikedMusicScreenViewModel
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicPlaylistsViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The my-playlists and library-section part's Koin definitions: its screens' view models. */
val myPlaylistsKoinModule = module {
    // params.get() takes the first caller-supplied parameter; requesting this view model without
    // it fails at resolution, while the other ten arguments come from the graph.
    viewModel { params ->
        PlayableMusicLibrarySectionViewModel(
            params.get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    viewModel { LikedMusicScreenViewModel(get(), get(), get(), get()) }
    viewModel { MyMusicPlaylistsViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    // getOrNull lets this one be requested with or without a parameter, passing null when none is
    // given.
    viewModel { params -> JoinPlaylistViewModel(params.getOrNull(), get()) }
    // Like the library section, this needs a caller parameter first.
    viewModel { params -> AddSongToPlaylistCoordinatorViewModel(params.get(), get()) }
    viewModel { AddSongToPlaylistViewModel(get(), get()) }
    viewModel { SuggestedSongsPickerViewModel(get(), get()) }
    viewModel { MySongsPickerViewModel(get()) }
    viewModel { RecentlyPlayedSongsPickerViewModel(get()) }
    viewModel { MyPlaylistDetailsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { MyPlaylistsViewModel(get(), get(), get(), get(), get()) }
}
