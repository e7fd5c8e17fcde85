/*
 * Declares the Koin module that builds the domain use cases. Every entry is a factory, so each get
 * or inject creates a new instance, and this module caches none of them. Most entries use
 * factoryOf, which resolves each constructor parameter by its type. The hand-written lambdas pass
 * a CoroutineDispatcher taken through value from the IODispatcher or DefaultDispatcher wrapper,
 * name AppCoroutineScope explicitly, or add a callback. The modules that provide the repositories
 * and these wrappers must be loaded as well, or Koin fails at the moment a use case is first
 * requested.
 */
package com.bribevan.domain.di

import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.auth.Pkce
import com.bribevan.domain.share.ShareIdGenerator
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateWithApple
import com.bribevan.domain.usecase.AuthenticateWithGoogle
import com.bribevan.domain.usecase.CanViewLyrics
import com.bribevan.domain.usecase.ChangePassword
import com.bribevan.domain.usecase.CheckCollaborateInvite
import com.bribevan.domain.usecase.CompleteProviderSignup
import com.bribevan.domain.usecase.DeactivateAccount
import com.bribevan.domain.usecase.FetchListingCategories
import com.bribevan.domain.usecase.FollowArtist
import com.bribevan.domain.usecase.FollowMp3Playlist
import com.bribevan.domain.usecase.FollowPlaylist
import com.bribevan.domain.usecase.GetArtistPage
import com.bribevan.domain.usecase.GetAudioAds
import com.bribevan.domain.usecase.GetCachedUserMp3Playlists
import com.bribevan.domain.usecase.GetGainAdjustment
import com.bribevan.domain.usecase.GetHomeAppBarPremiumConfig
import com.bribevan.domain.usecase.GetLikedSongs
import com.bribevan.domain.usecase.GetLikedVideos
import com.bribevan.domain.usecase.GetLyricsUsageLimit
import com.bribevan.domain.usecase.GetMyMp3PlaylistsStream
import com.bribevan.domain.usecase.GetMyVideoPlaylistsStream
import com.bribevan.domain.usecase.GetNotificationSettings
import com.bribevan.domain.usecase.GetRecommendedMp3s
import com.bribevan.domain.usecase.GetReel
import com.bribevan.domain.usecase.GetReelFeed
import com.bribevan.domain.usecase.InvalidateMediaCacheOnSubscriptionChange
import com.bribevan.domain.usecase.JoinMp3Playlist
import com.bribevan.domain.usecase.LeavePlaylist
import com.bribevan.domain.usecase.LinkProviderAccount
import com.bribevan.domain.usecase.Logout
import com.bribevan.domain.usecase.ObserveEqualizerSettings
import com.bribevan.domain.usecase.ObserveListingCategories
import com.bribevan.domain.usecase.ObserveMusicLibraryPins
import com.bribevan.domain.usecase.OnCloseCtaFeedClicked
import com.bribevan.domain.usecase.PersistAuthenticatedSession
import com.bribevan.domain.usecase.PinMp3Playlist
import com.bribevan.domain.usecase.PinnedItemsSyncStatusTracker
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.RecentlyPlayedUseCase
import com.bribevan.domain.usecase.RefreshConfigs
import com.bribevan.domain.usecase.RefreshPlaylistDash
import com.bribevan.domain.usecase.RefreshSubscriptionDetails
import com.bribevan.domain.usecase.RefreshUser
import com.bribevan.domain.usecase.RegisterFCMToken
import com.bribevan.domain.usecase.RegisterFCMTokenUseCase
import com.bribevan.domain.usecase.RemovePlaylistCollaborator
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.ResolveMediaUrl
import com.bribevan.domain.usecase.ResumeSession
import com.bribevan.domain.usecase.SearchMyMusicAndPlaylists
import com.bribevan.domain.usecase.SendAudioAdClicked
import com.bribevan.domain.usecase.SendAudioAdPlayed
import com.bribevan.domain.usecase.SetEqualizerBandGain
import com.bribevan.domain.usecase.SetEqualizerPreset
import com.bribevan.domain.usecase.StartAppleAuth
import com.bribevan.domain.usecase.StartGoogleAuth
import com.bribevan.domain.usecase.SubscriptionsUseCase
import com.bribevan.domain.usecase.TrackAdClick
import com.bribevan.domain.usecase.TrackSharedLink
import com.bribevan.domain.usecase.TrackSharedLinkOpen
import com.bribevan.domain.usecase.TrackSuccessfulPurchase
import com.bribevan.domain.usecase.TrackUserParams
import com.bribevan.domain.usecase.UnfollowArtist
import com.bribevan.domain.usecase.UnfollowMP3Playlist
import com.bribevan.domain.usecase.UnfollowPlaylist
import com.bribevan.domain.usecase.UnpinMp3Playlist
import com.bribevan.domain.usecase.UpdateBirthday
import com.bribevan.domain.usecase.UpdateGender
import com.bribevan.domain.usecase.UpdateMp3Playlist
import com.bribevan.domain.usecase.UpdateMp3PlaylistItems
import com.bribevan.domain.usecase.UpdatePassword
import com.bribevan.domain.usecase.UpdateUsersNotificationSettings
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.domain.usecase.VoteReel
import com.bribevan.domain.usecase.VoteSelfie
import com.bribevan.feature.playsession.PlaySession
import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The domain's use cases. Their repositories, the app scope ([AppCoroutineScope]), the dispatcher
 * wrappers and Json come from the other modules.
 */
