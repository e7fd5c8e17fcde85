/*
 * Koin module that wires the playback stack. MusicServiceConnection is one shared client. The
 * repositories and restriction checks shared by the service and screens are singletons, the
 * browse-tree and queue-building use cases are factories, and the now-playing view models are
 * registered at the end. Each get() is resolved by type from the loaded modules. A new constructor
 * parameter therefore needs a matching definition, or resolution fails when the definition is
 * first requested.
 */
package com.bribevan.androidradio.media.di

import android.os.Bundle
import com.bribevan.androidradio.ads.AdConsentSource
import com.bribevan.androidradio.ads.RealAdConsentSource
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.viewmodel.SleepTimerDialogViewModel
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.NowPlayingMenuViewModel
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingQueueSheetViewModel
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingViewModel
import com.bribevan.androidradio.feat.nowplaying.viewmodel.QueueSheetPlaybackSource
import com.bribevan.androidradio.feat.nowplaying.viewmodel.TracklistBottomSheetViewModel
import com.bribevan.androidradio.feat.nowplaying.viewmodel.ViewInfoBottomSheetViewModel
import com.bribevan.androidradio.media.TracklistPlaybackSource
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsViewModel
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share.ShareLyricsViewModel
import org.koin.core.module.dsl.viewModelOf
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.ExoDeviceMediaCapabilities
import com.bribevan.androidradio.media.GetLastPlayedMediaItem
import com.bribevan.androidradio.media.GetLastPlayedMediaItemPlaylist
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.PersistentMediaStorage
import com.bribevan.androidradio.media.PlayerServiceConnection
import com.bribevan.androidradio.media.RealLastPlayedMediaRepository
import com.bribevan.androidradio.media.RealPlaybackRestrictions
import com.bribevan.androidradio.media.RealSelectPlayRestrictions
import com.bribevan.androidradio.media.library.SearchMyMusic
import com.bribevan.androidradio.media.ShouldGateSelectPlay
import com.bribevan.androidradio.media.UserAddedQueueLocalDataSource
import com.bribevan.androidradio.media.library.CalculateQueueInsertionIndex
import com.bribevan.androidradio.media.SetHideSuggestedTrack
import com.bribevan.androidradio.media.library.BrowseTree
import com.bribevan.androidradio.media.library.BuildNowPlayingPlaylist
import com.bribevan.androidradio.media.library.GetAlbum
import com.bribevan.androidradio.media.library.GetAndroidAutoRoot
import com.bribevan.androidradio.media.library.GetComingSoon
import com.bribevan.androidradio.media.library.GetFeaturedMp3Playlist
import com.bribevan.androidradio.media.library.GetFeaturedMp3Playlists
import com.bribevan.androidradio.media.library.GetFeaturedVideoPlaylist
import com.bribevan.androidradio.media.library.GetLibrary
import com.bribevan.androidradio.media.library.GetMp3Categories
import com.bribevan.androidradio.media.library.GetMp3PlaylistsForCategory
import com.bribevan.androidradio.media.library.GetMp3sByCategory
import com.bribevan.androidradio.media.library.GetMyMusicLibrary
import com.bribevan.androidradio.media.library.GetPlaylistsWithCategories
import com.bribevan.androidradio.media.library.GetPodcastCategories
import com.bribevan.androidradio.media.library.GetPodcastShow
import com.bribevan.androidradio.media.library.GetPodcastsByCategory
import com.bribevan.androidradio.media.library.GetUserMp3Playlists
import com.bribevan.androidradio.media.library.GetVideoPlaylistsForCategory
import com.bribevan.androidradio.media.library.GetVideoQueue
import com.bribevan.androidradio.media.library.GetVideosByCategory
import com.bribevan.androidradio.media.library.RefreshMetadata
import com.bribevan.androidradio.media.library.ShufflePlaylist
import com.bribevan.androidradio.media.library.GetEvent
import com.bribevan.androidradio.media.library.GetPhotoAlbum
import com.bribevan.androidradio.media.library.GetPhotoAlbums
import com.bribevan.androidradio.media.library.UserVote
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.data.repository.DownloadedLibraryRepositoryImpl
import com.bribevan.data.repository.RealPlaybackRestrictionsRepository
import com.bribevan.data.source.local.PlaybackRestrictionsLocalDataSource
import com.bribevan.data.source.local.RealPlaybackRestrictionsLocalDataSource
import com.bribevan.data.storage.MakeMixLocalStorage
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.media.DeviceMediaCapabilities
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.LastPlayedMediaRepository
import com.bribevan.domain.repository.PlaybackRestrictionsRepository
import com.bribevan.domain.usecase.PlaybackRestrictions
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/** The playback service's collaborators and the app's client of it. */
val mediaKoinModule = module {
    // A single, so the whole app shares one connection and one MediaBrowserCompat; the
    // playback-source bindings below hand out this same instance.
    single { MusicServiceConnection(androidContext()) }
    // A factory, so each injection gets a new PlayerServiceConnection with its own bound flag and
    // binder; each caller binds and unbinds on its own.
    factory { PlayerServiceConnection(androidContext()) }
    // One PersistentMediaStorage answers lookups for both its own type and
    // UserAddedQueueLocalDataSource, so both resolve to the same object.
    single { PersistentMediaStorage(androidContext(), get()) } bind UserAddedQueueLocalDataSource::class
    single<DownloadedLibraryRepository> {
        // The IO dispatcher is unwrapped with .value, and the AppCoroutineScope is passed instead
        // of a screen's scope.
        DownloadedLibraryRepositoryImpl(get(), get(), get(), get<IODispatcher>().value, get<AppCoroutineScope>())
    }
    single<LastPlayedMediaRepository> { RealLastPlayedMediaRepository(get()) }
    factory { GetLastPlayedMediaItem(get()) }
    factory { GetLastPlayedMediaItemPlaylist(get()) }
    factory { ObserveNowPlayingItem(get()) }
    // The data source, repository and restriction checks below are singletons, so every consumer
    // of each type gets the same instance.
    single<PlaybackRestrictionsLocalDataSource> { RealPlaybackRestrictionsLocalDataSource(androidContext()) }
    single<PlaybackRestrictionsRepository> { RealPlaybackRestrictionsRepository(get()) }
    single<PlaybackRestrictions> { RealPlaybackRestrictions(get(), get()) }
    // Takes two resolved dependencies plus the AppCoroutineScope.
    single<SelectPlayRestrictions> { RealSelectPlayRestrictions(get(), get(), get<AppCoroutineScope>()) }
    factory { SearchMyMusic(get()) }
    // Has no dependencies, so each injection is just a new instance.
    factory { ShouldGateSelectPlay() }
    // Four dependencies, each resolved by its parameter type.
    factory { EvaluateSelectPlayGate(get(), get(), get(), get()) }
    factory { CalculateQueueInsertionIndex() }
    factory { GetEvent(get()) }
    factory { GetPhotoAlbum(get()) }
    factory { GetPhotoAlbums(get()) }
    factory { UserVote(get(), get()) }
    // Singletons: every consumer of the capabilities or the equalizer processor receives the same
    // instance.
    single<DeviceMediaCapabilities> { ExoDeviceMediaCapabilities() }
    single { EqualizerAudioProcessor() }
    // The browse tree's lookups (the app's screens and a car's browser read the same ids).
    factory { GetAndroidAutoRoot(androidContext()) }
    // These category lookups take only the application context.
    factory { GetMp3Categories(androidContext()) }
    factory { GetPodcastCategories(androidContext()) }
    factory { GetComingSoon(get()) }
    // Takes the context plus four resolved dependencies.
    factory { GetLibrary(androidContext(), get(), get(), get(), get()) }
    factory { GetPlaylistsWithCategories(androidContext(), get(), get()) }
    factory { GetFeaturedMp3Playlists(get()) }
    factory { GetFeaturedMp3Playlist(get(), get()) }
    factory { GetFeaturedVideoPlaylist(get(), get()) }
    factory { GetMp3PlaylistsForCategory(get()) }
    factory { GetVideoPlaylistsForCategory(get()) }
    factory { GetUserMp3Playlists(get(), get()) }
    factory { GetMp3sByCategory(get(), get()) }
    factory { GetPodcastsByCategory(get(), get()) }
    factory { GetVideosByCategory(get(), get()) }
    factory { GetAlbum(get()) }
    factory { GetPodcastShow(get(), get()) }
    // Takes five resolved dependencies, then the AppCoroutineScope and the unwrapped IO
    // dispatcher.
    factory { GetMyMusicLibrary(get(), get(), get(), get(), get(), get<AppCoroutineScope>(), get<IODispatcher>().value) }
    // Twenty arguments: nineteen get() calls resolved by parameter type, then the IO dispatcher.
    // Because this is a factory, each injection builds a new tree along with new factory-scoped
    // use cases.
    factory {
        BrowseTree(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get<IODispatcher>().value,
        )
    }
    // What MusicLibraryService builds its queues and refreshes with.
    factory { ShufflePlaylist(get()) }
    // Takes nine dependencies, each resolved by type.
    factory { GetVideoQueue(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Takes sixteen dependencies, each resolved by type; a factory, so it is rebuilt on each
    // injection.
    factory {
        BuildNowPlayingPlaylist(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    // Takes seven dependencies, each resolved by type.
    factory { RefreshMetadata(get(), get(), get(), get(), get(), get(), get()) }
    factory { SetHideSuggestedTrack(get()) }
    // The mix being made (its songs play as a queue).
    single { MakeMixLocalStorage() }
    // The now-playing screen, its sheets and the lyrics screens.
    single<AdConsentSource> { RealAdConsentSource(androidContext()) }
    // Exposes the shared MusicServiceConnection through its QueueSheetPlaybackSource interface; as
    // a factory it only looks up the single again, so no second connection is made.
    factory<QueueSheetPlaybackSource> { get<MusicServiceConnection>() }
    // An adapter object, because MusicServiceConnection does not implement
    // TracklistPlaybackSource; it forwards four members to the shared connection.
    factory<TracklistPlaybackSource> {
        val connection = get<MusicServiceConnection>()
        object : TracklistPlaybackSource {
            // The same StateFlow object, so the tracklist sees the connection's now-playing
            // updates directly.
            override val nowPlaying = connection.nowPlaying
            // The non-null Bundle goes to the connection's nullable parameter; with prepare true
            // the item is loaded without playing.
            override fun playFromMediaId(mediaId: String, extras: Bundle, prepare: Boolean) =
                connection.playFromMediaId(mediaId, extras, prepare)
            override fun play() = connection.play()
            override fun seekTo(position: Long) = connection.seekTo(position)
        }
    }
    // viewModelOf builds each view model with its constructor parameters resolved from the graph.
    viewModelOf(::NowPlayingViewModel)
    viewModelOf(::NowPlayingMenuViewModel)
    viewModelOf(::NowPlayingQueueSheetViewModel)
    viewModelOf(::TracklistBottomSheetViewModel)
    viewModelOf(::ViewInfoBottomSheetViewModel)
    viewModelOf(::SleepTimerDialogViewModel)
    viewModelOf(::LyricsViewModel)
    viewModelOf(::ShareLyricsViewModel)
}
