package com.bribevan.domain.repository

import com.bribevan.domain.model.AppConfig
import com.bribevan.domain.model.ArtistSearchSort
import com.bribevan.domain.model.CachedGender
import com.bribevan.domain.model.EqualizerSettings
import com.bribevan.domain.model.HomePremiumButtonConfig
import com.bribevan.domain.model.LyricsView
import com.bribevan.domain.model.MyMusicPremiumButtonConfig
import com.bribevan.domain.model.MyMusicSortScreen
import com.bribevan.domain.model.MyMusicViewMode
import com.bribevan.domain.model.NormalizeAudioSetting
import com.bribevan.domain.model.SortOption
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.model.SubscriptionDestination
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Global preferences and settings for Radio Javan.
 *
 * Persists device and user configuration.
 */
interface GlobalPreferencesRepository {
    val isDeviceTokenStored: Boolean

    val isLoggedIn: Boolean

    /** Base backend URL. */
    var baseUrl: String

    /** Current user's display name. */
    var username: String?

    /** Current user's email address. */
    var userEmail: String?

    /** Current user's unique identifier. */
    var userId: String

    /**
     * Device token for authenticated requests; null when none is stored or it cannot be read.
     */
    val deviceToken: String?

    /**
     * Device identifier.
     */
    val deviceId: String

    /**
     * Indicates if the current user has the TV feature available for usage.
     */
    val hasTv: Boolean

    /** Selected music streaming quality. */
    val musicStreamQuality: String

    /** Selected music download quality. */
    val musicDownloadQuality: String

    /** Selected video download quality. */
    val videoDownloadQuality: String

    /** Whether client wants the low-quality audio stream variant. */
    val useLowQualityAudioStream: Boolean
    /** Whether client wants the low-quality audio link variant. */
    val useLowQualityAudioLink: Boolean
    /** Whether client wants the low-quality video link variant. */
    val useLowQualityVideoLink: Boolean
    var audioAds: Boolean
    var displayAds: Boolean

    var canDownloadNewMusic: Boolean
    var canAccessDownloads: Boolean

    /**
     * Qualities change only through these methods, because the matching String properties above
     * are read-only.
     */
    fun updateMusicStreamQuality(quality: PlaybackQuality)
    fun updateMusicDownloadQuality(quality: PlaybackQuality)
    fun updateVideoDownloadQuality(quality: PlaybackQuality)

    /**
     * Email, user id and device token are passed in one call so they are updated together.
     */
    fun updateAccountInfo(email: String?, userId: String?, deviceToken: String?)

    /** Reactive stream for [displayAds]; updates when the value changes. */
    val displayAdsStream: StateFlow<Boolean>

    /**
     * The skip start time is stored in milliseconds, while the limit windows below are in seconds.
     */
    var currentSkipCount: Int
    var skipTimeStartMs: Long

    var lyricsLimit: Int
    var lyricsLimitWindowSecs: Long
    var lyricsLimitErrorMessage: String

    var skipsLimit: Int
    var skipsTimeLimitSecs: Long
    var skipsLimitErrorMessage: String

    var allowLyrics: Boolean
    var allowSelectPlay: Boolean
    /** Reactive stream for [allowSelectPlay]; updates when the value changes. */
    val allowSelectPlayStream: StateFlow<Boolean>
    /**
     * This and the other select-play time values are seconds, not milliseconds.
     */
    var selectPlayTimeLimitSecs: Long
    /** Reactive stream for [selectPlayTimeLimitSecs]; updates when the value changes. */
    val selectPlayTimeLimitSecsStream: StateFlow<Long>
    var selectPlayWindowStartSecs: Long
    var selectPlayListenedSecs: Long
    val selectPlayListenedSecsStream: StateFlow<Long>
    var lastTimeInAppReviewPromptShownUTCMillis: Long
    var showInAppReview: Boolean
    /** Restrict media visibility to downloaded items. */
    var showDownloadedOnly: Boolean
    /**
     * Nullable, so readers must handle the case where nothing has been stored.
     */
    var lastIp: String?
    var lastIr: Boolean

    /** Premium button options for the Home screen. */
    var homePremiumButton: HomePremiumButtonConfig

    /** Premium button config for My Music. */
    var myMusicButton: MyMusicPremiumButtonConfig

    var subscriptionDestination: SubscriptionDestination

    var serverAltFromPush: String?
    var serverAltTopicSubscribed: Boolean

    /** Normalize audio mode (persisted via global preferences). */
    val normalizeAudioSettingStream: StateFlow<NormalizeAudioSetting>
    var normalizeAudioSetting: NormalizeAudioSetting

    /** Equalizer settings (persisted via global preferences). */
    val equalizerSettingsStream: StateFlow<EqualizerSettings>
    var equalizerSettings: EqualizerSettings

    var appLaunchedCount: Long
    var showAppLogo20: Boolean

    /** User's gender. */
    var gender: CachedGender?

    /** Current campaign alias name. */
    var currentAliasName: String

    /** Reactive stream for [currentAliasName]; updates when the value changes. */
    val currentAliasNameStream: Flow<String>

    /**
     * Holds raw JSON text, and it is null when nothing has been stored.
     */
    var playlistDashJson: String?
    var lyricsViews:List<LyricsView>
    fun clearAccountInfo()

    /** Drops the password that older versions stored. */
    fun clearLegacyPassword()
    fun userIsLoggedOut():Boolean
    fun updateDeviceToken(deviceToken:String)

    fun updateAppConfig(appConfig: AppConfig)

    val sortPlaylistsByStream: Flow<SortPlaylistsBy>

    var sortPlaylistsBy: SortPlaylistsBy

    var myMusicViewMode: MyMusicViewMode
    val myMusicViewModeStream: Flow<MyMusicViewMode>

    /**
     * Sort order is kept per MyMusicSortScreen. Read, observe and set it with the same screen key.
     */
    fun myMusicSortByStream(screen: MyMusicSortScreen): Flow<SortTracksBy>

    fun myMusicSortBy(screen: MyMusicSortScreen): SortTracksBy

    fun setMyMusicSortBy(screen: MyMusicSortScreen, value: SortTracksBy)

    var isMyMusicPinInfoBannerDismissed: Boolean
    val isMyMusicPinInfoBannerDismissedStream: Flow<Boolean>

    fun setUsersSubscription(subscription: String)

    /**
     * Premium state is exposed only as a read-only StateFlow. This interface has no direct setter
     * for it.
     */
    val hasRJPremium:StateFlow<Boolean>

    var artistSearchSort: ArtistSearchSort

    /** Order of the liked-videos list. */
    val sortOption: SortOption

    /** Whether visual covers are enabled. */
    var visualCover: Boolean

    /** User's birthday. */
    var birthday: LocalDate?

    /** Latitude */
    var latitude: String?

    /** longitude */
    var longitude: String?

    /** Profile name */
    var profileName: String?

    /** Bio */
    var bio: String?

    /** User Profile Image */
    var userProfileImage: String?

    /** Ads break for podcast given in seconds */
    var adBreakPodcastsSecs: Long
}
