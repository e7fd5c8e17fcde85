package com.bribevan.androidradio.settings.ui.view

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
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
import com.bribevan.domain.model.SocialLink
import com.bribevan.domain.model.SortOption
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.model.SortTracksBy
import com.bribevan.domain.model.Subscription
import com.bribevan.domain.model.SubscriptionDestination
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaybackQuality
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * The app's settings and account state, kept in the default SharedPreferences (the file the
 * settings screens write too). Values that screens observe are also held in StateFlows that follow
 * every write made through this class.
 */
class PreferenceSettingsManager(
    context: Context,
    private val appScope: CoroutineScope,
    private val json: Json,
) : GlobalPreferencesRepository {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    private fun string(key: String, default: String) = preferences.getString(key, default) ?: default
    private fun putString(key: String, value: String?) = preferences.edit { putString(key, value) }
    private fun boolean(key: String, default: Boolean) = preferences.getBoolean(key, default)
    private fun putBoolean(key: String, value: Boolean) = preferences.edit { putBoolean(key, value) }
    private fun int(key: String, default: Int) = preferences.getInt(key, default)
    private fun putInt(key: String, value: Int) = preferences.edit { putInt(key, value) }
    private fun long(key: String, default: Long) = preferences.getLong(key, default)
    private fun putLong(key: String, value: Long) = preferences.edit { putLong(key, value) }

    // ---- Server and account --------------------------------------------------------------------

    /** Base backend URL; Retrofit's requests are pointed at it by the host interceptor. */
    override var baseUrl: String
        get() = string(KEY_BASE_URL, DEFAULT_BASE_URL)
        set(value) = putString(KEY_BASE_URL, value)

    override var username: String?
        get() = preferences.getString(KEY_USERNAME, null)
        set(value) = putString(KEY_USERNAME, value)

    override var userEmail: String?
        get() = preferences.getString(KEY_EMAIL, null)
        set(value) = putString(KEY_EMAIL, value)

    override var userId: String
        get() = string(KEY_USER_ID, "")
        set(value) = putString(KEY_USER_ID, value)

    /** Device token for authenticated requests; null when no session is stored. */
    override val deviceToken: String?
        get() = preferences.getString(KEY_DEVICE_TOKEN, null)?.takeIf { it.isNotEmpty() }

    override val isDeviceTokenStored: Boolean
        get() = deviceToken != null

    override val isLoggedIn: Boolean
        get() = isDeviceTokenStored

    override fun userIsLoggedOut(): Boolean = !isLoggedIn

    /** Made once and kept: the server tells this install apart by it. */
    override val deviceId: String
        get() = preferences.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { putString(KEY_DEVICE_ID, it) }

    override fun updateDeviceToken(deviceToken: String) = putString(KEY_DEVICE_TOKEN, deviceToken)

    override fun updateAccountInfo(email: String?, userId: String?, deviceToken: String?) = preferences.edit {
        putString(KEY_EMAIL, email)
        putString(KEY_USER_ID, userId)
        putString(KEY_DEVICE_TOKEN, deviceToken)
    }

    override fun clearAccountInfo() {
        preferences.edit {
            ACCOUNT_KEYS.forEach { remove(it) }
        }
        _hasRJPremium.value = false
    }

    override fun clearLegacyPassword() = preferences.edit { remove(KEY_LEGACY_PASSWORD) }

    override var hasTv: Boolean
        get() = boolean(KEY_HAS_TV, false)
        set(value) = putBoolean(KEY_HAS_TV, value)

    private val _hasRJPremium = MutableStateFlow(string(KEY_SUBSCRIPTION, "").isNotEmpty())
    override val hasRJPremium: StateFlow<Boolean> = _hasRJPremium.asStateFlow()

    /** An empty subscription name means the user has none. */
    override fun setUsersSubscription(subscription: String) {
        putString(KEY_SUBSCRIPTION, subscription)
        _hasRJPremium.value = subscription.isNotEmpty()
    }

    override var profileName: String?
        get() = preferences.getString(KEY_PROFILE_NAME, null)
        set(value) = putString(KEY_PROFILE_NAME, value)

    override var bio: String?
        get() = preferences.getString(KEY_BIO, null)
        set(value) = putString(KEY_BIO, value)

    override var userProfileImage: String?
        get() = preferences.getString(KEY_PROFILE_IMAGE, null)
        set(value) = putString(KEY_PROFILE_IMAGE, value)

    override var gender: CachedGender?
        get() {
            val name = preferences.getString(KEY_GENDER_NAME, null) ?: return null
            return CachedGender(name, int(KEY_GENDER_VALUE, 0))
        }
        set(value) = preferences.edit {
            putString(KEY_GENDER_NAME, value?.name)
            putInt(KEY_GENDER_VALUE, value?.value ?: 0)
        }

    override var birthday: LocalDate?
        get() = preferences.getString(KEY_BIRTHDAY, null)?.let(LocalDate::parse)
        set(value) = putString(KEY_BIRTHDAY, value?.toString())

    override var latitude: String?
        get() = preferences.getString(KEY_LATITUDE, null)
        set(value) = putString(KEY_LATITUDE, value)

    override var longitude: String?
        get() = preferences.getString(KEY_LONGITUDE, null)
        set(value) = putString(KEY_LONGITUDE, value)

    override var lastIp: String?
        get() = preferences.getString(KEY_LAST_IP, null)
        set(value) = putString(KEY_LAST_IP, value)

    override var lastIr: Boolean
        get() = boolean(KEY_LAST_IR, false)
        set(value) = putBoolean(KEY_LAST_IR, value)

    override var serverAltFromPush: String?
        get() = preferences.getString(KEY_SERVER_ALT, null)
        set(value) = putString(KEY_SERVER_ALT, value)

    override var serverAltTopicSubscribed: Boolean
        get() = boolean(KEY_SERVER_ALT_SUBSCRIBED, false)
        set(value) = putBoolean(KEY_SERVER_ALT_SUBSCRIBED, value)

    // ---- Qualities -------------------------------------------------------------------------------

    override val musicStreamQuality: String
        get() = string(KEY_MUSIC_STREAM_QUALITY, QUALITY_HIGH)

    override val musicDownloadQuality: String
        get() = string(KEY_MUSIC_DOWNLOAD_QUALITY, QUALITY_HIGH)

    override val videoDownloadQuality: String
        get() = string(KEY_VIDEO_DOWNLOAD_QUALITY, QUALITY_HIGH)

    override fun updateMusicStreamQuality(quality: PlaybackQuality) = putString(KEY_MUSIC_STREAM_QUALITY, quality.key)

    override fun updateMusicDownloadQuality(quality: PlaybackQuality) = putString(KEY_MUSIC_DOWNLOAD_QUALITY, quality.key)

    override fun updateVideoDownloadQuality(quality: PlaybackQuality) = putString(KEY_VIDEO_DOWNLOAD_QUALITY, quality.key)

    private val PlaybackQuality.key: String
        get() = when (this) {
            PlaybackQuality.Normal -> QUALITY_NORMAL
            PlaybackQuality.High -> QUALITY_HIGH
        }

    override val useLowQualityAudioStream: Boolean
        get() = musicStreamQuality == QUALITY_NORMAL

    override val useLowQualityAudioLink: Boolean
        get() = musicDownloadQuality == QUALITY_NORMAL

    override val useLowQualityVideoLink: Boolean
        get() = videoDownloadQuality == QUALITY_NORMAL

    // ---- Premium gates and limits ----------------------------------------------------------------

    private val _displayAds = MutableStateFlow(boolean(KEY_DISPLAY_ADS, true))
    override val displayAdsStream: StateFlow<Boolean> = _displayAds.asStateFlow()
    override var displayAds: Boolean
        get() = _displayAds.value
        set(value) {
            putBoolean(KEY_DISPLAY_ADS, value)
            _displayAds.value = value
        }

    override var audioAds: Boolean
        get() = boolean(KEY_AUDIO_ADS, true)
        set(value) = putBoolean(KEY_AUDIO_ADS, value)

    override var canDownloadNewMusic: Boolean
        get() = boolean(KEY_CAN_DOWNLOAD, false)
        set(value) = putBoolean(KEY_CAN_DOWNLOAD, value)

    override var canAccessDownloads: Boolean
        get() = boolean(KEY_CAN_ACCESS_DOWNLOADS, false)
        set(value) = putBoolean(KEY_CAN_ACCESS_DOWNLOADS, value)

    override var currentSkipCount: Int
        get() = int(KEY_SKIP_COUNT, 0)
        set(value) = putInt(KEY_SKIP_COUNT, value)

    override var skipTimeStartMs: Long
        get() = long(KEY_SKIP_START, 0L)
        set(value) = putLong(KEY_SKIP_START, value)

    override var lyricsLimit: Int
        get() = int(KEY_LYRICS_LIMIT, 0)
        set(value) = putInt(KEY_LYRICS_LIMIT, value)

    override var lyricsLimitWindowSecs: Long
        get() = long(KEY_LYRICS_WINDOW, 0L)
        set(value) = putLong(KEY_LYRICS_WINDOW, value)

    override var lyricsLimitErrorMessage: String
        get() = string(KEY_LYRICS_ERROR, "")
        set(value) = putString(KEY_LYRICS_ERROR, value)

    override var skipsLimit: Int
        get() = int(KEY_SKIPS_LIMIT, 0)
        set(value) = putInt(KEY_SKIPS_LIMIT, value)

    override var skipsTimeLimitSecs: Long
        get() = long(KEY_SKIPS_WINDOW, 0L)
        set(value) = putLong(KEY_SKIPS_WINDOW, value)

    override var skipsLimitErrorMessage: String
        get() = string(KEY_SKIPS_ERROR, "")
        set(value) = putString(KEY_SKIPS_ERROR, value)

    override var allowLyrics: Boolean
        get() = boolean(KEY_ALLOW_LYRICS, false)
        set(value) = putBoolean(KEY_ALLOW_LYRICS, value)

    private val _allowSelectPlay = MutableStateFlow(boolean(KEY_ALLOW_SELECT_PLAY, false))
    override val allowSelectPlayStream: StateFlow<Boolean> = _allowSelectPlay.asStateFlow()
    override var allowSelectPlay: Boolean
        get() = _allowSelectPlay.value
        set(value) {
            putBoolean(KEY_ALLOW_SELECT_PLAY, value)
            _allowSelectPlay.value = value
        }

    private val _selectPlayTimeLimitSecs = MutableStateFlow(long(KEY_SELECT_PLAY_LIMIT, 0L))
    override val selectPlayTimeLimitSecsStream: StateFlow<Long> = _selectPlayTimeLimitSecs.asStateFlow()
    override var selectPlayTimeLimitSecs: Long
        get() = _selectPlayTimeLimitSecs.value
        set(value) {
            putLong(KEY_SELECT_PLAY_LIMIT, value)
            _selectPlayTimeLimitSecs.value = value
        }

    override var selectPlayWindowStartSecs: Long
        get() = long(KEY_SELECT_PLAY_WINDOW_START, 0L)
        set(value) = putLong(KEY_SELECT_PLAY_WINDOW_START, value)

    private val _selectPlayListenedSecs = MutableStateFlow(long(KEY_SELECT_PLAY_LISTENED, 0L))
    override val selectPlayListenedSecsStream: StateFlow<Long> = _selectPlayListenedSecs.asStateFlow()
    override var selectPlayListenedSecs: Long
        get() = _selectPlayListenedSecs.value
        set(value) {
            putLong(KEY_SELECT_PLAY_LISTENED, value)
            _selectPlayListenedSecs.value = value
        }

    override var adBreakPodcastsSecs: Long
        get() = long(KEY_AD_BREAK_PODCASTS, 0L)
        set(value) = putLong(KEY_AD_BREAK_PODCASTS, value)

    // ---- App behaviour ---------------------------------------------------------------------------

    override var lastTimeInAppReviewPromptShownUTCMillis: Long
        get() = long(KEY_REVIEW_SHOWN, 0L)
        set(value) = putLong(KEY_REVIEW_SHOWN, value)

    override var showInAppReview: Boolean
        get() = boolean(KEY_SHOW_REVIEW, false)
        set(value) = putBoolean(KEY_SHOW_REVIEW, value)

    override var showDownloadedOnly: Boolean
        get() = boolean(KEY_DOWNLOADED_ONLY, false)
        set(value) = putBoolean(KEY_DOWNLOADED_ONLY, value)

    /** Only downloaded copies are offered in queues (the old "show just synced" setting). */
    var showJustSynced: Boolean
        get() = boolean(KEY_SHOW_JUST_SYNCED, false)
        set(value) = putBoolean(KEY_SHOW_JUST_SYNCED, value)

    /** The link of a downloaded copy that queues read: "lq_link" for normal quality, else "hq_link". */
    val mediaSyncQuality: String
        get() = if (useLowQualityAudioLink) "lq_link" else "hq_link"

    /** Set once a full My Music update has completed. */
    var didFullUpdate: Boolean
        get() = boolean(KEY_DID_FULL_UPDATE, false)
        set(value) = putBoolean(KEY_DID_FULL_UPDATE, value)

    override var appLaunchedCount: Long
        get() = long(KEY_LAUNCH_COUNT, 0L)
        set(value) = putLong(KEY_LAUNCH_COUNT, value)

    override var showAppLogo20: Boolean
        get() = boolean(KEY_APP_LOGO_20, false)
        set(value) = putBoolean(KEY_APP_LOGO_20, value)

    override var visualCover: Boolean
        get() = boolean(KEY_VISUAL_COVER, true)
        set(value) = putBoolean(KEY_VISUAL_COVER, value)

    private val _currentAliasName = MutableStateFlow(string(KEY_ALIAS_NAME, ""))
    override val currentAliasNameStream: Flow<String> = _currentAliasName.asStateFlow()
    override var currentAliasName: String
        get() = _currentAliasName.value
        set(value) {
            putString(KEY_ALIAS_NAME, value)
            _currentAliasName.value = value
        }

    override var playlistDashJson: String?
        get() = preferences.getString(KEY_PLAYLIST_DASH, null)
        set(value) = putString(KEY_PLAYLIST_DASH, value)

    override var homePremiumButton: HomePremiumButtonConfig
        get() = decode(KEY_HOME_PREMIUM_BUTTON) ?: HomePremiumButtonConfig(HomePremiumButtonConfig.Action.LaunchPaywall)
        set(value) = putString(KEY_HOME_PREMIUM_BUTTON, json.encodeToString(HomePremiumButtonConfig.serializer(), value))

    override var myMusicButton: MyMusicPremiumButtonConfig
        get() = decode(KEY_MY_MUSIC_BUTTON) ?: MyMusicPremiumButtonConfig("", MyMusicPremiumButtonConfig.Action.LaunchPaywall)
        set(value) = putString(KEY_MY_MUSIC_BUTTON, json.encodeToString(MyMusicPremiumButtonConfig.serializer(), value))

    override var subscriptionDestination: SubscriptionDestination
        get() = decode(KEY_SUBSCRIPTION_DESTINATION) ?: SubscriptionDestination("")
        set(value) = putString(KEY_SUBSCRIPTION_DESTINATION, json.encodeToString(SubscriptionDestination.serializer(), value))

    /** A stored value that no longer decodes counts as none. */
    private inline fun <reified T> decode(key: String): T? =
        preferences.getString(key, null)?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }

    private val _normalizeAudioSetting =
        MutableStateFlow(NormalizeAudioSetting.fromSetting(int(KEY_NORMALIZE_AUDIO, NormalizeAudioSetting.None.setting)))
    override val normalizeAudioSettingStream: StateFlow<NormalizeAudioSetting> = _normalizeAudioSetting.asStateFlow()
    override var normalizeAudioSetting: NormalizeAudioSetting
        get() = _normalizeAudioSetting.value
        set(value) {
            putInt(KEY_NORMALIZE_AUDIO, value.setting)
            _normalizeAudioSetting.value = value
        }

    private val _myMusicViewMode = MutableStateFlow(MyMusicViewMode.fromIdOrDefault(int(KEY_MY_MUSIC_VIEW_MODE, -1)))
    override val myMusicViewModeStream: Flow<MyMusicViewMode> = _myMusicViewMode.asStateFlow()
    override var myMusicViewMode: MyMusicViewMode
        get() = _myMusicViewMode.value
        set(value) {
            putInt(KEY_MY_MUSIC_VIEW_MODE, value.id)
            _myMusicViewMode.value = value
        }

    private val myMusicSorts = MyMusicSortScreen.entries.associateWith { screen ->
        MutableStateFlow(SortTracksBy.fromIdOrDefault(int(KEY_MY_MUSIC_SORT + screen.prefKeySuffix, -1)))
    }

    override fun myMusicSortByStream(screen: MyMusicSortScreen): Flow<SortTracksBy> = myMusicSorts.getValue(screen).asStateFlow()

    override fun myMusicSortBy(screen: MyMusicSortScreen): SortTracksBy = myMusicSorts.getValue(screen).value

    override fun setMyMusicSortBy(screen: MyMusicSortScreen, value: SortTracksBy) {
        putInt(KEY_MY_MUSIC_SORT + screen.prefKeySuffix, value.id)
        myMusicSorts.getValue(screen).value = value
    }

    private val _pinInfoBannerDismissed = MutableStateFlow(boolean(KEY_PIN_BANNER_DISMISSED, false))
    override val isMyMusicPinInfoBannerDismissedStream: Flow<Boolean> = _pinInfoBannerDismissed.map { it }
    override var isMyMusicPinInfoBannerDismissed: Boolean
        get() = _pinInfoBannerDismissed.value
        set(value) {
            putBoolean(KEY_PIN_BANNER_DISMISSED, value)
            _pinInfoBannerDismissed.value = value
        }

    private val _equalizerSettings = MutableStateFlow(
        EqualizerSettings.fromPersisted(
            preferences.getString(KEY_EQUALIZER_PRESET, null),
            preferences.getString(KEY_EQUALIZER_GAINS, null),
        ),
    )
    override val equalizerSettingsStream: StateFlow<EqualizerSettings> = _equalizerSettings.asStateFlow()
    override var equalizerSettings: EqualizerSettings
        get() = _equalizerSettings.value
        set(value) {
            preferences.edit {
                putString(KEY_EQUALIZER_PRESET, value.preset.name)
                putString(KEY_EQUALIZER_GAINS, value.gainsAsCommaSeparatedString())
            }
            _equalizerSettings.value = value
        }

    /** Stored as "mediaId|viewedAtMillis" lines. */
    override var lyricsViews: List<LyricsView>
        get() = preferences.getString(KEY_LYRICS_VIEWS, null).orEmpty().lines().mapNotNull { line ->
            val mediaId = line.substringBeforeLast('|', "")
            val viewedAt = line.substringAfterLast('|', "").toLongOrNull()
            if (mediaId.isEmpty() || viewedAt == null) null else LyricsView(mediaId, viewedAt)
        }
        set(value) = putString(KEY_LYRICS_VIEWS, value.joinToString("\n") { "${it.mediaId}|${it.viewedAtMillis}" })

    private val _sortPlaylistsBy = MutableStateFlow(
        SortPlaylistsBy.entries.firstOrNull { it.name == preferences.getString(KEY_SORT_PLAYLISTS, null) } ?: SortPlaylistsBy.Type,
    )
    override val sortPlaylistsByStream: Flow<SortPlaylistsBy> = _sortPlaylistsBy.asStateFlow()
    override var sortPlaylistsBy: SortPlaylistsBy
        get() = _sortPlaylistsBy.value
        set(value) {
            putString(KEY_SORT_PLAYLISTS, value.name)
            _sortPlaylistsBy.value = value
        }

    override val sortOption: SortOption
        get() = SortOption.entries.firstOrNull { it.name == preferences.getString(KEY_SORT_OPTION, null) } ?: SortOption.RecentlyAdded

    fun setSortOption(value: SortOption) = putString(KEY_SORT_OPTION, value.name)

    // ---- Server configuration ----------------------------------------------------------------------

    var interstitialAdUnitId: String?
        get() = preferences.getString(KEY_INTERSTITIAL_AD_ID, null)
        set(value) = putString(KEY_INTERSTITIAL_AD_ID, value)

    var bannerAdUnitId: String?
        get() = preferences.getString(KEY_BANNER_AD_ID, null)
        set(value) = putString(KEY_BANNER_AD_ID, value)

    var appOpenAdUnitId: String?
        get() = preferences.getString(KEY_APP_OPEN_AD_ID, null)
        set(value) = putString(KEY_APP_OPEN_AD_ID, value)

    /** Interstitials are on when the server gives their interval. */
    val interstitialAdsEnabled: Boolean
        get() = interstitialAdIntervalSecs > 0

    var interstitialAdIntervalSecs: Int
        get() = int(KEY_INTERSTITIAL_SECS, 0)
        set(value) = putInt(KEY_INTERSTITIAL_SECS, value)

    var interstitialAdLastShownTime: Long
        get() = long(KEY_INTERSTITIAL_SHOWN, 0L)
        set(value) = putLong(KEY_INTERSTITIAL_SHOWN, value)

    var showAppOpenAds: Boolean
        get() = boolean(KEY_APP_OPEN_ADS, false)
        set(value) = putBoolean(KEY_APP_OPEN_ADS, value)

    var appOpenAdIntervalSecs: Int
        get() = int(KEY_APP_OPEN_SECS, 0)
        set(value) = putInt(KEY_APP_OPEN_SECS, value)

    var appOpenAddLastShownTime: Long
        get() = long(KEY_APP_OPEN_SHOWN, 0L)
        set(value) = putLong(KEY_APP_OPEN_SHOWN, value)

    /** Keeps what the server's app configuration sets; missing parts leave the stored values. */
    override fun updateAppConfig(appConfig: AppConfig) {
        val config = appConfig.config
        config.ads?.let { ads ->
            interstitialAdUnitId = ads.interstitialId
            bannerAdUnitId = ads.bannerId
            appOpenAdUnitId = ads.appOpenId
            interstitialAdIntervalSecs = ads.interstitialSeconds ?: 0
            showAppOpenAds = ads.appOpen
            appOpenAdIntervalSecs = ads.appOpenSeconds ?: 0
        }
        hasTv = config.tv != null
        showInAppReview = config.showAppReview
        adBreakPodcastsSecs = config.adBreakPodcastSecs
        showAppLogo20 = config.showAppLogo20
        config.myMusicButton?.let { myMusicButton = it }
        config.homePremiumButton?.let { homePremiumButton = it }
        config.subscriptionDestination?.let { subscriptionDestination = it }
        socialLinks = config.socialLinks
        subscriptionHeaderImage = config.subscriptionHeaderImage
        _subscriptionOffers.value = config.subscriptions
    }

    /** The paywall's header image, as the server's app configuration last gave it. */
    var subscriptionHeaderImage: String?
        get() = preferences.getString(KEY_SUBSCRIPTION_HEADER_IMAGE, null)
        set(value) = putString(KEY_SUBSCRIPTION_HEADER_IMAGE, value)

    /** The subscriptions the server offers (its app configuration of this run). */
    private val _subscriptionOffers = MutableStateFlow<List<Subscription>>(emptyList())
    val subscriptionOffersFlow: Flow<List<Subscription>> = _subscriptionOffers
    val subscriptionOffers: List<Subscription>
        get() = _subscriptionOffers.value

    /** The server's social links, as its app configuration last gave them (one "title\tlink" a line). */
    var socialLinks: List<SocialLink>
        get() = string(KEY_SOCIAL_LINKS, "").lines().filter { '\t' in it }
            .map { SocialLink(it.substringBefore('\t'), it.substringAfter('\t')) }
        set(value) = putString(KEY_SOCIAL_LINKS, value.joinToString("\n") { "${it.title}\t${it.link}" })

    /** The profile image now and after every change of it. */
    fun getProfileImageWithUpdates(): Flow<String?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY_PROFILE_IMAGE) trySend(userProfileImage)
        }
        send(userProfileImage)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /** The gender now and after every change of it. */
    val genderWithUpdates: Flow<CachedGender?> get() = valueWithUpdates(KEY_GENDER_NAME, KEY_GENDER_VALUE) { gender }

    /** The birthday now and after every change of it. */
    val birthdayWithUpdates: Flow<LocalDate?> get() = valueWithUpdates(KEY_BIRTHDAY) { birthday }

    private fun <T> valueWithUpdates(vararg keys: String, read: () -> T): Flow<T> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key in keys) trySend(read())
        }
        send(read())
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    override var artistSearchSort: ArtistSearchSort
        get() = ArtistSearchSort.entries.firstOrNull { it.name == preferences.getString(KEY_ARTIST_SEARCH_SORT, null) }
            ?: ArtistSearchSort.TRENDING
        set(value) = putString(KEY_ARTIST_SEARCH_SORT, value.name)

    companion object {
        /**
         * No server address is built in: a run points this setting at its server (the stubs/
         * server replacement in tests and in the README's start).
         */
        const val DEFAULT_BASE_URL = "http://localhost/"

        const val KEY_BASE_URL = "base_url"
        const val KEY_USERNAME = "rj_username"
        const val KEY_EMAIL = "user_email"
        const val KEY_USER_ID = "user_id"
        const val KEY_DEVICE_TOKEN = "device_token"
        const val KEY_DEVICE_ID = "device_id"
        private const val KEY_HAS_TV = "has_tv"
        private const val KEY_SUBSCRIPTION = "user_subscription"
        private const val KEY_PROFILE_NAME = "profile_name"
        private const val KEY_BIO = "profile_bio"
        private const val KEY_PROFILE_IMAGE = "profile_image"
        private const val KEY_SOCIAL_LINKS = "social_links"
        private const val KEY_SUBSCRIPTION_HEADER_IMAGE = "subscription_header_image"
        private const val KEY_DID_FULL_UPDATE = "did_full_update"
        private const val KEY_GENDER_NAME = "gender_name"
        private const val KEY_GENDER_VALUE = "gender_value"
        private const val KEY_BIRTHDAY = "birthday"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_LAST_IP = "last_ip"
        private const val KEY_LAST_IR = "last_ir"
        private const val KEY_SERVER_ALT = "server_alt_from_push"
        private const val KEY_SERVER_ALT_SUBSCRIBED = "server_alt_topic_subscribed"
        const val KEY_MUSIC_STREAM_QUALITY = "music_stream_quality"
        const val KEY_MUSIC_DOWNLOAD_QUALITY = "music_download_quality"
        const val KEY_VIDEO_DOWNLOAD_QUALITY = "video_download_quality"
        const val QUALITY_HIGH = "high"
        const val QUALITY_NORMAL = "normal"
        private const val KEY_DISPLAY_ADS = "display_ads"
        private const val KEY_AUDIO_ADS = "audio_ads"
        private const val KEY_CAN_DOWNLOAD = "can_download_new_music"
        private const val KEY_CAN_ACCESS_DOWNLOADS = "can_access_downloads"
        private const val KEY_SKIP_COUNT = "current_skip_count"
        private const val KEY_SKIP_START = "skip_time_start_ms"
        private const val KEY_LYRICS_LIMIT = "lyrics_limit"
        private const val KEY_LYRICS_WINDOW = "lyrics_limit_window_secs"
        private const val KEY_LYRICS_ERROR = "lyrics_limit_error"
        private const val KEY_SKIPS_LIMIT = "skips_limit"
        private const val KEY_SKIPS_WINDOW = "skips_time_limit_secs"
        private const val KEY_SKIPS_ERROR = "skips_limit_error"
        private const val KEY_ALLOW_LYRICS = "allow_lyrics"
        private const val KEY_ALLOW_SELECT_PLAY = "allow_select_play"
        private const val KEY_SELECT_PLAY_LIMIT = "select_play_time_limit_secs"
        private const val KEY_SELECT_PLAY_WINDOW_START = "select_play_window_start_secs"
        private const val KEY_SELECT_PLAY_LISTENED = "select_play_listened_secs"
        private const val KEY_AD_BREAK_PODCASTS = "ad_break_podcasts_secs"
        private const val KEY_REVIEW_SHOWN = "in_app_review_shown_utc_millis"
        private const val KEY_SHOW_REVIEW = "show_in_app_review"
        private const val KEY_DOWNLOADED_ONLY = "show_downloaded_only"
        private const val KEY_SHOW_JUST_SYNCED = "pref_key_show_just_synced"
        private const val KEY_LAUNCH_COUNT = "app_launched_count"
        private const val KEY_APP_LOGO_20 = "show_app_logo_20"
        private const val KEY_VISUAL_COVER = "visual_cover"
        private const val KEY_ALIAS_NAME = "current_alias_name"
        private const val KEY_PLAYLIST_DASH = "playlist_dash_json"
        private const val KEY_HOME_PREMIUM_BUTTON = "home_premium_button"
        private const val KEY_MY_MUSIC_BUTTON = "my_music_button"
        private const val KEY_SUBSCRIPTION_DESTINATION = "subscription_destination"
        private const val KEY_NORMALIZE_AUDIO = "normalize_audio"
        private const val KEY_MY_MUSIC_VIEW_MODE = "my_music_view_mode"
        private const val KEY_MY_MUSIC_SORT = "my_music_sort_"
        private const val KEY_PIN_BANNER_DISMISSED = "my_music_pin_banner_dismissed"
        private const val KEY_ARTIST_SEARCH_SORT = "artist_search_sort"
        private const val KEY_LEGACY_PASSWORD = "pref_key_account_password"
        private const val KEY_EQUALIZER_PRESET = "equalizer_preset"
        private const val KEY_EQUALIZER_GAINS = "equalizer_gains"
        private const val KEY_LYRICS_VIEWS = "lyrics_views"
        private const val KEY_SORT_PLAYLISTS = "sort_playlists_by"
        private const val KEY_SORT_OPTION = "sort_option"
        private const val KEY_INTERSTITIAL_AD_ID = "interstitial_ad_unit_id"
        private const val KEY_BANNER_AD_ID = "banner_ad_unit_id"
        private const val KEY_APP_OPEN_AD_ID = "app_open_ad_unit_id"
        private const val KEY_INTERSTITIAL_SECS = "interstitial_ad_interval_secs"
        private const val KEY_INTERSTITIAL_SHOWN = "interstitial_ad_last_shown"
        private const val KEY_APP_OPEN_ADS = "show_app_open_ads"
        private const val KEY_APP_OPEN_SECS = "app_open_ad_interval_secs"
        private const val KEY_APP_OPEN_SHOWN = "app_open_ad_last_shown"

        /** What logging out removes; settings of the device stay. */
        private val ACCOUNT_KEYS = listOf(
            KEY_USERNAME, KEY_EMAIL, KEY_USER_ID, KEY_DEVICE_TOKEN, KEY_SUBSCRIPTION, KEY_PROFILE_NAME, KEY_BIO,
            KEY_PROFILE_IMAGE, KEY_GENDER_NAME, KEY_GENDER_VALUE, KEY_BIRTHDAY, KEY_CAN_DOWNLOAD,
            KEY_CAN_ACCESS_DOWNLOADS, KEY_PLAYLIST_DASH, KEY_LEGACY_PASSWORD, KEY_LYRICS_VIEWS,
        )
    }
}
