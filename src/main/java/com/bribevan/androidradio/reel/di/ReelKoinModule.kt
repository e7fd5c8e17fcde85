/*
 * Registers the reel, play-report, audio-ad and make-a-mix repositories as Koin singletons, the
 * memories repository and the reel-about action as factories, and the view models of these
 * screens. Repositories are bound to their domain interfaces, so consumers ask for the interface.
 * Dispatchers arrive wrapped and are unwrapped with .value before being handed on.
 */
package com.bribevan.androidradio.reel.di

import com.bribevan.androidradio.UserPlayRepository
import com.bribevan.androidradio.makemix.MakeMixArtistsViewModel
import com.bribevan.androidradio.makemix.MakeMixResultsViewModel
import com.bribevan.androidradio.media.MakeMixPlaybackSource
import com.bribevan.androidradio.memories.data.repository.MemoriesRepository
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.androidradio.reel.player.GetReelAboutAction
import com.bribevan.androidradio.reel.player.ReelsPlayerViewModel
import com.bribevan.data.repository.AudioAdsRepositoryImpl
import com.bribevan.data.repository.MakeMixRepositoryImpl
import com.bribevan.data.repository.ReelRepositoryImpl
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.repository.AudioAdsRepository
import com.bribevan.domain.repository.MakeMixRepository
import com.bribevan.domain.repository.ReelRepository
import com.bribevan.domain.repository.UserPlaysRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The media part (reels, stories, live TV, tags, memories, make a mix): the reel repository, the play
 * reports of reels and stories, the audio ads between tracks, and the screens' view models.
 */
val reelKoinModule = module {
    single<AudioAdsRepository> { AudioAdsRepositoryImpl(get()) }
    single<ReelRepository> { ReelRepositoryImpl(get()) }
    single<UserPlaysRepository> {
        // Argument order must follow UserPlayRepository's constructor: two resolved dependencies,
        // the unwrapped DefaultDispatcher before the unwrapped IODispatcher, then the app-wide
        // scope.
        UserPlayRepository(get(), get(), get<DefaultDispatcher>().value, get<IODispatcher>().value, get<AppCoroutineScope>())
    }
    factory { GetReelAboutAction(get(), get()) }
    // The reel list and the start index come from parametersOf at the call site, in that order.
    // The remaining nine arguments are resolved from the graph.
    viewModel { params ->
        ReelsPlayerViewModel(
            params.get<List<PlayableReel>>(), params.get<Int>(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    single<MakeMixRepository> { MakeMixRepositoryImpl(get(), get()) }
    // Binds the playback-source interface to whatever MusicServiceConnection the graph provides,
    // looked up again on each request.
    factory<MakeMixPlaybackSource> { get<MusicServiceConnection>() }
    viewModel { params -> MakeMixArtistsViewModel(params.get(), get()) }
    viewModel { params -> MakeMixResultsViewModel(params.get(), get(), get(), get(), get()) }
    // A factory, so every injection builds a new MemoriesRepository on the unwrapped IO
    // dispatcher.
    factory { MemoriesRepository(get(), get(), get<IODispatcher>().value) }
    viewModel { params -> MemoriesViewModel(params.get(), get()) }
}
