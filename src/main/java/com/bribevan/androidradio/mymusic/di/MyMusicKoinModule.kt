/*
 * Registers the My Music dependencies with Koin: repositories as singletons shared app-wide, the
 * sync use cases as factories built fresh on each request, and view models created per owner. Each
 * get() is resolved by the type of the constructor parameter at its position, so reordering or
 * adding a constructor parameter needs the matching get() here.
 */
package com.bribevan.androidradio.mymusic.di

import com.bribevan.androidradio.mymusic.playlist.edit.EditPlaylistViewModel
import com.bribevan.androidradio.mymusic.playlist.sort.Mp3PlaylistSortBottomSheetViewModel
import com.bribevan.androidradio.mymusic.viewmodel.MyMusicArtistsViewModel
import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedViewModel
import com.bribevan.androidradio.main.mymusic.MyMusicOptionsViewModel
import com.bribevan.androidradio.main.mymusic.MyMusicViewModel
import com.bribevan.androidradio.sync.GetSyncStatus
import com.bribevan.androidradio.sync.ObserveSyncEvents
import com.bribevan.data.repository.LibraryRepositoryImpl
import com.bribevan.data.repository.LikedMusicRepositoryImpl
import com.bribevan.data.repository.MyMusicLibraryRepositoryImpl
import com.bribevan.domain.repository.LibraryRepository
import com.bribevan.domain.repository.LikedMusicRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The My Music part's Koin definitions: the library and liked-music repositories and its screens' view models. */
val myMusicKoinModule = module {
    // One instance of each repository serves every view model that asks for its interface.
    single<MyMusicLibraryRepository> { MyMusicLibraryRepositoryImpl(get(), get(), get(), get(), get()) }
    single<LikedMusicRepository> { LikedMusicRepositoryImpl(get()) }
    single<LibraryRepository> { LibraryRepositoryImpl(get()) }
    factory { GetSyncStatus(get()) }
    factory { ObserveSyncEvents(get()) }
    // The dispatcher wrappers are looked up by type and unwrapped with value, so the view model
    // gets the plain dispatcher; the same happens for DefaultDispatcher below.
    viewModel { RecentlyPlayedViewModel(get(), get(), get(), get<IODispatcher>().value, get(), get()) }
    viewModel { EditPlaylistViewModel(get(), get(), get(), get(), get(), get(), get<DefaultDispatcher>().value) }
    viewModel { MyMusicArtistsViewModel(get(), get()) }
    viewModel { Mp3PlaylistSortBottomSheetViewModel(get()) }
    viewModel { MyMusicViewModel(get(), get(), get(), get(), get(), get(), get<IODispatcher>().value, get(), get(), get(), get(), get(), get()) }
    viewModel { MyMusicOptionsViewModel(get()) }
}
