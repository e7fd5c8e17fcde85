/*
 * Declares the data layer's Koin bindings, all of them singletons: each one is built lazily the
 * first time something asks for it and is then reused. So every consumer shares one Room database,
 * one instance of each DAO and one of each repository. The database is the root: each DAO binding
 * takes its instance from it. Repositories and helpers receive their dependencies through get(),
 * which Koin fills by the constructor parameter's type. The order of declarations does not matter,
 * since nothing is resolved until it is requested, and a missing binding fails only at that point.
 * The file-level opt-in lets this file use APIs marked ExperimentalTime.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.bribevan.data.di

import android.media.AudioManager
import com.bribevan.data.db.BribeVanRoomDatabase
import com.bribevan.data.network.AudioOutputProvider
import com.bribevan.data.network.DeviceLocalTimeProvider
import com.bribevan.data.network.RealAudioOutputProvider
import com.bribevan.data.network.RealDeviceLocalTimeProvider
import com.bribevan.data.repository.AppleAuthRepositoryImpl
import com.bribevan.data.repository.CampaignTrackingRepositoryImpl
import com.bribevan.data.repository.FollowedArtistsRepositoryImpl
import com.bribevan.data.repository.FollowedPodcastShowsRepositoryImpl
import com.bribevan.data.repository.GenderRepositoryImpl
import com.bribevan.data.repository.GoogleAuthRepositoryImpl
import com.bribevan.data.repository.LibraryItemMutationLock
import com.bribevan.data.repository.LoginRepositoryImpl
import com.bribevan.data.repository.Mp3sRepositoryImpl
import com.bribevan.data.repository.NotificationsRepositoryImpl
import com.bribevan.data.repository.PlaylistRepositoryImpl
import com.bribevan.data.repository.PodcastsRepositoryImpl
import com.bribevan.data.repository.PreReleasesRepositoryImpl
import com.bribevan.data.repository.PlaylistsDashRepositoryImpl
import com.bribevan.data.repository.RealLibraryPinsRepository
import com.bribevan.data.repository.RealOkhttpCacheRepository
import com.bribevan.data.repository.RealRecentlyPlayedLocalDataStore
import com.bribevan.data.repository.RealRecommendedMp3sRepository
import com.bribevan.data.repository.RealSubscriptionRedeemRepository
import com.bribevan.data.repository.RealTrackEventsRepository
import com.bribevan.data.repository.RealUserPlaySkipsRepository
import com.bribevan.data.repository.RegisterFCMTokenRepositoryImpl
import com.bribevan.data.repository.ShareTrackingRepositoryImpl
import com.bribevan.data.repository.SubscriptionsRepositoryImpl
import com.bribevan.data.repository.UserAccountRepositoryImpl
import com.bribevan.data.repository.VideosRepositoryImpl
import com.bribevan.data.repository.VoteRepositoryImpl
import com.bribevan.data.repository.lyrics.RealLyricsViewRepository
import com.bribevan.data.source.local.librarypin.LibraryPinsLocalDataSource
import com.bribevan.data.source.local.librarypin.RealLibraryPinsLocalDataSource
import com.bribevan.data.source.local.location.LocationLocalDataSource
import com.bribevan.data.source.local.location.RealLocationLocalDataSource
import com.bribevan.data.storage.AppleAuthAttemptStoreImpl
import com.bribevan.data.storage.ArtistPageLocalStorage
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.repository.AppleAuthAttemptStore
import com.bribevan.domain.repository.AppleAuthRepository
import com.bribevan.domain.repository.CampaignTrackingRepository
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.FollowedPodcastShowsRepository
import com.bribevan.domain.repository.GenderRepository
import com.bribevan.domain.repository.GoogleAuthRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.LyricsViewRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.NotificationsRepository
import com.bribevan.domain.repository.OkhttpCacheRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.PlaylistsDashRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.repository.PreReleasesRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.repository.RecommendedMp3sRepository
import com.bribevan.domain.repository.RegisterFCMTokenRepository
import com.bribevan.domain.repository.ShareTrackingRepository
import com.bribevan.domain.repository.SubscriptionRedeemRepository
import com.bribevan.domain.repository.SubscriptionsRepository
import com.bribevan.domain.repository.TrackEventsRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.repository.UserPlaySkipsRepository
import com.bribevan.domain.repository.VideosRepository
import com.bribevan.domain.repository.VoteRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import com.bribevan.utils.time.SystemTimeProvider
import com.bribevan.utils.time.TimeProvider
import java.time.Clock
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The data part: the Room database and its DAOs, and the repositories over BribeVanAPI (which the
 * network module provides) and the DAOs.
 */
