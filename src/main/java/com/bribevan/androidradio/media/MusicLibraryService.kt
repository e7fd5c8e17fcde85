package com.bribevan.androidradio.media

import android.media.audiofx.DynamicsProcessing
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.common.SelectPlayHeartbeat
import com.bribevan.androidradio.common.SleepTimer
import com.bribevan.androidradio.media.library.BrowseTree
import com.bribevan.androidradio.media.library.BuildNowPlayingPlaylist
import com.bribevan.androidradio.media.library.CalculateQueueInsertionIndex
import com.bribevan.androidradio.media.library.RefreshMetadata
import com.bribevan.androidradio.media.library.SearchMyMusic
import com.bribevan.androidradio.media.library.UserVote
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.repository.UserPlaySkipsRepository
import com.bribevan.domain.usecase.GetAudioAds
import com.bribevan.domain.usecase.GetGainAdjustment
import com.bribevan.domain.usecase.GetRecommendedMp3s
import com.bribevan.domain.usecase.PlaybackRestrictions
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.domain.usecase.SendAudioAdPlayed
import com.bribevan.feature.playsession.PlaySession
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MusicLibraryService :
    MediaBrowserServiceCompat(),
    KoinComponent {

    private val mainDispatcher: MainDispatcher by inject()

    private val ioDispatcher: IODispatcher by inject()

    private val browseTree: BrowseTree by inject<BrowseTree>()

    internal val buildPlaylist: BuildNowPlayingPlaylist by inject<BuildNowPlayingPlaylist>()

    private val userVote: UserVote by inject<UserVote>()

    internal val refreshMetadata: RefreshMetadata by inject<RefreshMetadata>()

    internal val setHideSuggestedTrack: SetHideSuggestedTrack by inject<SetHideSuggestedTrack>()

    internal val searchMyMusic: SearchMyMusic by inject<SearchMyMusic>()

    internal val downloadedMediaLibrary: DownloadedLibraryRepository by inject<DownloadedLibraryRepository>()

    internal val myMusicLibraryRepository: MyMusicLibraryRepository by inject()

    private val appScope: AppCoroutineScope by inject()

    internal val pref: PreferenceSettingsManager by inject()

    internal val getAudioAds: GetAudioAds by inject()

    internal val sendAudioAdPlayed: SendAudioAdPlayed by inject()

    private val analyticsManager: AnalyticsManager by inject()

    private val networkRepository: NetworkRepository by inject()

    private val getLastPlayedMediaItem: GetLastPlayedMediaItem by inject()

    internal val storage: PersistentMediaStorage by inject()

    internal val json: Json by inject()

    internal val playbackRestrictions: PlaybackRestrictions by inject()

    private val selectPlayRestrictions: SelectPlayRestrictions by inject()

    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore by inject()

    private val userPlaySkipsRepository: UserPlaySkipsRepository by inject()

    internal val getGainAdjustment: GetGainAdjustment by inject()

    private val getRecommendedMp3s: GetRecommendedMp3s by inject()

    internal val playSession: PlaySession by inject()

    internal val calculateQueueInsertionIndex: CalculateQueueInsertionIndex by inject()

    private var recommendMp3sJob: Job? = null

    private var recordPlayJob: Job? = null

    internal lateinit var notificationManager: MusicNotificationManager
    internal lateinit var mediaSessionConnector: MediaSessionConnector
    internal lateinit var mediaSession: MediaSessionCompat
    private var isForegroundService = false
    private var dynamicsProcessing: DynamicsProcessing? = null

    private var packageValidator: PackageValidator? = null

    internal lateinit var currentPlayer: Player
    private var castPlayer: CastPlayer? = null

    /**
     * Posted ad checks run on the main thread.
     */
    private val audioAdsHandler = Handler(Looper.getMainLooper())

    internal var currentPlaylistItems = emptyList<MediaMetadataCompat>()

    internal var currentMediaItemIndex = 0

    internal lateinit var playlistState: PlaylistState

    internal var currentAudioAds = emptyList<MediaMetadataCompat>()

    internal var skipPendingAudioAdsForNextTransition = false

    internal var equalizerLivePreviewActive: Boolean = false

    // From API 33 the system builds the media controls from the session's playback state.
    private val areMediaControlsDerivedFromPlaybackState = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    private val playerListener = PlayerEventListener()

    private val playerAudioAttributes: AudioAttributes =
        AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL)
            .setUsage(C.USAGE_MEDIA)
            .build()

    internal val equalizerAudioProcessor = EqualizerAudioProcessor()

    /**
     * Parent IDs whose browse fetches have already failed.
     */
    private val failedBrowseParentIds = mutableSetOf<String>()

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the other coroutines in
     * serviceScope.
     */
    private val serviceJob: CompletableJob = SupervisorJob()
    /**
     * Evaluating this initializer forces the lazy Koin lookup of mainDispatcher while the service
     * is being constructed, so Koin must already be started. serviceJob must stay declared above
     * this line, because property initializers run in order.
     */
    private val serviceScope = CoroutineScope(mainDispatcher.dispatcher + serviceJob)

    private val sleepTimer: SleepTimer by lazy {
        // This runs on appScope, not serviceScope, so cancelling serviceJob does not stop a
        // pending timer.
        SleepTimer(appScope, mainDispatcher.dispatcher) {
            val priority = LogPriority.Info
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // The same iterator is handed on to sendToSinks rather than being recreated. When no
            // sink accepts this destination and priority, nothing is logged, but the pause below
            // still runs.
            val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, "MusicLibraryService")
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    "MusicLibraryService",
                    "Sleep timer fired, pausing playback",
                    null,
                )
            }
            // Pausing, unlike stopping, keeps the queue and the playback position.
            currentPlayer.pause()
        }
    }

    private val selectPlayHeartbeat: SelectPlayHeartbeat by lazy {
        // This is tied to serviceScope, so cancelling serviceJob stops the heartbeat.
        SelectPlayHeartbeat(serviceScope, selectPlayRestrictions, ioDispatcher)
    }

    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this)
            .setAudioAttributes(playerAudioAttributes, true)
            .build()
            .apply {
                // The listener is attached once, when the player is first built on first access.
                addListener(playerListener)
            }
    }

    private val metadataProvider by lazy { MetadataProvider(this) }

    /**
     * Keep this as a single instance, because Handler.removeCallbacks only removes a pending
     * callback when given the same Runnable.
     */
    private val checkAudioAdsRunnable = Runnable { checkAudioAds() }

    private val actionProviderList: List<MediaSessionConnector.CustomActionProvider> =
        buildList {
            // On API 33 and above, rewind, fast-forward, vote and stop are added as custom actions
            // so they appear in the system controls built from the playback state. Below API 33
            // they are left out of this list.
            if (areMediaControlsDerivedFromPlaybackState) {
                add(RewindActionProvider())
                add(FastForwardActionProvider())
                add(VoteActionProvider())
                add(StopPlaybackAction { stopActionClicked() })
            }
            add(MyMusicActionProvider())
            add(DownloadActionProvider())
            add(SleepTimerActionProvider())
            add(TogglePlaybackModeActionProvider())
            add(MoveQueueItemActionProvider())
            add(RemoveQueueItemActionProvider())
            add(AddQueueItemActionProvider())
            add(ClearQueueActionProvider())
            add(SetHideSuggestedTrackActionProvider())
        }

    /**
     * This gives clients in the same process direct access to the player and to the session token.
     */
    inner class LocalBinder : Binder() {

        fun getPlayer(): Player {
            // In-process clients get the skip-limit-gated wrapper, never the raw currentPlayer.
            return this@MusicLibraryService.gatedBySkipLimit(this@MusicLibraryService.currentPlayer)
        }

        fun getSessionTokenCompat(): MediaSessionCompat.Token {
            return mediaSession.sessionToken
        }
    }

    private val localBinder = LocalBinder()

    /**
     * Maps an underlying player to its gated wrapper.
     */
    private val skipLimitGatedPlayers = mutableMapOf<Player, Player>()

    private val skipChargeTracker = SkipChargeTracker()

    /**
     * Maps an underlying player to the wrapper used for the notification.
     */
    private val sessionRoutedNotificationPlayers = mutableMapOf<Player, Player>()

    companion object {
        const val ACTION_LOCAL_BIND = "com.bribevan.androidradio.action.LOCAL_BIND"
    }
}
