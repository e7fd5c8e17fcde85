package com.bribevan.androidradio.media.di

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
import com.bribevan.androidradio.media.ShouldGateSelectPlay
import com.bribevan.androidradio.media.UserAddedQueueLocalDataSource
import com.bribevan.androidradio.media.library.CalculateQueueInsertionIndex
import com.bribevan.androidradio.media.library.GetEvent
import com.bribevan.androidradio.media.library.GetPhotoAlbum
import com.bribevan.androidradio.media.library.GetPhotoAlbums
import com.bribevan.androidradio.media.library.UserVote
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.domain.media.DeviceMediaCapabilities
import com.bribevan.domain.repository.LastPlayedMediaRepository
import com.bribevan.domain.usecase.PlaybackRestrictions
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/** The playback service's collaborators and the app's client of it. */
val mediaKoinModule = module {
    single { MusicServiceConnection(androidContext()) }
    factory { PlayerServiceConnection(androidContext()) }
    single { PersistentMediaStorage(androidContext(), get()) } bind UserAddedQueueLocalDataSource::class
    single<LastPlayedMediaRepository> { RealLastPlayedMediaRepository(get()) }
    factory { GetLastPlayedMediaItem(get()) }
    factory { GetLastPlayedMediaItemPlaylist(get()) }
    factory { ObserveNowPlayingItem(get()) }
    single<PlaybackRestrictions> { RealPlaybackRestrictions(get(), get()) }
    factory { ShouldGateSelectPlay() }
    factory { EvaluateSelectPlayGate(get(), get(), get(), get()) }
    factory { CalculateQueueInsertionIndex() }
    factory { GetEvent(get()) }
    factory { GetPhotoAlbum(get()) }
    factory { GetPhotoAlbums(get()) }
    factory { UserVote(get(), get()) }
    single<DeviceMediaCapabilities> { ExoDeviceMediaCapabilities() }
    single { EqualizerAudioProcessor() }
}
