/*
 * Registers the ui screens' view models with Koin. Four are built by constructor reference, with
 * every argument resolved from the graph. The album view model takes mediaId and onlyDownloaded,
 * in that order, from the parameters given where it is requested; its other seven arguments are
 * resolved by type.
 */
package com.bribevan.androidradio.ui.di

import com.bribevan.androidradio.playlist.category.PlaylistCategoryViewModel
import com.bribevan.androidradio.ui.screens.albumdetails.AlbumDetailsViewModel
import com.bribevan.androidradio.ui.screens.mp3playlist.collaborators.PlaylistCollaboratorsViewModel
import com.bribevan.androidradio.ui.screens.playlist.details.PlaylistDetailsViewModel
import com.bribevan.androidradio.ui.screens.videoplaylist.VideoPlaylistDetailsViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The ui part's Koin definitions: the view models of its screens that are in the build. */
val uiKoinModule = module {
    viewModelOf(::PlaylistCollaboratorsViewModel)
    viewModelOf(::PlaylistCategoryViewModel)
    viewModelOf(::VideoPlaylistDetailsViewModel)
    viewModelOf(::PlaylistDetailsViewModel)
    // The parameters are destructured by position, so the caller must pass the media id first and
    // the boolean second.
    viewModel { (mediaId: String, onlyDownloaded: Boolean) ->
        AlbumDetailsViewModel(mediaId, onlyDownloaded, get(), get(), get(), get(), get(), get(), get())
    }
}