val domainKoinModule = module {
    // Built with no arguments; as a factory, each consumer gets its own ShareIdGenerator.
    factory { ShareIdGenerator() }
    // Each request gets a fresh Pkce instance, so nothing held in one object reaches another
    // consumer.
    factory { Pkce() }

    // factoryOf(::X) passes get() for each constructor parameter in order, so adding a parameter
    // needs no change here as long as the graph can supply its type. A parameter that needs an
    // unwrapped dispatcher, a named scope or a callback needs a lambda like those below.
    factoryOf(::AddLibraryPin)
    factoryOf(::AuthenticateAccount)
    factoryOf(::AuthenticateWithApple)
    factoryOf(::AuthenticateWithGoogle)
    factoryOf(::CanViewLyrics)
    factoryOf(::ChangePassword)
    factoryOf(::CheckCollaborateInvite)
    factoryOf(::CompleteProviderSignup)
    factoryOf(::DeactivateAccount)
    factoryOf(::FetchListingCategories)
    factoryOf(::FollowArtist)
    factoryOf(::FollowMp3Playlist)
    factoryOf(::FollowPlaylist)
    factoryOf(::GetArtistPage)
    factoryOf(::GetAudioAds)
    factoryOf(::GetCachedUserMp3Playlists)
    factoryOf(::GetGainAdjustment)
    factoryOf(::GetHomeAppBarPremiumConfig)
    factoryOf(::GetLikedSongs)
    factoryOf(::GetLikedVideos)
    factoryOf(::GetLyricsUsageLimit)
    factoryOf(::GetMyMp3PlaylistsStream)
    factoryOf(::GetMyVideoPlaylistsStream)
    factoryOf(::GetNotificationSettings)
    factoryOf(::GetRecommendedMp3s)
    factoryOf(::GetReel)
    factoryOf(::GetReelFeed)
    factoryOf(::InvalidateMediaCacheOnSubscriptionChange)
    factoryOf(::JoinMp3Playlist)
    factoryOf(::LeavePlaylist)
    factoryOf(::LinkProviderAccount)
    // Written by hand because Logout takes, after eight resolved dependencies, the IO dispatcher
    // and a trailing callback.
    factory {
        // PlaySession is resolved once when this factory runs, not when the callback fires, so the
        // lambda holds that instance.
        val playSession = get<PlaySession>()
        // Each bare get() takes its type from the Logout parameter in the same position, and value
        // unwraps the dispatcher from its IODispatcher wrapper.
        Logout(get(), get(), get(), get(), get(), get(), get(), get(), get<IODispatcher>().value) {
            // The callback handed to Logout clears the play session; when it runs is decided
            // inside Logout.
            playSession.clearSession()
        }
    }
    factoryOf(::ObserveEqualizerSettings)
    factoryOf(::ObserveListingCategories)
    // The four bare arguments resolve by parameter type, and the last one is the dispatcher
    // unwrapped from DefaultDispatcher.
    factory { ObserveMusicLibraryPins(get(), get(), get(), get(), get<DefaultDispatcher>().value) }
    factory {
        // Three dependencies resolved by type come first, then the app scope, then the unwrapped
        // IO dispatcher.
        OnCloseCtaFeedClicked(get(), get(), get(), get<AppCoroutineScope>(), get<IODispatcher>().value)
    }
    factoryOf(::PersistAuthenticatedSession)
    factoryOf(::PinMp3Playlist)
    // Two dependencies resolved by type, then the dispatcher unwrapped from DefaultDispatcher.
    factory { PinnedItemsSyncStatusTracker(get(), get(), get<DefaultDispatcher>().value) }
    factoryOf(::PlaylistsUseCase)
    factoryOf(::RecentlyPlayedUseCase)
    // The first argument is the AppCoroutineScope binding, named by an explicit type argument; the
    // four after it resolve by type.
    factory { RefreshConfigs(get<AppCoroutineScope>(), get(), get(), get(), get()) }
    factoryOf(::RefreshPlaylistDash)
    // Built the same way with two further dependencies; ServerConfigRepositoryImpl takes one of
    // these and invokes it from refreshConfig.
    factory { RefreshSubscriptionDetails(get<AppCoroutineScope>(), get(), get()) }
    // Same pattern: the app scope first, then two dependencies resolved by type.
    factory { RefreshUser(get<AppCoroutineScope>(), get(), get()) }
    factoryOf(::RegisterFCMToken)
    factoryOf(::RegisterFCMTokenUseCase)
    factoryOf(::RemovePlaylistCollaborator)
    factoryOf(::RequestLoginCode)
    factoryOf(::ResolveMediaUrl)
    factoryOf(::ResumeSession)
    factoryOf(::SearchMyMusicAndPlaylists)
    factoryOf(::SendAudioAdClicked)
    factoryOf(::SendAudioAdPlayed)
    factoryOf(::SetEqualizerBandGain)
    factoryOf(::SetEqualizerPreset)
    factoryOf(::StartAppleAuth)
    factoryOf(::StartGoogleAuth)
    factoryOf(::SubscriptionsUseCase)
    factoryOf(::TrackAdClick)
    factoryOf(::TrackSharedLink)
    factoryOf(::TrackSharedLinkOpen)
    factoryOf(::TrackSuccessfulPurchase)
    factoryOf(::TrackUserParams)
    factoryOf(::UnfollowArtist)
    factoryOf(::UnfollowMP3Playlist)
    factoryOf(::UnfollowPlaylist)
    factoryOf(::UnpinMp3Playlist)
    factoryOf(::UpdateBirthday)
    factoryOf(::UpdateGender)
    factoryOf(::UpdateMp3Playlist)
    factoryOf(::UpdateMp3PlaylistItems)
    factoryOf(::UpdatePassword)
    factoryOf(::UpdateUsersNotificationSettings)
    factoryOf(::VerifyLoginCode)
    factoryOf(::VoteReel)
    factoryOf(::VoteSelfie)
}