val dataKoinModule = module {
    // Reuses the OkHttpClient's own cache, so the repository and the client see the same cached
    // responses. The !! throws when this binding is first resolved if the client was built without
    // a cache. The dispatcher is taken out of its IODispatcher wrapper through value.
    single<OkhttpCacheRepository> { RealOkhttpCacheRepository.create(get<OkHttpClient>().cache!!, get<IODispatcher>().value) }
    // Built once from the application context; every DAO below comes from this one instance.
    single { BribeVanRoomDatabase.build(androidContext()) }
    // Each DAO binding is keyed by the DAO method's return type, so a consumer's get() of that DAO
    // type resolves here.
    single { get<BribeVanRoomDatabase>().artistDao() }
    single { get<BribeVanRoomDatabase>().podcastShowsDao() }
    single { get<BribeVanRoomDatabase>().playlistDao() }
    single { get<BribeVanRoomDatabase>().playlistItemDao() }
    single { get<BribeVanRoomDatabase>().recentlyPlayedDao() }
    single { get<BribeVanRoomDatabase>().userPlaysDao() }
    single { get<BribeVanRoomDatabase>().userPlaySkipsDao() }
    single { get<BribeVanRoomDatabase>().locationSearchHistoryDao() }
    single { get<BribeVanRoomDatabase>().libraryPinDao() }

    // Consumers that ask for a TimeProvider receive this SystemTimeProvider.
    single<TimeProvider> { SystemTimeProvider() }
    // One lock object for the whole app: every consumer that gets a LibraryItemMutationLock
    // receives this same instance, so any locking it does is shared among all of them.
    single { LibraryItemMutationLock() }
    // getInstance takes the context and one dependency, resolved by its parameter type.
    single { ArtistPageLocalStorage.getInstance(androidContext(), get()) }
    single<AppleAuthAttemptStore> { AppleAuthAttemptStoreImpl(androidContext()) }
    single<LocationLocalDataSource> { RealLocationLocalDataSource(get()) }
    // Clock.systemDefaultZone reads the default time zone once, when this single is created, so
    // this clock does not see a later change of the device's zone.
    single<DeviceLocalTimeProvider> { RealDeviceLocalTimeProvider(Clock.systemDefaultZone()) }
    // AudioManager is fetched from the application context once and kept for as long as the
    // singleton lives.
    single<AudioOutputProvider> { RealAudioOutputProvider(androidContext().getSystemService(AudioManager::class.java)) }

    // From here on, each binding ties an interface to an implementation. Each bare get() is
    // resolved by the type of the matching constructor parameter, so reordering constructor
    // parameters of different types needs no change here.
    single<LoginRepository> { LoginRepositoryImpl(get()) }
    single<UserAccountRepository> { UserAccountRepositoryImpl(get()) }
    single<GoogleAuthRepository> { GoogleAuthRepositoryImpl(get()) }
    single<AppleAuthRepository> { AppleAuthRepositoryImpl(get()) }
    single<GenderRepository> { GenderRepositoryImpl(get()) }
    single<NotificationsRepository> { NotificationsRepositoryImpl(get()) }
    single<CampaignTrackingRepository> { CampaignTrackingRepositoryImpl(get()) }
    single<TrackEventsRepository> { RealTrackEventsRepository(get()) }
    single<ShareTrackingRepository> { ShareTrackingRepositoryImpl(get()) }
    single<SubscriptionsRepository> { SubscriptionsRepositoryImpl(get()) }
    single<SubscriptionRedeemRepository> { RealSubscriptionRedeemRepository(get()) }
    single<Mp3sRepository> { Mp3sRepositoryImpl(get()) }
    single<VideosRepository> { VideosRepositoryImpl(get()) }
    single<PodcastsRepository> { PodcastsRepositoryImpl(get()) }
    single<PreReleasesRepository> { PreReleasesRepositoryImpl(get()) }
    single<PlaylistsDashRepository> { PlaylistsDashRepositoryImpl(get()) }
    single<RecommendedMp3sRepository> { RealRecommendedMp3sRepository(get()) }
    single<VoteRepository> { VoteRepositoryImpl(get(), get()) }
    single<LyricsViewRepository> { RealLyricsViewRepository(get()) }
    // Here and below, the AppCoroutineScope is named explicitly, while the other arguments are
    // inferred, so these repositories all receive the one shared scope.
    single<RegisterFCMTokenRepository> { RegisterFCMTokenRepositoryImpl(get<AppCoroutineScope>(), get()) }
    // Takes the dispatcher itself, through IODispatcher's value, together with the shared scope
    // and two inferred dependencies.
    single<UserPlaySkipsRepository> { RealUserPlaySkipsRepository(get<AppCoroutineScope>(), get(), get(), get<IODispatcher>().value) }
    single<FollowedArtistsRepository> { FollowedArtistsRepositoryImpl(get(), get(), get<AppCoroutineScope>(), get(), get()) }
    single<FollowedPodcastShowsRepository> { FollowedPodcastShowsRepositoryImpl(get(), get<AppCoroutineScope>(), get()) }
    single<LibraryPinsLocalDataSource> { RealLibraryPinsLocalDataSource(get(), get(), get()) }
    single<LibraryPinsRepository> { RealLibraryPinsRepository(get(), get(), get<AppCoroutineScope>(), get()) }
    // Receives the Android context directly, besides the shared scope and three inferred
    // dependencies.
    single<PlaylistRepository> { PlaylistRepositoryImpl(androidContext(), get(), get<AppCoroutineScope>(), get(), get()) }
    single<RecentlyPlayedLocalDataStore> { RealRecentlyPlayedLocalDataStore(get<AppCoroutineScope>(), get(), get()) }
}
