/*
 * Runs the app's media browser service. A single ExoPlayer, or a CastPlayer while a cast session
 * is available, sits behind a MediaSessionCompat through MediaSessionConnector, and the
 * notification, custom action providers, rating callback and queue navigator all plug into that
 * connector. PlaybackPreparer turns media ids into playlists, and preparePlaylist loads them into
 * the player while recording the same list in currentPlaylistItems. Every queue edit then changes
 * that list and the player timeline together, so the two stay index-aligned. PlayerEventListener
 * reacts to transitions and state changes: it tracks the current index, drops consumed user-queued
 * items, starts audio ad breaks through playlistState and resumes afterwards, sets gain through
 * DynamicsProcessing, and asks for more MP3 recommendations when few items remain. Browse and
 * search requests are answered on serviceScope, and failed browse parents are kept so
 * retryFailedBrowseLoads can re-notify them.
 */
package com.bribevan.androidradio.media

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.DynamicsProcessing
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.CustomAction
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import com.bribevan.androidradio.BuildConfig
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.common.SelectPlayHeartbeat
import com.bribevan.androidradio.common.SleepTimer
import com.bribevan.androidradio.media.extensions.isSuggested
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.androidradio.media.library.BrowseResult
import com.bribevan.androidradio.media.library.BrowseTree
import com.bribevan.androidradio.media.library.BuildNowPlayingPlaylist
import com.bribevan.androidradio.media.library.CalculateQueueInsertionIndex
import com.bribevan.androidradio.media.library.RecentPlaySelection
import com.bribevan.androidradio.media.library.RefreshMetadata
import com.bribevan.androidradio.media.library.SearchMyMusic
import com.bribevan.androidradio.media.library.UserVote
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.androidradio.media.library.audio.EqualizerRenderersFactory
import com.bribevan.androidradio.media.library.metadata.ext.toExoPlayerMediaItem
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isAlbum
import com.bribevan.androidradio.media.util.isAudioAd
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isMp3Playlist
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.toRecentlyPlayedInfo
import com.bribevan.androidradio.toUserPlayedItem
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.androidradio.util.startMediaPlaybackForegroundService
import com.bribevan.core.designsystem.R as DesignR
import com.bribevan.core.designsystem.R as DesignSystemR
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.utils.android.bundle.ext.getBooleanOrDefault
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import com.bribevan.domain.model.Mp3RecommendParams
import com.bribevan.domain.model.SuggestedMP3Track
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.repository.UserPlaySkipsRepository
import com.bribevan.domain.repository.UserPlaysRepository
import com.bribevan.domain.usecase.AudioAdForPlayingMediaType
import com.bribevan.domain.usecase.GetAudioAds
import com.bribevan.domain.usecase.GetGainAdjustment
import com.bribevan.domain.usecase.GetGainAdjustmentResult
import com.bribevan.domain.usecase.GetRecommendedMp3s
import com.bribevan.domain.usecase.PlaybackRestrictions
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.domain.usecase.SendAudioAdPlayed
import com.bribevan.feature.playsession.PlaySession
import com.bribevan.feature.playsession.PlaySessionSource
import com.bribevan.feature.playsession.PlaySessionState
import com.bribevan.utils.kotlin.AppCoroutineScope
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.ModuleUnavailableException
import com.google.android.gms.tasks.Task
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceAtLeast
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * File-level log tag. The companion object declares a TAG with the same text, so both resolve to
 * the same tag inside the class.
 */
private const val TAG = "MusicLibraryService"

// region Constants & Static
/** Playback actions for regular (non-ad, non-talk-show) media. */
private const val PLAYBACK_ACTIONS_FULL: Long =
    PlaybackStateCompat.ACTION_PLAY or
        PlaybackStateCompat.ACTION_PAUSE or
        PlaybackStateCompat.ACTION_PLAY_PAUSE or
        PlaybackStateCompat.ACTION_STOP or
        PlaybackStateCompat.ACTION_SEEK_TO or
        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
        PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
        PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE

/**
 * Prefix for the session event names below. Some methods send the expanded literal text instead of
 * the constant, such as ERROR_SKIP_LIMIT_REACHED in onSkipForbidden and DURATION in onEvents, so
 * this prefix and those literals must change together.
 */
private const val RJ_MEDIA_SESSION_PATH = "com.bribevan.androidradio.media.session"

/**
 * Same text as the companion's MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG, which onLoadChildren
 * sends when BrowseTree reports an unsupported media id.
 */
const val CONTENT_NOT_FOUND_FAILURE = "$RJ_MEDIA_SESSION_PATH.CONTENT_NOT_FOUND_FAILURE"

/**
 * onGetRoot compares the caller's package against this same text, written out literally, to decide
 * whether to return the ROOT_AUTO root.
 */
private const val ANDROID_AUTO_PACKAGE_NAME = "com.google.android.projection.gearhead"

/**
 * Ten seconds in milliseconds. startAudioAdsTimer uses the same value as a literal for the MP3 ad
 * check delay.
 */
private const val MP3_AUDIO_ADS_TIMER = 10000L

/**
 * Boolean extras key read by SetEqualizerLiveGainsCommandReceiver. When it is absent, the live
 * preview treats the equalizer as enabled.
 */
const val ATTR_EQ_ENABLED = "ATTR_EQ_ENABLED"

/**
 * Double-array extras key holding the live gains in dB. The receiver ignores the command unless
 * the array holds exactly six values.
 */
const val ATTR_EQ_GAINS = "ATTR_EQ_GAINS"

/**
 * Starts or updates a live equalizer preview: sets equalizerLivePreviewActive and applies the
 * clamped gains directly to equalizerAudioProcessor without storing them.
 */
const val COMMAND_SET_EQUALIZER_LIVE_GAINS = "COMMAND_SET_EQUALIZER_LIVE_GAINS"

/**
 * Ends the live preview: clears the flag and reapplies the enabled state and gains currently held
 * in the preferences equalizer stream.
 */
const val COMMAND_END_EQUALIZER_LIVE_PREVIEW = "COMMAND_END_EQUALIZER_LIVE_PREVIEW"

/**
 * Offered by FastForwardActionProvider only while a talk show plays, and only on API 33 and above,
 * where that provider is registered.
 */
const val ACTION_FAST_FORWARD = "ACTION_FAST_FORWARD"

/**
 * Rewind counterpart of ACTION_FAST_FORWARD, with the same rules for when it is offered.
 */
const val ACTION_REWIND = "ACTION_REWIND"

/**
 * DownloadActionProvider offers this action when the current item's download status is 0 or the
 * item is missing from currentPlaylistItems.
 */
const val ACTION_DOWNLOAD = "ACTION_DOWNLOAD"

/**
 * Offered instead of ACTION_DOWNLOAD when the current item's download status is non-zero.
 */
const val ACTION_REMOVE_DOWNLOAD = "ACTION_REMOVE_DOWNLOAD"

/**
 * MyMusicActionProvider offers this action unless the item's my-music status is positive.
 */
const val ACTION_SAVE_TO_MY_MUSIC = "ACTION_SAVE_TO_MY_MUSIC"

/**
 * Offered when the item's my-music status is positive. Both my-music actions end in myMusicAction
 * on serviceScope.
 */
const val ACTION_REMOVE_FROM_MY_MUSIC = "ACTION_REMOVE_FROM_MY_MUSIC"

/**
 * Carries a string array list of media ids under ATTR_MEDIA_IDS. It is ignored while an audio ad
 * plays.
 */
const val ACTION_ADD_QUEUE_ITEM = "ACTION_ADD_QUEUE_ITEM"

/**
 * Identifies the item by its queue slot id, not by index, so a client holding a stale index cannot
 * remove the wrong item.
 */
const val ACTION_REMOVE_QUEUE_ITEM = "ACTION_REMOVE_QUEUE_ITEM"

/**
 * Carries ATTR_FROM_INDEX and ATTR_TO_INDEX as longs. A missing index reads as -1, which rejects
 * the move.
 */
const val ACTION_MOVE_QUEUE_ITEM = "ACTION_MOVE_QUEUE_ITEM"

/**
 * Target index of a queue move, read as a long and checked against the shorter of the player and
 * tracking-list sizes.
 */
const val ATTR_TO_INDEX = "com.bribevan.androidradio.ATTR_TO_INDEX"

/**
 * Source index of a queue move. It must differ from the target and both must be non-negative.
 */
const val ATTR_FROM_INDEX = "com.bribevan.androidradio.ATTR_FROM_INDEX"

/**
 * Key for the media id list of ACTION_ADD_QUEUE_ITEM. An empty or missing list makes the action a
 * no-op.
 */
const val ATTR_MEDIA_IDS = "com.bribevan.androidradio.ATTR_MEDIA_IDS"

/**
 * Removes every user-queued item except the one playing, then persists the user queue if anything
 * changed.
 */
const val ACTION_CLEAR_QUEUE = "ACTION_CLEAR_QUEUE"

/**
 * Carries an optional duration in milliseconds. Its absence, or a value of -1, cancels the timer
 * instead of starting it.
 */
const val ACTION_SLEEP_TIMER = "ACTION_SLEEP_TIMER"

/**
 * Both vote actions become heart ratings and go through rateItemAndRefresh, the same path as
 * session rating requests.
 */
const val ACTION_UP_VOTE = "ACTION_UP_VOTE"

/**
 * Shown in place of ACTION_UP_VOTE when the current metadata marks the item as liked.
 */
const val ACTION_DOWN_VOTE = "ACTION_DOWN_VOTE"

/**
 * Session event sent by onSkipForbidden, both for skips refused by PlaybackRestrictions and for
 * the skip-limit gate on the local binder player.
 */
const val ERROR_SKIP_LIMIT_REACHED = "$RJ_MEDIA_SESSION_PATH.ERROR_SKIP_LIMIT_REACHED"

const val MEDIA_DESCRIPTION_EXTRAS_START_PLAYBACK_POSITION_MS = "playback_start_position_ms"

/**
 * Offered only for items whose metadata carries an alternate media id. It swaps between the song
 * and video versions.
 */
const val ACTION_TOGGLE_PLAYBACK_MODE = "ACTION_TOGGLE_PLAYBACK_MODE"

const val SWITCH_TO_ALTERNATE_MEDIA_ITEM_FAILURE = "$RJ_MEDIA_SESSION_PATH.SWITCH_TO_ALTERNATE_MEDIA_ITEM_FAILURE"

/**
 * Extras must name an MP3 media id and carry a recommend-hidden long of exactly 0 or 1. Anything
 * else is ignored.
 */
const val ACTION_SET_HIDE_SUGGESTED_TRACK = "ACTION_SET_HIDE_SUGGESTED_TRACK"

const val SET_HIDE_SUGGESTED_TRACK_SUCCESS = "$RJ_MEDIA_SESSION_PATH.SET_HIDE_SUGGESTED_TRACK_SUCCESS"

const val SET_HIDE_SUGGESTED_TRACK_FAILURE = "$RJ_MEDIA_SESSION_PATH.SET_HIDE_SUGGESTED_TRACK_FAILURE"

/**
 * Session event sent from onEvents with a bundle holding the current player duration under
 * METADATA_KEY_DURATION.
 */
const val CURRENT_MEDIA_ITEM_DURATION = "$RJ_MEDIA_SESSION_PATH.DURATION"

/**
 * Browser root extras key. onGetRoot writes it using the literal text.
 */
private const val MEDIA_SEARCH_SUPPORTED = "android.media.browse.SEARCH_SUPPORTED"

/**
 * Matches the literal 5 in maybeRecommendMp3s: a fetch starts only when at most five items remain
 * after the current one.
 */
private const val MIN_REMAINING_UNPLAYED_QUEUE_ITEMS_BEFORE_RECOMMEND = 5

/**
 * True only for a positive long under the talk-show key. Missing extras or a missing key read as 0
 * and give false.
 */
fun MediaMetadata.isTalkShow(): Boolean = (extras?.getLong("com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW", 0L) ?: 0L) > 0L

/**
 * A player with no current item gives null here, and null == true is false, so an empty player is
 * never a talk show.
 */
fun Player.isPlayingTalkShow(): Boolean = currentMediaItem?.mediaMetadata?.isTalkShow() == true

/**
 * A missing item becomes an empty id, which never starts with the prefix, so an empty player
 * reports no ad.
 */
fun Player.isPlayingAudioAds(): Boolean = currentMediaItem?.mediaId.orEmpty().startsWith("__AUDIO_AD__")

/**
 * Same null handling as isPlayingAudioAds. Only the podcast id prefix counts.
 */
fun Player.isPlayingPodcast(): Boolean = currentMediaItem?.mediaId.orEmpty().startsWith("__PODCAST_ID__")

/**
 * Delegates to the isMp3 id check. A missing item gives false.
 */
fun Player.isPlayingMp3(): Boolean = currentMediaItem?.mediaId?.isMp3() == true

// The same checks as called with the player as argument.
@JvmName("isPlayingTalkShowOf")
fun isPlayingTalkShow(player: Player): Boolean = player.isPlayingTalkShow()

/**
 * JvmName is needed because the extension with the same name compiles to a static method with the
 * identical JVM signature. This holds for all three plain-function forms here.
 */
@JvmName("isPlayingAudioAdsOf")
fun isPlayingAudioAds(player: Player): Boolean = player.isPlayingAudioAds()

@JvmName("isPlayingPodcastOf")
fun isPlayingPodcast(player: Player): Boolean = player.isPlayingPodcast()

// Bit masks of PlaybackStateCompat actions offered for each kind of content
const val DEFAULT_PLAYBACK_OPTIONS = 2360119L

const val AUDIO_ADS_PLAYBACK_OPTIONS = 518L

const val TALK_SHOW_PLAYBACK_OPTIONS: Long = 2360143L

/**
 * Media browser service that owns the session, the players, the notification and the parallel
 * playlist model. Koin supplies its collaborators through KoinComponent.
 */
class MusicLibraryService :
    MediaBrowserServiceCompat(),
    KoinComponent {
    /**
     * Koin's inject delegates resolve lazily on first access. serviceScope below reads
     * mainDispatcher during construction, so that one is resolved when the service object is
     * built.
     */
    private val mainDispatcher: MainDispatcher by inject()

    private val ioDispatcher: IODispatcher by inject()

    /**
     * Invoked as a function with a parent id, and optionally extras, to produce a BrowseResult for
     * the onLoadChildren overloads.
     */
    private val browseTree: BrowseTree by inject<BrowseTree>()

    internal val buildPlaylist: BuildNowPlayingPlaylist by inject<BuildNowPlayingPlaylist>()

    /**
     * Called with only a media id by rateItemAndRefresh. A null result means nothing further
     * happens.
     */
    private val userVote: UserVote by inject<UserVote>()

    internal val refreshMetadata: RefreshMetadata by inject<RefreshMetadata>()

    internal val setHideSuggestedTrack: SetHideSuggestedTrack by inject<SetHideSuggestedTrack>()

    internal val searchMyMusic: SearchMyMusic by inject<SearchMyMusic>()

    internal val downloadedMediaLibrary: DownloadedLibraryRepository by inject<DownloadedLibraryRepository>()

    internal val myMusicLibraryRepository: MyMusicLibraryRepository by inject()

    /**
     * Collectors in onCreate launch on this scope with serviceJob as their parent, so cancelling
     * serviceJob in onDestroy also stops them.
     */
    private val appScope: AppCoroutineScope by inject()

    internal val pref: PreferenceSettingsManager by inject()

    internal val getAudioAds: GetAudioAds by inject()

    internal val sendAudioAdPlayed: SendAudioAdPlayed by inject()

    private val analyticsManager: AnalyticsManager by inject()

    private val networkRepository: NetworkRepository by inject()

    /**
     * Used by onPrepare to find the item to restore when a client asks to prepare without naming a
     * media id.
     */
    private val getLastPlayedMediaItem: GetLastPlayedMediaItem by inject()

    /**
     * Holds the repeat mode, the recent song, the user queue and the now-playing playlist. The
     * save calls here are launched on serviceScope, except the last prepared request, which is
     * saved directly.
     */
    internal val storage: PersistentMediaStorage by inject()

    internal val json: Json by inject()

    /**
     * skipRequested gates each skip in QueueNavigator, and canSkipTrack tells the notification
     * whether skip buttons should work.
     */
    internal val playbackRestrictions: PlaybackRestrictions by inject()

    private val selectPlayRestrictions: SelectPlayRestrictions by inject()

    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore by inject()

    private val userPlaySkipsRepository: UserPlaySkipsRepository by inject()

    internal val userPlaysRepository: UserPlaysRepository by inject()

    internal val getGainAdjustment: GetGainAdjustment by inject()

    private val getRecommendedMp3s: GetRecommendedMp3s by inject()

    /**
     * Tracks the current listening session: started by maybeStartPlaySession and fed current ids,
     * engaged and skipped tracks and recommendations. Its snapshot drives recommendation requests.
     */
    internal val playSession: PlaySession by inject()

    internal val calculateQueueInsertionIndex: CalculateQueueInsertionIndex by inject()

    /**
     * At most one recommendation fetch is outstanding. maybeRecommendMp3s returns early while this
     * job is unfinished, and it is cancelled when a new play session starts, an ad break starts or
     * repeat is turned on.
     */
    private var recommendMp3sJob: Job? = null

    /**
     * Job that records a play of the current MP3. It is cancelled on every transition, when the
     * player ends or goes idle, and on reset.
     */
    private var recordPlayJob: Job? = null

    /**
     * The lateinit fields below are assigned in onCreate. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var notificationManager: MusicNotificationManager

    internal lateinit var mediaSessionConnector: MediaSessionConnector

    internal lateinit var mediaSession: MediaSessionCompat

    /**
     * Set only after both foreground start calls succeed for an ongoing notification, and cleared
     * when the notification is cancelled, so foreground start is attempted once per posting cycle.
     */
    private var isForegroundService = false

    /**
     * Created by setupAudioEffects for the ExoPlayer audio session. It stays null if no positive
     * channel count is given, and every use below is null-safe.
     */
    private var dynamicsProcessing: DynamicsProcessing? = null

    private lateinit var packageValidator: PackageValidator

    /**
     * Either exoPlayer or castPlayer. Only switchToPlayer reassigns it, and most handlers act on
     * it rather than on the player passed to them.
     */
    internal lateinit var currentPlayer: Player

    /**
     * Null until the cast context task succeeds. Cast session callbacks can only fire after it is
     * set, because the availability listener is registered on it.
     */
    private var castPlayer: CastPlayer? = null

    /**
     * Main-looper handler that only carries checkAudioAdsRunnable. startAudioAdsTimer and
     * stopAndResetPlayer remove pending posts before rescheduling or resetting.
     */
    private val audioAdsHandler = Handler(Looper.getMainLooper())

    /**
     * Metadata list kept index-aligned with the music timeline in the player. Each edit replaces
     * the list and makes the matching player call, then rebuilds QueueNavigator. During an ad
     * break it keeps the music list while the player holds the ads.
     */
    internal var currentPlaylistItems = emptyList<MediaMetadataCompat>()

    /**
     * Last known position in currentPlaylistItems. It is updated on non-ad transitions and re-read
     * from the player after removals or moves shift indices.
     */
    internal var currentMediaItemIndex = 0

    /**
     * Non-null only during an audio ad break. It holds the item, repeat mode and position to
     * resume, and it blocks recommendations and engagement recording until the break ends.
     */
    internal var playlistState: PlaylistState? = null

    /**
     * When non-empty, the next MP3 transition starts an ad break with these items. It is emptied
     * once the ads finish playing.
     */
    internal var currentAudioAds = emptyList<MediaMetadataCompat>()

    /**
     * One-shot flag read and cleared by the next transition with a media id. When set, that
     * transition does not start an ad break.
     */
    internal var skipPendingAudioAdsForNextTransition = false

    /**
     * Set while live equalizer gains from a preview command are applied, and cleared by the
     * end-preview command.
     */
    internal var equalizerLivePreviewActive: Boolean = false

    // From API 33 the system builds the media controls from the session's playback state.
    private val areMediaControlsDerivedFromPlaybackState = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * One listener instance is added to both the ExoPlayer and the CastPlayer, so its state, such
     * as the last 403 id, is shared across players.
     */
    private val playerListener = PlayerEventListener()

    /**
     * Passed with handleAudioFocus true in exoPlayer, so ExoPlayer requests and reacts to audio
     * focus for music playback.
     */
    private val playerAudioAttributes: AudioAttributes =
        AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL)
            .setUsage(C.USAGE_MEDIA)
            .build()

    /**
     * The same processor is given to the renderers factory and to the live preview receiver, so
     * live and stored settings act on the audio the player renders.
     */
    internal val equalizerAudioProcessor = EqualizerAudioProcessor()

    /**
     * Parent IDs whose browse fetches have already failed.
     */
    private val failedBrowseParentIds = mutableSetOf<String>()

    /**
     * SupervisorJob, so one failing child does not cancel its siblings. Cancelling it in onDestroy
     * ends serviceScope and the appScope collectors launched with it.
     */
    private val serviceJob: CompletableJob = SupervisorJob()

    /**
     * Main-dispatcher scope, so launched work can touch the player, the session and
     * currentPlaylistItems without switching threads.
     */
    private val serviceScope = CoroutineScope(mainDispatcher.value + serviceJob)

    /**
     * Built on first use. When it fires, it pauses whatever player is current at that moment.
     */
    private val sleepTimer: SleepTimer by lazy {
        SleepTimer(appScope, mainDispatcher.value) {
            val priority = LogPriority.Info
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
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
            currentPlayer.pause()
        }
    }

    /**
     * Started and stopped from onEvents so the select-play limit heartbeat runs only while limited
     * audio content is playing.
     */
    private val selectPlayHeartbeat: SelectPlayHeartbeat by lazy {
        SelectPlayHeartbeat(serviceScope, selectPlayRestrictions, ioDispatcher.value)
    }

	// Built on first use.
	internal val exoPlayer: ExoPlayer by lazy(LazyThreadSafetyMode.NONE) {
		// Seek increments of 15 s match the 15-second rewind and fast-forward icons the talk-show
		// actions show.
		val player =
			ExoPlayer
				.Builder(this, EqualizerRenderersFactory(this, equalizerAudioProcessor))
				.setSeekForwardIncrementMs(15_000L)
				.setSeekBackIncrementMs(15_000L)
				.build()

		// The true argument makes ExoPlayer manage audio focus itself, pausing or ducking when
		// another app takes focus.
		player.setAudioAttributes(playerAudioAttributes, true)
		// Pauses playback when the audio output becomes noisy, for example when headphones are
		// unplugged.
		player.setHandleAudioBecomingNoisy(true)
		// Network wake mode holds both a CPU and a Wi-Fi lock while playing, so streams keep
		// loading with the screen off.
		player.setWakeMode(C.WAKE_MODE_NETWORK)
		player.addListener(playerListener)
		// Repeat mode is restored from storage when the player is built. Shuffle is always forced
		// off here and on the CastPlayer.
		player.repeatMode = storage.loadRepeatMode()
		player.shuffleModeEnabled = false

		player
	}

	/**
	 * Lazy because it needs mediaSession.controller. The first access must come after onCreate
	 * assigns mediaSession.
	 */
	private val metadataProvider: MetadataProvider by lazy(LazyThreadSafetyMode.NONE) {
		MetadataProvider(mediaSession.controller)
	}

    /**
     * Posted by startAudioAdsTimer. When it runs, it launches checkAudioAds on serviceScope.
     */
    private val checkAudioAdsRunnable = Runnable { serviceScope.launch { checkAudioAds() } }

    /**
     * The connector asks providers in list order for their custom actions, so this order is the
     * order clients see them. A provider returning null contributes no action for that state.
     */
    private val actionProviderList: List<MediaSessionConnector.CustomActionProvider> =
        buildList {
            // From API 33 the system builds media controls from session playback state, so rewind,
            // fast forward, vote and stop must be custom actions. Below that, the notification
            // handles vote and stop through the NotificationActionReceiver callback in onCreate.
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
     * Binder returned for the local bind action. It gives in-process clients the session token and
     * a skip-limit-gated view of the current player.
     */
    inner class LocalBinder : Binder() {
        val sessionTokenCompat: MediaSessionCompat.Token
            get() = mediaSession.sessionToken

        /**
         * Resolved on each access, so after a cast switch callers get the wrapper of the new
         * current player. Wrappers are cached per player.
         */
        val player: Player
            get() = currentPlayer.gatedBySkipLimit()
    }

    private val localBinder = LocalBinder()

    /**
     * One SkipLimitGatedPlayer per underlying player, created on demand and reused, so switching
     * between ExoPlayer and CastPlayer does not build new wrappers.
     */
    private val skipLimitGatedPlayers = mutableMapOf<Player, Player>()

    /**
     * Shared by all gated wrappers. expectResume is called before each re-prepare the service
     * starts itself, after a cast switch and after an ad break.
     */
    private val skipChargeTracker = SkipChargeTracker()

    /**
     * One notification wrapper per player, so repeated showNotificationForPlayer calls receive the
     * same instance.
     */
    private val sessionRoutedNotificationPlayers = mutableMapOf<Player, Player>()

    /**
     * Many of these constants repeat the top-level values with identical text. The class-internal
     * code refers to these copies.
     */
    companion object {
        // onBind matches this text, written literally, to return localBinder instead of the
        // browser binder.
        const val ACTION_LOCAL_BIND = "com.bribevan.androidradio.action.LOCAL_BIND"

        // Root returned to the Auto client package. Search is flagged as supported for it like any
        // other known caller.
        const val ROOT_AUTO = "__ANDROID_AUTO__"

        // Root chosen when the client's root hints request recent media. onLoadChildren answers it
        // directly from storage.
        const val ROOT_RECENT = "__RECENT__"

        const val ROOT_HOME = "__HOME__"

        // The only parent the options overload of onLoadChildren serves. Every other parent gets a
        // null result from that overload.
        const val MEDIA_ID_EVENTS = "EVENTS"

        const val MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG =
            "com.bribevan.androidradio.media.session.CONTENT_NOT_FOUND_FAILURE"

        private const val TAG = "MusicLibraryService"

        const val CUSTOM_MOVE_QUEUE_ITEM_ACTION = "ACTION_MOVE_QUEUE_ITEM"

        const val CUSTOM_ADD_QUEUE_ITEM_ACTION = "ACTION_ADD_QUEUE_ITEM"

        const val CUSTOM_CLEAR_QUEUE_ACTION = "ACTION_CLEAR_QUEUE"

        // Extras key for a target media id. Download and my-music actions read it, and it has the
        // same text as EXTRA_MEDIA_ID and the literal key in rateItemAndRefresh.
        const val MEDIA_DOWNLOAD_EXTENSION = "com.bribevan.androidradio.ATTR_MEDIA_ID"

        const val MEDIA_FROM_INDEX = "com.bribevan.androidradio.ATTR_FROM_INDEX"

        const val MEDIA_TO_INDEX = "com.bribevan.androidradio.ATTR_TO_INDEX"

        const val MEDIA_ADD_QUEUE_MEDIA_IDS = "com.bribevan.androidradio.ATTR_MEDIA_IDS"

        private const val LOG_TAG = "MusicLibraryService"

        private const val ACTION_REMOVE_QUEUE_ITEM = "ACTION_REMOVE_QUEUE_ITEM"

        // A positive long under this key marks the current item as liked, which makes
        // VoteActionProvider offer the dislike action.
        const val METADATA_KEY_MEDIA_LIKED: String = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED"

        private const val ACTION_REWIND = "ACTION_REWIND"

        private const val ACTION_SET_HIDE_SUGGESTED_TRACK = "ACTION_SET_HIDE_SUGGESTED_TRACK"

        private const val ACTION_TOGGLE_PLAYBACK_MODE = "ACTION_TOGGLE_PLAYBACK_MODE"

        private const val ACTION_SLEEP_TIMER = "ACTION_SLEEP_TIMER"

        private const val ACTION_DOWN_VOTE = "ACTION_DOWN_VOTE"

        private const val ACTION_UP_VOTE = "ACTION_UP_VOTE"

        private const val COMMAND_SET_EQUALIZER_LIVE_GAINS = "COMMAND_SET_EQUALIZER_LIVE_GAINS"

        private const val COMMAND_END_EQUALIZER_LIVE_PREVIEW = "COMMAND_END_EQUALIZER_LIVE_PREVIEW"

        private const val ATTR_EQ_GAINS = "ATTR_EQ_GAINS"

        private const val ATTR_EQ_ENABLED = "ATTR_EQ_ENABLED"

        private const val EXTRA_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID"

        // Long of 0 or 1 that SetHideSuggestedTrackActionProvider requires. It is also stamped on
        // the current item's description extras.
        private const val EXTRA_RECOMMEND_HIDDEN = "com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN"

        // Duration in milliseconds for the sleep timer. -1, or no key at all, cancels the timer.
        private const val EXTRA_SLEEP_TIMER_DURATION = "com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION"

        // Read as a long and appended to the other prefix to build the media id of the alternate
        // song or video version.
        private const val METADATA_KEY_ALTERNATE_MEDIA_ID = "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID"

        private const val MP3_ID_PREFIX = "__MP3_ID__/"

        private const val VIDEO_ID_PREFIX = "__VIDEO_ID__/"
    }

	/**
	 * Supplies the session metadata for the [MediaSessionConnector] from the session controller.
	 */
	private inner class MetadataProvider(mediaController: MediaControllerCompat) : MediaSessionConnector.MediaMetadataProvider {
		/**
		 * Wraps ExoPlayer's DefaultMediaMetadataProvider with no extras prefix. That provider
		 * builds metadata from the player and the controller's active queue item, which
		 * QueueNavigator descriptions supply.
		 */
		private val internalProvider = object : MediaSessionConnector.MediaMetadataProvider {
			private val defaultProvider = MediaSessionConnector.DefaultMediaMetadataProvider(mediaController, null)

			override fun getMetadata(player: Player): MediaMetadataCompat = defaultProvider.getMetadata(player)
		}

		override fun getMetadata(player: Player): MediaMetadataCompat {
			return internalProvider.getMetadata(player)
		}

	}

	/**
	 * Podcast only when the current id has the podcast prefix. Anything else, including talk shows
	 * and videos, is treated as Mp3 for ad purposes.
	 */
	internal fun getMediaTypeForAudioAd(): AudioAdForPlayingMediaType {
		return if (isPlayingPodcast(currentPlayer)) {
			AudioAdForPlayingMediaType.Podcast
		} else {
			AudioAdForPlayingMediaType.Mp3
		}
	}

	/**
	 * Prepares the audio ads playlist and remembers the item to resume afterwards.
	 */
	internal fun prepareAudioAdsPlaylist(mediaId: String, type: AudioAdForPlayingMediaType, playWhenReady: Boolean) {
		// A null or empty id starts no ad break and leaves the player and playlistState untouched.
		if (mediaId.isNotEmptyOrNull()) {
			// The recommendation fetch is cancelled first so suggestions cannot be appended to the
			// player while its timeline holds the ads.
			recommendMp3sJob?.cancel()
			recommendMp3sJob = null
			val sinks = LogSinks.sinks.iterator()
			val sink = Log.firstAcceptingSink(sinks, LogDestination.LocalAndRemote, LogPriority.Info, "MusicLibraryService")
			if (sink != null) {
				Log.sendToSinks(
					sink,
					sinks,
					LogDestination.LocalAndRemote,
					LogPriority.Info,
					"MusicLibraryService",
					"Starting audio ad break: ${currentAudioAds.size} ad(s), type=$type, resume mediaId=$mediaId",
					null,
				)
			}
			// The item to resume is looked up by media id. If it is not in the list, it becomes
			// null and the resume starts at index 0.
			val metadataCompat = currentPlaylistItems.find { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
			val repeatMode = currentPlayer.repeatMode
			// Podcasts resume where they stopped. MP3s resume from the start of the item, because
			// C.TIME_UNSET means default position.
			val position = when (type) {
				AudioAdForPlayingMediaType.Podcast -> currentPlayer.currentPosition
				AudioAdForPlayingMediaType.Mp3 -> C.TIME_UNSET
			}
			// Resume always uses playWhenReady true, whatever the playWhenReady passed in. That
			// flag only controls whether the ads themselves start playing.
			playlistState = PlaylistState(metadataCompat, true, repeatMode, position)
			// Ads play without repeating.
			currentPlayer.repeatMode = Player.REPEAT_MODE_OFF
			// isAudioAd true keeps currentPlaylistItems as the music list. For example, with track
			// 3 of 10 playing and 2 ads, the player holds 2 items, the list still holds 10, and
			// playlistState remembers track 3.
			preparePlaylist(currentAudioAds, null, playWhenReady, C.TIME_UNSET, true)
		}
	}

	/**
	 * True for MP3 or podcast items that are not ads. The select-play heartbeat uses this to
	 * decide whether to run.
	 */
	private fun isPlayingAudioContent(): Boolean {
		return (currentPlayer.isPlayingMp3() || isPlayingPodcast(currentPlayer)) && !isPlayingAudioAds(currentPlayer)
	}

	/**
	 * Schedules the audio ads check for the given media type unless the user has premium.
	 */
	internal fun startAudioAdsTimer(type: AudioAdForPlayingMediaType) {
		val sinks = LogSinks.sinks.iterator()
		val sink = Log.firstAcceptingSink(sinks, LogDestination.Local, LogPriority.Debug, "MusicLibraryService")
		if (sink != null) {
			Log.sendToSinks(
				sink,
				sinks,
				LogDestination.Local,
				LogPriority.Debug,
				"MusicLibraryService",
				"Starting Audio Ads Timer for type=$type",
				null,
			)
		}
		// Clears any pending check first, so there is never more than one scheduled and each call
		// restarts the countdown.
		audioAdsHandler.removeCallbacks(checkAudioAdsRunnable)
		// Premium users get no new check. Because the pending one was already removed, calling
		// this with premium active cancels the ad timer.
		if (!pref.hasRJPremium.value) {
			when (type) {
				AudioAdForPlayingMediaType.Podcast -> {
					// Podcast interval comes from preferences in seconds. For example, 600
					// schedules the check after 600,000 ms, and 0 or a negative value schedules
					// nothing.
					val breakPodcastsSecs = pref.adBreakPodcastsSecs
					if (breakPodcastsSecs > 0) {
						audioAdsHandler.postDelayed(checkAudioAdsRunnable, breakPodcastsSecs * 1000L)
					}
				}

				AudioAdForPlayingMediaType.Mp3 -> {
					// MP3s always use a fixed 10-second delay before the ad check.
					audioAdsHandler.postDelayed(checkAudioAdsRunnable, 10_000L)
				}
			}
		}
	}

	/**
	 * Returns the cached gate for this player, building it once. The gate's callbacks send the
	 * skip-limit event or refresh playback options when the limit is released.
	 */
	private fun Player.gatedBySkipLimit(): Player {
		val service = this@MusicLibraryService
		return skipLimitGatedPlayers.getOrPut(this) {
			SkipLimitGatedPlayer(
				this,
				service.playbackRestrictions,
				service.skipChargeTracker,
				{ service.onSkipLimitReached() },
				{ service.onSkipLimitReleased() },
			)
		}
	}

	/**
	 * Wraps the player so notification buttons go through the session's transport controls, and
	 * therefore through QueueNavigator and its skip restrictions, instead of calling the player
	 * directly.
	 */
	private fun Player.routedThroughSessionForNotification(): Player {
		val service = this@MusicLibraryService
		return sessionRoutedNotificationPlayers.getOrPut(this) {
			SessionRoutedNotificationPlayer(
				this,
				service.mediaSession.controller.transportControls,
			)
		}
	}

	/**
	 * Browser clients get the MediaBrowserServiceCompat binder. Only the local bind action gets
	 * localBinder, and any other action falls back to the browser binder too.
	 */
	override fun onBind(intent: Intent): IBinder? =
		when (intent.action) {
			SERVICE_INTERFACE -> super.onBind(intent)
			"com.bribevan.androidradio.action.LOCAL_BIND" -> localBinder
			else -> super.onBind(intent)
		}

	/**
	 * Opens the launcher activity on the now-playing action. Request code 0 with an equal intent
	 * makes both calls in onCreate resolve to the same PendingIntent, and FLAG_IMMUTABLE satisfies
	 * the API 31 mutability requirement.
	 */
	private fun createSessionActivity(): PendingIntent {
		val intent =
			Intent(this, MainLauncherActivity::class.java).apply {
				action = "com.bribevan.androidradio.ACTION_LAUNCH_NOW_PLAYING"
			}

		return PendingIntent.getActivity(
			this,
			0,
			intent,
			PendingIntent.FLAG_IMMUTABLE,
		)
	}

	/**
	 * Sets up a limiter on every channel of the given audio session.
	 */
	private fun setupAudioEffects(
		audioSessionId: Int,
		channelCount: Int? = 2,
	) {
		// A null or non-positive channel count creates nothing, leaving any earlier
		// DynamicsProcessing in place, or null on first call.
		channelCount?.let { 
			if (it > 0) {
			// Set a basic configuration at construction time.
			val dynamicsConfig =
				DynamicsProcessing.Config
					.Builder(
						DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
						/* channelCount */
						it,
						/* preEqInUse */
						false,
						/* preEqBandCount */
						0,
						/* mbcInUse */
						false,
						/* mbcBandCount */
						0,
						/* postEqInUse */
						false,
						/* postEqBandCount */
						0,
						/* limiterInUse */
						true,
						).setInputGainAllChannelsTo(0.0f)
					.build()
			// The earlier instance is released before a new one attaches to the session, so two
			// effects never act on the same session from this service.
			dynamicsProcessing?.let { dp->
				dp.release()
			}
			// Priority 0 on the player's audio session id, so the effect applies only to this
			// player's output.
			dynamicsProcessing = DynamicsProcessing(0, audioSessionId, dynamicsConfig)
			// Each channel gets a limiter with 5 ms attack, 100 ms release, 10:1 ratio, 0 dB
			// threshold and no post-gain. Boosted peaks above 0 dB are pulled back.
			for (i in 0 until it) {
				val limiter = dynamicsProcessing?.getLimiterByChannelIndex(i)
				limiter?.isEnabled = true
				limiter?.attackTime = 5.toFloat()
				limiter?.releaseTime = 100.toFloat()
				limiter?.ratio = 10.toFloat()
				limiter?.threshold = 0.0f
				limiter?.postGain = 0.0f
			}
			// Enabled immediately. updateAudioEffects later turns the effect and limiters on or
			// off for each item.
			dynamicsProcessing?.setEnabled(true)
		} }
	}

    /**
     * Both rating overloads end in rateItemAndRefresh with optional extras that may name the media
     * id. onCommand returns false, so the connector keeps looking for another receiver.
     */
    private inner class RatingCallbacks : MediaSessionConnector.RatingCallback {
        override fun onSetRating(player: Player, rating: RatingCompat) {
            onSetRating(player, rating, null)
        }

        override fun onSetRating(player: Player, rating: RatingCompat, extras: Bundle?) {
            rateItemAndRefresh(player, rating, extras)
        }

        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean = false
    }

    /**
     * Order matters here: the session and its token come first, then the notification manager that
     * needs the token, then the connector, and only then switchToPlayer, which hands the player to
     * the connector.
     */
    override fun onCreate() {
        super.onCreate()
        (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
            ?.setAllowedCapturePolicy(android.media.AudioAttributes.ALLOW_CAPTURE_BY_ALL)

        val createIterator = LogSinks.sinks.iterator()
        Log.firstAcceptingSink(
            createIterator, LogDestination.LocalAndRemote, LogPriority.Info, "MusicLibraryService"
        )?.let { sink ->
            Log.sendToSinks(
                sink, createIterator, LogDestination.LocalAndRemote, LogPriority.Info,
                "MusicLibraryService", "onCreate()", null
            )
        }

        mediaSession = MediaSessionCompat(this, "MusicLibraryService").apply {
            setSessionActivity(createSessionActivity())
        }
        mediaSession.isActive = true
        // MediaBrowserServiceCompat needs the session token set here so connecting browser clients
        // can build controllers.
        sessionToken = mediaSession.sessionToken

        // The receiver lambda handles notification custom actions below API 33. The metadata
        // lambda gives the notification the same metadata the session publishes.
        notificationManager = MusicNotificationManager(
            this,
            createSessionActivity(),
            mediaSession.sessionToken,
            PlayerNotificationListener(),
            NotificationActionReceiver(
                areMediaControlsDerivedFromPlaybackState,
                { player, action ->
                    val actionIterator = LogSinks.sinks.iterator()
                    Log.firstAcceptingSink(
                        actionIterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService"
                    )?.let { sink ->
                        Log.sendToSinks(
                            sink, actionIterator, LogDestination.Local, LogPriority.Debug,
                            "MusicLibraryService", "onCustomAction action=`$action`", null
                        )
                    }
                    // Only down vote, up vote and stop are handled. Any other action string is
                    // logged and ignored.
                    when (action) {
                        "ACTION_DOWN_VOTE" ->
                            rateItemAndRefresh(player, RatingCompat.newHeartRating(false), null)
                        "ACTION_UP_VOTE" ->
                            rateItemAndRefresh(player, RatingCompat.newHeartRating(true), null)
                        "ACTION_STOP_PLAYBACK" -> stopActionClicked()
                    }
                },
                { player -> metadataProvider.getMetadata(player) }
            ),
            appScope,
            mainDispatcher
        )

        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlaybackPreparer(PlaybackPreparer())
        }
        mediaSessionConnector.setRatingCallback(RatingCallbacks())
        mediaSessionConnector.setMediaMetadataProvider(metadataProvider)
        mediaSessionConnector.setCustomActionProviders(*actionProviderList.toTypedArray())
        mediaSessionConnector.registerCustomCommandReceiver(SetEqualizerLiveGainsCommandReceiver())

        // A null previous player only sets currentPlayer and the connector's player. This first
        // access to exoPlayer is what builds it.
        switchToPlayer(null, exoPlayer)
        // audioFormat is usually null before anything has played, so the limiter is normally set
        // up for 2 channels.
        setupAudioEffects(
            exoPlayer.audioSessionId,
            exoPlayer.audioFormat?.channelCount?.takeIf { it > 0 } ?: 2
        )

        // Shown right away with the session-routed wrapper. PlayerEventListener shows it again on
        // each buffering or ready state.
        notificationManager.showNotificationForPlayer(currentPlayer.routedThroughSessionForNotification())

        // The inline executor runs the initialization callbacks on the calling thread. Completion
        // is handled by onCastContextTaskComplete.
        CastContext.getSharedInstance(this) { runnable -> runnable.run() }
            .addOnCompleteListener { task -> onCastContextTaskComplete(task) }

        // onGetRoot checks callers against the allowed list in this XML resource.
        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        // Each library or download event is passed to a new collector object bound to this
        // service. The loop ends when serviceJob is cancelled.
        appScope.launch(serviceJob) {
            myMusicLibraryRepository.eventBus.collect { event ->
                MyMusicLibraryEventCollector(this@MusicLibraryService).emit(event)
            }
        }
        appScope.launch(serviceJob) {
            downloadedMediaLibrary.downloadsEventBus.collect { event ->
                DownloadEventCollector(this@MusicLibraryService).emit(event)
            }
        }
        // Normalize-audio changes are collected on the main dispatcher, because handling them
        // touches the player and effects.
        appScope.launch(mainDispatcher.value + serviceJob) {
            pref.normalizeAudioSettingStream.collect { setting ->
                NormalizeAudioSettingCollector(this@MusicLibraryService).emit(setting)
            }
        }
        // Equalizer settings changes are applied through EqualizerSettingsCollector for as long as
        // serviceScope lives.
        serviceScope.launch {
            pref.equalizerSettingsStream.collect { settings ->
                EqualizerSettingsCollector(this@MusicLibraryService).emit(settings)
            }
        }
        // drop(1) skips the state present at subscription, so only changes after startup reach
        // NetworkStateCollector.
        serviceScope.launch {
            // skip the current state, only react to later changes
            networkRepository.state.drop(1).collect { state ->
                NetworkStateCollector(this@MusicLibraryService).emit(state)
            }
        }
    }

	// region Cast
	/** Sets up the cast player once the cast context is available, or logs why it isn't. */
	private fun onCastContextTaskComplete(task: Task<CastContext>) {
		if (task.isSuccessful) {
			castPlayer = CastPlayer(task.result, CastMediaItemConverter()).apply {
				setSessionAvailabilityListener(CastSessionAvailabilityListener())
				addListener(playerListener)
				shuffleModeEnabled = false
				repeatMode = storage.loadRepeatMode()
			}
			return
		}
		if (task.exception is ModuleUnavailableException) {
			logToSinks(LogPriority.Warn, "SDK failed to load the internal Cast Module", task.exception)
		} else {
			logToSinks(LogPriority.Error, "Error fetching cast context", task.exception)
		}
	}

	// endregion
	// region Logging
	private fun logToSinks(priority: LogPriority, message: String, throwable: Throwable?) {
		val destination = LogDestination.LocalAndRemote
		val iterator = LogSinks.sinks.iterator()
		val sink = Log.firstAcceptingSink(iterator, destination, priority, "MusicLibraryService")
		if (sink != null) {
			Log.sendToSinks(sink, iterator, destination, priority, "MusicLibraryService", message, throwable)
		}
	}

	// endregion
	// region Audio Effect
	internal fun updateAudioEffects(result: GetGainAdjustmentResult) {
		when (result) {
			GetGainAdjustmentResult.NoAdjustment -> {
				dynamicsProcessing?.setInputGainAllChannelsTo(0f) // Set gain to 1x
				toggleLimiter(false) // Disable the limiter
				enableAudioEffect(false)
			}
			is GetGainAdjustmentResult.AdjustedGain -> {
				val gain = result.gain
				// The limiter is needed only when boosting. A cut cannot push peaks above the 0 dB
				// threshold set in setupAudioEffects.
				val toggleLimiter = gain > 0

				try {
					dynamicsProcessing?.setInputGainAllChannelsTo(gain.toFloat())
					toggleLimiter(toggleLimiter)
					enableAudioEffect(true)
				} catch (error: RuntimeException) {
					logToSinks(LogPriority.Warn, "setInputGainAllChannelsTo failed with gain: $gain", error)
					enableAudioEffect(false)
				}
			}
		}
	}

	/**
	 * Iterates the effect's own channel count, so it matches however many limiters
	 * setupAudioEffects created. It does nothing while no effect exists.
	 */
	private fun toggleLimiter(enable: Boolean) {
		dynamicsProcessing?.apply {
			for (channelIndex in 0 until channelCount) {
				getLimiterByChannelIndex(channelIndex).apply {
					this.isEnabled = enable
				}
			}
		}
	}

	/**
	 * IllegalStateException from the effect is only logged. Playback continues with the effect in
	 * whatever state it was.
	 */
	private fun enableAudioEffect(enable: Boolean) {
		try {
			dynamicsProcessing?.enabled = enable
		} catch (exception: IllegalStateException) {
			logToSinks(LogPriority.Warn, "Error when setting dynamicsProcessing.enabled=[${enable}]", exception)
		}
	}

	// endregion
	// region Task Lifecycle
	override fun onTaskRemoved(rootIntent: Intent) {
		logToSinks(LogPriority.Info, "onTaskRemoved()", null)
		saveRecentSongToStorage()
		stopAndResetPlayer()
	}

	// endregion
	// region Play Session
	private fun cancelRecordPlayTimer() {
		recordPlayJob?.cancel()
		recordPlayJob = null
	}

	/**
	 * Only MP3, album and MP3-playlist ids whose extracted id parses as an Int start a session.
	 * For a playlist or album id, the source id is the second "__"-separated piece of the first
	 * "/" segment. If no source can be built, the method returns before cancelling anything.
	 */
	private fun maybeStartPlaySession(mediaId: String) {
		if (!(mediaId.isMp3() || mediaId.isAlbum() || mediaId.isMp3Playlist())) return

		val itemId = mediaId.extractId().toIntOrNull() ?: return

		val playSessionSource = when {
			mediaId.isMp3Playlist() -> {
				val playlistId = mediaId.split("/")
					.firstOrNull()
					?.split("__")
					?.getOrNull(1)
				playlistId?.let { PlaySessionSource.Playlist(it) }
			}
			mediaId.startsWith("__ALBUM_ID__") -> {
				val albumId = mediaId.split("/")
					.firstOrNull()
					?.split("__")
					?.getOrNull(1)
				albumId?.let { PlaySessionSource.Album(it) }
			}
			// My-music album ids take everything before the first "|" and remove the section
			// prefix. An empty result starts no session.
			mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") -> {
				val albumId = mediaId.split("|")
					.firstOrNull()
					?.replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "")
				albumId?.takeIf { it.isNotEmpty() }?.let { PlaySessionSource.Album(it) }
			}
			else -> PlaySessionSource.Mp3(itemId)
		} ?: return

		// Cancel any in-flight mp3 recommendation fetch before starting the new session.
		recommendMp3sJob?.cancel()
		recommendMp3sJob = null

		// A new session replaces the previous one, so later recommendations are requested for this
		// source.
		playSession.start(playSessionSource, itemId)
	}

	/**
	 * Only MP3 ids move the session's current track. Other items leave it on the last MP3.
	 */
	private fun updatePlaySessionCurrentTrack(mediaId: String) {
		if (!mediaId.isMp3()) return

		val itemId = mediaId.extractId().toIntOrNull() ?: return
		playSession.updateCurrentId(itemId)
	}

	// endregion
	// region Queue Slot IDs
	/**
	 * Ensures the queue item carries a slot id in its description extras. An [overrideId]
	 * always replaces the current one; otherwise an existing id is left unchanged and a
	 * random UUID is set only when none is present.
	 *
	 * Fails if the description extras are null, since the slot id could not be stored.
	 */
	internal fun MediaMetadataCompat.stampQueueSlotId(
		overrideId: String? = null,
	) {
		// error throws IllegalStateException, so callers such as preparePlaylist fail outright
		// when a queue item lacks description extras.
		val extras = description.extras ?: error(
			"MediaMetadataCompat (mediaId='${description.mediaId}') has null " +
				"description.extras. Every builder function that produces a queue item must " +
				"set downloadStatus to force extras creation before stampQueueSlotId is called.",
		)
		// Existing slot ids are kept, so re-preparing the same metadata objects keeps ids stable.
		// RemoveQueueItemActionProvider relies on this to find items by id.
		when {
			overrideId != null -> extras.putString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID", overrideId)
			!extras.containsKey("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID") ->
				extras.putString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID", UUID.randomUUID().toString())
		}
	}

	// endregion
	// region Recent Play Selection
	/**
	 * Stamps the recent-play selection onto every item in [playlist] that was not queued by the
	 * user, on both the metadata bundle and the description extras:
	 *  - [RecentPlaySelection.SELECTED_TRACK] when a specific start item is given and playback
	 *    was not started by shuffle, the Play button or the Shuffle button
	 *  - [RecentPlaySelection.COLLECTION] otherwise
	 *
	 * When [itemToPlayFirst] has a media id, that id is stamped as the start media id as well.
	 */
	internal fun stampRecentPlaySelection(
		playlist: List<MediaMetadataCompat>,
		itemToPlayFirst: MediaMetadataCompat?,
		extras: Bundle?,
	) {
		// A missing trigger extra is treated as a direct select by toTriggerOrDirectSelect.
		val triggerExtra =
			extras?.getString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER")
		val trigger = PlaybackTrigger.toTriggerOrDirectSelect(triggerExtra)
		val startMediaId = itemToPlayFirst?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
		// For example, tapping track 4 of an album gives SELECTED_TRACK, while the album's Shuffle
		// button, or no start item at all, gives COLLECTION.
		val selection = when {
			startMediaId == null -> RecentPlaySelection.COLLECTION
			extras.getBooleanOrDefault("com.bribevan.androidradio.ATTR_SHUFFLE", false) ->
				RecentPlaySelection.COLLECTION

			trigger == PlaybackTrigger.PlayButton -> RecentPlaySelection.COLLECTION
			trigger == PlaybackTrigger.ShuffleButton -> RecentPlaySelection.COLLECTION
			else -> RecentPlaySelection.SELECTED_TRACK
		}
		// User-queued items keep the stamps from their own source. Both the metadata bundle and
		// the description extras are written because readers may use either.
		playlist
			.filter { !it.isUserQueued }
			.forEach { metadata ->
				listOfNotNull(metadata.bundle, metadata.description.extras).forEach { bundle ->
					bundle.putLong("com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION", selection.code)
					if (startMediaId != null) {
						bundle.putString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID", startMediaId)
					}
				}
			}
	}

	// endregion
	// region Now Playing helpers
	private fun isCurrentTrackSuggested(): Boolean =
		currentPlaylistItems.getOrNull(currentMediaItemIndex)
			?.description
			?.extras
			?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L) == 1L

	/** Removes every suggested item from the tracking list and the player queue. */
	private fun removeSuggestedQueueItems() {
		// Called only when repeat is turned on while the current track is not suggested, so the
		// playing item is never among those removed.
		val toRemove = currentPlaylistItems
			.withIndex()
			.filter {
				it.value.description.extras?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L) == 1L
			}
			.map { it.index }
		if (toRemove.isEmpty()) return

		val removeSet = toRemove.toHashSet()
		currentPlaylistItems =
			currentPlaylistItems.filterIndexed { idx, _ -> idx !in removeSet }

		// Remove from the player queue in descending order so earlier removals don't shift later indices
		for (index in toRemove.reversed()) {
			// For example, suggested items at 4, 5 and 7 are removed from the player as 7, then 5,
			// then 4, so each index still points at the intended item.
			currentPlayer.removeMediaItem(index)
		}

		// Rebuild the MediaSession queue navigator
		mediaSessionConnector.setQueueNavigator(
			QueueNavigator(mediaSession, currentPlaylistItems.size),
		)

		// Ready to build new recommendations list
		playSession.clearRecommended()
	}

	/** Persists the user-queued items that come after the current track. */
	internal fun persistUserQueue() {
		// Only user-queued items after the current one are saved. For example, with index 2
		// playing and queued items at 1, 3 and 5, items 3 and 5 are saved.
		val queuedSongs = currentPlaylistItems
			.withIndex()
			.filter { it.value.isUserQueued && it.index > currentMediaItemIndex }
			.map { it.value }
		serviceScope.launch {
			storage.saveUserQueue(queuedSongs)
		}
	}

	/**
	 * Suggested tracks are left out. Only items that came from the user's own selection are saved
	 * as the now-playing playlist.
	 */
	private fun persistNowPlayingPlaylist() {
		val queuedSongs = currentPlaylistItems
			.filter { !it.isSuggested }
		serviceScope.launch {
			storage.saveNowPlayingPlaylist(queuedSongs)
		}
	}

	// endregion

    private fun removeConsumedUserQueueItems(player: Player, consumedIndex: Int) {
        // Removes user-queued items behind the current one plus the one just left, never the
        // current item. For example, after moving from 3 to 4 where 3 was user-queued, 3 is
        // removed and the player index becomes 3.
        val currentIndex = player.currentMediaItemIndex
        // The smaller of the two sizes bounds removals, so an index is never removed from the
        // player when it has no matching list entry, or the reverse.
        val timelineSize = min(player.mediaItemCount, currentPlaylistItems.size)
        val indicesToRemove = currentPlaylistItems.indices.filter { index ->
            currentPlaylistItems[index].isUserQueued &&
                index < timelineSize &&
                index != currentIndex &&
                (index < currentIndex || index == consumedIndex)
        }
        if (indicesToRemove.isEmpty()) return

        val removeSet = indicesToRemove.toHashSet()
        currentPlaylistItems = currentPlaylistItems.filterIndexed { index, _ ->
            index !in removeSet
        }
        for (index in indicesToRemove.reversed()) {
            player.removeMediaItem(index)
        }
        // Removing items before the current one shifts its index, so it is re-read from the player
        // instead of adjusted by hand.
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
    }

    /**
     * Moves user-queued items between the current track and an explicit jump target to just after
     * the target; a user-queued target is pulled forward to play next instead.
     *
     * @return the (possibly adjusted) target index to jump to.
     */
    private fun relocateUserQueueForJump(player: Player, targetIndex: Int): Int {
        // During an ad break the player timeline holds ads, so indices cannot be matched against
        // currentPlaylistItems and the target is returned unchanged.
        if (player.isPlayingAudioAds()) return targetIndex
        val timelineSize = min(player.mediaItemCount, currentPlaylistItems.size)
        if (targetIndex !in 0 until timelineSize) return targetIndex
        // A user-queued target is moved to play next instead of jumping over the rest of the
        // queue.
        if (currentPlaylistItems[targetIndex].isUserQueued) {
            return pullQueuedItemForward(player, targetIndex)
        }
        val currentIndex = player.currentMediaItemIndex
        // For example, with index 2 playing and target 7, queued items at 4 and 5 are removed, the
        // target shifts to 5, and they are reinserted at 6 and 7. The method returns 5, and they
        // play right after the target.
        val sandwichedIndices = currentPlaylistItems.indices.filter { index ->
            currentPlaylistItems[index].isUserQueued &&
                index >= currentIndex + 1 &&
                index < targetIndex
        }
        if (sandwichedIndices.isEmpty()) return targetIndex

        val queuedItems = sandwichedIndices.map { currentPlaylistItems[it] }
        val removeSet = sandwichedIndices.toHashSet()
        val adjustedTarget = targetIndex - sandwichedIndices.size

        currentPlaylistItems = currentPlaylistItems.filterIndexed { index, _ ->
            index !in removeSet
        }.toMutableList().apply {
            // Insertion happens after removal, so adjustedTarget + 1 refers to the slot right
            // after the target in the shortened list.
            addAll(adjustedTarget + 1, queuedItems)
        }.toList()

        for (index in sandwichedIndices.reversed()) {
            player.removeMediaItem(index)
        }
        player.addMediaItems(
            adjustedTarget + 1,
            queuedItems.map(MediaMetadataCompat::toExoPlayerMediaItem),
        )
        // The removals and insertions all happen after the current index, but the index is still
        // re-read from the player so both stay in step.
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
        persistUserQueue()
        return adjustedTarget
    }

    /**
     * For example, with index 2 playing and a queued target at 6, the item moves to 3 and 3 is
     * returned. A target at or before index 3 is returned unchanged.
     */
    private fun pullQueuedItemForward(player: Player, targetIndex: Int): Int {
        val currentIndex = player.currentMediaItemIndex
        val playNextIndex = currentIndex + 1
        if (targetIndex <= playNextIndex) return targetIndex

        val queued = currentPlaylistItems[targetIndex]
        currentPlaylistItems = currentPlaylistItems.toMutableList().apply {
            removeAt(targetIndex)
            add(playNextIndex, queued)
        }.toList()

        player.moveMediaItem(targetIndex, playNextIndex)
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
        persistUserQueue()
        return playNextIndex
    }

    /**
     * Removes all user-queued items other than the one at [currentIndex] from the ExoPlayer timeline
     * and our parallel [currentPlaylistItems].
     */
    private fun removeUserQueuedItemsFromTimeline(player: Player, currentIndex: Int): Boolean {
        // Returns whether anything was removed, so ClearQueueActionProvider persists only when the
        // queue actually changed. The playing item stays even if it was user-queued.
        val timelineSize = min(player.mediaItemCount, currentPlaylistItems.size)
        val indicesToRemove = currentPlaylistItems.indices.filter { index ->
            currentPlaylistItems[index].isUserQueued &&
                index < timelineSize &&
                index != currentIndex
        }
        if (indicesToRemove.isEmpty()) return false

        val removeSet = indicesToRemove.toHashSet()
        currentPlaylistItems = currentPlaylistItems.filterIndexed { index, _ ->
            index !in removeSet
        }
        for (index in indicesToRemove.reversed()) {
            player.removeMediaItem(index)
        }
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
        return true
    }

    private suspend fun appendSuggestedMp3sToQueue(items: List<SuggestedMP3Track>) {
        if (items.isEmpty()) return
        // Metadata is built on the IO dispatcher. The rest of the method continues on the caller's
        // context, which is the main-dispatcher serviceScope.
        val metadataItems = withContext(ioDispatcher.value) {
            SuggestedMp3MetadataItems(items, this@MusicLibraryService).build()
        }
        // Suggestions copy the current item's recent-play selection and start id, so they are
        // attributed to the same source. If the current item has no extras, they get no such
        // stamps.
        val currentRecentPlay =
            currentPlaylistItems
                .getOrNull(currentMediaItemIndex)
                ?.description
                ?.extras
        if (currentRecentPlay != null) {
            metadataItems.forEach { item ->
                listOf(item.bundle, item.description.extras)
                    .filterNotNull()
                    .forEach { extras ->
                        extras.putLong(
                            "com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION",
                            currentRecentPlay.getLong("com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION", 0L),
                        )
                        currentRecentPlay.getString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID")?.let { startMediaId ->
                            extras.putString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID", startMediaId)
                        }
                    }
            }
        }
        // Slot ids are stamped before the items enter both lists, so they can be removed by id
        // like any other queue item.
        metadataItems.forEach { it.stampQueueSlotId() }
        currentPlaylistItems = currentPlaylistItems + metadataItems
        currentPlayer.addMediaItems(metadataItems.map(MediaMetadataCompat::toExoPlayerMediaItem))
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
    }

    /** Fetches fresh MP3s when the timeline runs low on upcoming items. */
    private fun maybeRecommendMp3s(player: Player) {
        // Without an active play session there is nothing to base recommendations on, so nothing
        // is fetched.
        val playState = playSession.snapshot ?: return
        // For example, 10 items with index 6 playing leaves 3 upcoming, so a fetch starts. With
        // index 2 there are 7 upcoming, which is more than 5, so nothing is fetched. The value is
        // clamped at 0 for empty players.
        val upcomingCount = (player.mediaItemCount - 1 - player.currentMediaItemIndex).coerceAtLeast(0)
        if (!player.isPlayingMp3() ||
            player.isPlayingAudioAds() ||
            player.repeatMode != Player.REPEAT_MODE_OFF
        ) {
            return
        }
        // An unfinished job means a fetch is already in flight. A completed or cancelled job
        // allows a new one.
        if (recommendMp3sJob?.isCompleted == false) {
            return
        }
        if (upcomingCount > 5) return

        recommendMp3sJob = serviceScope.launch {
            // A null result ends the job quietly. The next transition or removal can ask again.
            val items = getRecommendedMp3s(playState.toRecommendParams()) ?: return@launch
            // The session may change while the fetch runs. Results for an earlier source are
            // dropped instead of appended.
            if (playSession.snapshot?.source != playState.source) return@launch
            // These conditions are checked again after the suspension, because repeat, an ad break
            // or playlistState may have begun while waiting.
            if (currentPlayer.repeatMode != Player.REPEAT_MODE_OFF || currentPlayer.isPlayingAudioAds() || playlistState != null) {
                return@launch
            }
            // Ids are recorded in the session before appending, so later requests can list them as
            // already recommended.
            playSession.recordRecommended(items.map { it.id })
            appendSuggestedMp3sToQueue(items)
        }
    }

    /**
     * Each source kind maps to its own id form: the song id as text for an MP3, the album id, or
     * the playlist hash id.
     */
    private fun PlaySessionState.toRecommendParams(): Mp3RecommendParams =
        Mp3RecommendParams(
            source = source.type,
            sourceId = when (val s = source) {
                is PlaySessionSource.Mp3 -> s.songId.toString()
                is PlaySessionSource.Album -> s.albumId
                is PlaySessionSource.Playlist -> s.playlistHashId
            },
            currentId = currentId,
            engaged = engaged,
            exclude = exclude,
            history = history,
            recommended = recommended,
        )

    /**
     * Stops playback, cancels pending audio ads checks, heartbeats and play recording,
     * and clears the current playlist.
     */
    private fun stopAndResetPlayer() {
        // Clears the ad check, heartbeat and play-record timer before stopping. The player and
        // currentPlaylistItems are both emptied together so they stay aligned at size 0.
        Log.i(TAG) { "Stopping and resetting player, mediaId=${currentPlayer.currentMediaItem?.mediaId}" }
        audioAdsHandler.removeCallbacks(checkAudioAdsRunnable)
        selectPlayHeartbeat.stop()
        cancelRecordPlayTimer()
        currentPlayer.stop()
        currentPlayer.clearMediaItems()
        currentPlaylistItems = emptyList()
        currentMediaItemIndex = 0
    }

    // region Lifecycle
    override fun onDestroy() {
        // serviceJob is cancelled before the players are released, so its coroutines and
        // collectors stop. Listeners are removed before release so no callback reaches released
        // players.
        super.onDestroy()
        Log.i(TAG) { "onDestroy()" }
        mediaSession.isActive = false
        mediaSession.release()
        serviceJob.cancel()
        exoPlayer.removeListener(playerListener)
        dynamicsProcessing?.release()
        dynamicsProcessing = null
        castPlayer?.removeListener(playerListener)
        castPlayer?.setSessionAvailabilityListener(null)
        castPlayer?.release()
        castPlayer = null
        exoPlayer.release()
    }

    // endregion
    // region MediaBrowserService callbacks
    /**
     * Returning a [BrowserRoot] instance allows the caller to browse the media
     * hierarchy and play items returned from [MediaBrowserServiceCompat.onLoadChildren].
     *
     * (see comments documentation in [MediaBrowserServiceCompat.onGetRoot])
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // Unknown callers get a null root and cannot browse. Known callers get search flagged as
        // supported, so the flag is always true whenever a root is returned.
        Log.debug(TAG) { "onGetRoot() - clientPackageName:$clientPackageName clientUid=$clientUid" }

        // To ensure you are not allowing any arbitrary app to browse your app's contents, you need to check the origin:
        // If we don't have a known client, return a null BrowserRoot.
        val isKnownCaller = packageValidator.isKnownCaller(clientPackageName, clientUid)

        val isRequestFromAuto = clientPackageName == "com.google.android.projection.gearhead"

        val rootExtras = Bundle().apply {
            putBoolean("android.media.browse.SEARCH_SUPPORTED", isKnownCaller)
        }

        if (!isKnownCaller) {
            Log.warn(TAG) { "Package `$clientPackageName` is not a known caller. Disconnecting." }
            return null
        }

        if (isRequestFromAuto) {
            return BrowserRoot(ROOT_AUTO, rootExtras)
        }

        // Is this a recent media item request?
        val isRecentRequest = rootHints?.getBoolean(BrowserRoot.EXTRA_RECENT) ?: false
        val rootId = if (isRecentRequest) ROOT_RECENT else ROOT_HOME

        Log.debug(TAG) { "onGetRoot() - isRecentRequest=$isRecentRequest" }
        return BrowserRoot(rootId, rootExtras)
    }

    /**
     * (see comments documentation in [MediaBrowserServiceCompat.onLoadChildren])
     */
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        Log.debug(TAG) { "onLoadChildren - parentID=[$parentId]" }

        val isRecentRootRequest = parentId == ROOT_RECENT

        /**
         * If the caller requests the recent root, return the most recently
         * played song or null otherwise.
         */
        if (isRecentRootRequest) {
            // The recent root is answered synchronously with a one-item list, or null when nothing
            // was saved.
            val recentSong = storage.loadRecentSong()
            result.sendResult(recentSong?.let { mutableListOf(it) })
        } else {
            // detach is required before sending the result later from a coroutine. Otherwise the
            // framework expects an immediate result.
            result.detach()

            serviceScope.launch {
                // Unsupported ids also send a content-not-found session event and are not retried.
                // Errors are recorded in failedBrowseParentIds for a later retry.
                when (val res = browseTree(parentId)) {
                    is BrowseResult.Success -> result.sendResult(res.items)
                    BrowseResult.UnsupportedMediaId -> {
                        mediaSession.sendSessionEvent(
                            MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG,
                            null
                        )
                        result.sendResult(null)
                    }

                    is BrowseResult.Error -> {
                        failedBrowseParentIds.add(parentId)
                        result.sendResult(null)
                    }
                }
            }
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
        options: Bundle,
    ) {
        Log.debug(TAG) { "onLoadChildren() (with options) - parentID=`$parentId`" }

        // Only MEDIA_ID_EVENTS is answered with options. Any other parent gets null here, with no
        // fallback to the overload without options.
        when (parentId) {
            MEDIA_ID_EVENTS -> {
                result.detach()

                serviceScope.launch {
                    when (val res = browseTree(parentId, extras = options)) {
                        is BrowseResult.Success -> result.sendResult(res.items.toMutableList())
                        BrowseResult.UnsupportedMediaId -> {
                            mediaSession.sendSessionEvent(
                                MEDIA_SESSION_EVENT_CONTENT_NOT_FOUND_MSG,
                                null
                            )
                            result.sendResult(null)
                        }

                        is BrowseResult.Error -> {
                            failedBrowseParentIds.add(parentId)
                            result.sendResult(null)
                        }
                    }
                }
            }

            else -> result.sendResult(null)
        }
    }

    /**
     * Called when connectivity returns. Re-triggers any onLoadChildren() calls that
     * previously returned null because loading failed.
     */
    internal fun retryFailedBrowseLoads() {
        // The set is copied and cleared before notifying, so a parent that fails again during the
        // retry is added back for the next round.
        val idsToRetry = failedBrowseParentIds.toList()
        failedBrowseParentIds.clear()
        idsToRetry.forEach { parentId ->
            Log.debug(TAG) { "Connectivity restored, notifyChildrenChanged for parentId=[$parentId]" }
            notifyChildrenChanged(parentId)
        }
    }

    /**
     * Callback for handling search queries received when browsing via a [MediaBrowserCompat] instance.
     *
     * @param query is a raw query string.
     */
    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        Log.debug(TAG) { "onSearch() - query=`$query`" }

        // Detached because sendSearchResult runs in a coroutine and sends the result later.
        result.detach()
        serviceScope.launch {
            sendSearchResult(result, this@MusicLibraryService, query)
        }
    }

    // region Helpers
    private fun switchToPlayer(previousPlayer: Player?, newPlayer: Player) {
        // The connector's player is set only after any hand-over preparePlaylist call, and the
        // previous player is stopped last, so its position and playWhenReady are read before it is
        // cleared.
        Log.debug(TAG) { "switchToPlayer() - previousPlayer=[${previousPlayer?.javaClass}] newPlayer=[${newPlayer.javaClass}]" }
        if (previousPlayer == newPlayer) {
            return
        }
        currentPlayer = newPlayer
        // Builds the gate wrapper early so it exists before LocalBinder or the connector asks for
        // it.
        newPlayer.gatedBySkipLimit()

        if (previousPlayer != null) {
            val playbackState = previousPlayer.playbackState
            newPlayer.repeatMode = previousPlayer.repeatMode

            // With no playlist to carry over, the new player is cleared and stopped so it does not
            // keep stale items.
            if (currentPlaylistItems.isEmpty()) {
                Log.debug(TAG) { "switchToPlayer: no playlist to hand over, stopping playback" }
                currentPlayer.clearMediaItems()
                currentPlayer.stop()
            } else if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                val currentMediaItem =
                    currentPlaylistItems[currentMediaItemIndex]
                // Marks the coming re-prepare as a resume on the shared skip tracker before
                // preparePlaylist causes a transition.
                skipChargeTracker.expectResume()
                preparePlaylist(
                    metadataList = currentPlaylistItems,
                    itemToPlay = currentMediaItem,
                    playWhenReady = previousPlayer.playWhenReady,
                    playbackStartPositionMs = previousPlayer.currentPosition,
                )
            }
        }

        mediaSessionConnector.setPlayer(newPlayer.gatedBySkipLimit())
        previousPlayer?.stop()
        previousPlayer?.clearMediaItems()
    }

    internal fun preparePlaylist(
        metadataList: List<MediaMetadataCompat>,
        itemToPlay: MediaMetadataCompat?,
        playWhenReady: Boolean,
        playbackStartPositionMs: Long,
        isAudioAd: Boolean = false,
        currentRepeatMode: Int? = null,
    ) {
        // The navigator is rebuilt with the new list size so the session queue covers every item,
        // including ad lists.
        mediaSessionConnector.setQueueNavigator(QueueNavigator(mediaSession, metadataList.size))
        // indexOf finds the given entry in the list. If it is absent, -1 becomes 0, so playback
        // starts at the first item.
        val initialWindowIndex = if (itemToPlay == null) 0 else max(0, metadataList.indexOf(itemToPlay))

        // Audio ads don't replace the tracked playlist.
        if (!isAudioAd) {
            metadataList.forEach { it.stampQueueSlotId() }
            currentPlaylistItems = metadataList
        }

        // playWhenReady is set before stop, because stop does not reset it, so the new items start
        // or stay paused as requested once prepared.
        currentPlayer.playWhenReady = playWhenReady
        currentPlayer.stop()

        // Repeat mode is set only when given. It is used to restore the mode saved before an ad
        // break.
        currentRepeatMode?.also { currentPlayer.repeatMode = it }

        // C.TIME_UNSET as the position starts the item at its default position.
        currentPlayer.setMediaItems(
            metadataList.map { it.toExoPlayerMediaItem() },
            initialWindowIndex,
            playbackStartPositionMs,
        )
        currentPlayer.prepare()
    }

    /**
     * Audio ads are never saved as the recent song. The position is read now and saved
     * asynchronously with the description.
     */
    private fun saveRecentSongToStorage() {
        if (currentPlaylistItems.isNotEmpty()) {
            val slot = currentPlaylistItems.getOrNull(currentMediaItemIndex)
            val mediaId = slot?.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val description = slot?.description
            val position = currentPlayer.currentPosition
            if (mediaId != null && !isAudioAd(mediaId) && description != null) {
                serviceScope.launch { storage.saveRecentSong(description, position) }
            }
        }
    }

    internal fun getCurrentMediaMetadata(player: Player): MediaMetadataCompat = metadataProvider.getMetadata(player)

    /**
     * Resets playback and then hides the notification. The notification listener's cancel callback
     * is what stops the foreground service.
     */
    private fun stopActionClicked() {
        stopAndResetPlayer()
        notificationManager.hideNotification()
    }

    internal fun onSkipLimitReached() = onSkipForbidden()

    internal fun onSkipLimitReleased() = refreshPlaybackOptionsAfterSkipConsumed()

    /**
     * Logs the refused skip and sends the ERROR_SKIP_LIMIT_REACHED event text so clients can tell
     * the user.
     */
    fun onSkipForbidden() {
        val priority = LogPriority.Warn
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Skip blocked: skip limit reached, mediaId=${currentPlayer.currentMediaItem?.mediaId}",
                null,
            )
        }
        mediaSession.sendSessionEvent("com.bribevan.androidradio.media.session.ERROR_SKIP_LIMIT_REACHED", null)
    }

    /**
     * Restricts the enabled transport actions to what the given item supports and pushes them to
     * the media session and the notification.
     */
    private fun updatePlaybackOptionsForMediaSession(mediaItem: MediaItem) {
        // Ads allow only play and pause. Talk shows swap skipping for seek, rewind and fast
        // forward, and everything else gets PLAYBACK_ACTIONS_FULL.
        val mediaId = mediaItem.mediaId
        val enabledActions: Long =
            if (mediaId.startsWith("__AUDIO_AD__")) {
                PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE
            } else if (mediaItem.mediaMetadata.isTalkShow()) {
                // Talk shows drop skip to next/previous but keep seeking
                PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_REWIND or
                    PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                    PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            } else {
                PLAYBACK_ACTIONS_FULL
            }
        // Reserve the previous/next button slots while an audio ad plays.
        mediaSession.setExtras(
            Bundle().apply {
                val reserveSlot = areMediaControlsDerivedFromPlaybackState && isAudioAd(mediaId)
                putBoolean(
                    "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS",
                    reserveSlot,
                )
                putBoolean(
                    "android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT",
                    reserveSlot,
                )
            },
        )
        mediaSessionConnector.setEnabledPlaybackActions(enabledActions)
        // The notification also receives whether a skip is currently allowed, so its buttons
        // follow the restrictions.
        notificationManager.updateNotificationPlaybackOptions(enabledActions, playbackRestrictions.canSkipTrack())
    }

    /**
     * Re-applies the action set for the current item, so changes in skip allowance reach the
     * session and notification. It does nothing when no item is loaded.
     */
    fun refreshPlaybackOptionsAfterSkipConsumed() {
        currentPlayer.currentMediaItem?.let { updatePlaybackOptionsForMediaSession(it) }
    }

    private fun rateItemAndRefresh(
        player: Player,
        ratingCompat: RatingCompat,
        extras: Bundle?,
    ) {
        // A media id in the extras wins over the player's current item, so a client can rate an
        // item other than the one playing. The rating value itself is only logged. userVote
        // receives just the id.
        val mediaIdFromAuto = extras?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID", null)
        val fallbackId = player.currentMediaItem?.mediaId
        val id = mediaIdFromAuto ?: fallbackId
        val debugPriority = LogPriority.Debug
        val debugDestination = LogDestination.Local
        val debugIterator = LogSinks.sinks.iterator()
        val debugSink = Log.firstAcceptingSink(debugIterator, debugDestination, debugPriority, TAG)
        if (debugSink != null) {
            Log.sendToSinks(
                debugSink,
                debugIterator,
                debugDestination,
                debugPriority,
                TAG,
                "rateItemAndRefresh: mediaId=`$id` rating=$ratingCompat",
                null,
            )
        }
        if (!id.isNullOrEmpty()) {
            serviceScope.launch {
                val result = userVote(id)
                // A null result does nothing. Success and failure both refresh the item, passing
                // the player's current index as the preferred index.
                when (result) {
                    null -> Unit
                    is VoteResult.Success -> {
                        refresh(player, id, player.currentMediaItemIndex)
                    }

                    is VoteResult.Failed -> {
                        refresh(player, id, player.currentMediaItemIndex)
                    }
                }
            }
        } else {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "Trying to rate an item and mediaId is null or empty",
                null,
            )
        }
    }

    /**
     * Refreshes the given mediaId in the player unless it is an audio ad.
     */
    internal fun refresh(
        player: Player,
        mediaId: String,
        preferredIndex: Int? = null,
    ) {
        // Ads are never refreshed. Other ids are refreshed on serviceScope through
        // QueueItemMetadataRefresh.
        if (!mediaId.startsWith("__AUDIO_AD__")) serviceScope.launch { QueueItemMetadataRefresh(preferredIndex, this@MusicLibraryService, mediaId, player).refresh() }
    }

    // region Diagnostics & States
    private fun playerStateDebug(playbackState: Int): String =
        when (playbackState) {
            Player.STATE_IDLE -> "~Idle~"
            Player.STATE_BUFFERING -> "~Buffering~"
            Player.STATE_READY -> "~Ready~"
            Player.STATE_ENDED -> "~Ended~"
            else -> "~Unknown ${"Player.@State"}=`$playbackState`"
        }

    private fun playerEventFlagDebug(@Player.Event event: Int): String =
        when (event) {
            Player.EVENT_TIMELINE_CHANGED -> "[Timeline Changed]"
            Player.EVENT_MEDIA_ITEM_TRANSITION -> "[MediaItem]"
            Player.EVENT_TRACKS_CHANGED -> "[Tracks]"
            Player.EVENT_IS_LOADING_CHANGED -> "[Loading Source]"
            Player.EVENT_PLAYBACK_STATE_CHANGED -> "[Playback State]"
            Player.EVENT_PLAY_WHEN_READY_CHANGED -> "[PlayWhenReady]"
            Player.EVENT_PLAYBACK_SUPPRESSION_REASON_CHANGED -> "[Playback Suppression]"
            Player.EVENT_IS_PLAYING_CHANGED -> "[Is Playing]"
            Player.EVENT_REPEAT_MODE_CHANGED -> "[RepeatMode]"
            Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED -> "[ShuffleMode]"
            Player.EVENT_PLAYER_ERROR -> "[PlayerError]"
            Player.EVENT_POSITION_DISCONTINUITY -> "[Position Discontinuity]"
            Player.EVENT_PLAYBACK_PARAMETERS_CHANGED -> "[Playback Parameters]"
            Player.EVENT_AVAILABLE_COMMANDS_CHANGED -> "[Available Commands]"
            Player.EVENT_MEDIA_METADATA_CHANGED -> "[Media Metadata]"
            Player.EVENT_PLAYLIST_METADATA_CHANGED -> "[Playlist Metadata"
            Player.EVENT_SEEK_BACK_INCREMENT_CHANGED -> "[Seek BACK Increment]"
            Player.EVENT_SEEK_FORWARD_INCREMENT_CHANGED -> "[Seek FORWARD Increment]"
            Player.EVENT_MAX_SEEK_TO_PREVIOUS_POSITION_CHANGED -> "[Max Seek Previous]"
            Player.EVENT_TRACK_SELECTION_PARAMETERS_CHANGED -> "[Track Selection]"
            Player.EVENT_AUDIO_ATTRIBUTES_CHANGED -> "[Audio Attributes]"
            Player.EVENT_AUDIO_SESSION_ID -> "[Audio Session ID]"
            Player.EVENT_VOLUME_CHANGED -> "[Volume]"
            Player.EVENT_SKIP_SILENCE_ENABLED_CHANGED -> "[Skipping Silence]"
            Player.EVENT_SURFACE_SIZE_CHANGED -> "[Surface Size]"
            Player.EVENT_VIDEO_SIZE_CHANGED -> "[Video Size]"
            Player.EVENT_RENDERED_FIRST_FRAME -> "[First Frame]"
            Player.EVENT_CUES -> "[Cues]"
            Player.EVENT_METADATA -> "[Event Metadata]"
            Player.EVENT_DEVICE_INFO_CHANGED -> "[Device Info]"
            Player.EVENT_DEVICE_VOLUME_CHANGED -> "[Device Volume]"
            else -> "~Unknown ${"Player.@Event"}=`$event`"
        }

    private fun playWhenReadyChangeReasonDebug(@Player.PlayWhenReadyChangeReason reason: Int): String =
        when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "USER_REQUEST"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "AUDIO_FOCUS_LOSS"
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "AUDIO_BECOMING_NOISY"
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "REMOTE"
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "END_OF_MEDIA_ITEM"
            Player.PLAY_WHEN_READY_CHANGE_REASON_SUPPRESSED_TOO_LONG -> "SUPPRESSED_TOO_LONG"
            else -> "UNKNOWN($reason)"
        }

    /**
     * Returns true for every code outside the five listed I/O failures. onPlayerError reports
     * those as non-fatals and only logs the listed ones as warnings.
     */
    private fun isUnknownPlayerError(exoPlayerError: Int): Boolean {
        val isKnownError =
            when (exoPlayerError) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
                -> true
                else -> false
            }
        return isKnownError.not()
    }

    /**
     * castPlayer cannot be null in these callbacks, because this listener is registered only on
     * the CastPlayer after it is assigned.
     */
    private inner class CastSessionAvailabilityListener : SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            Log.i(TAG) { "onCastSessionAvailable()" }
            switchToPlayer(currentPlayer, castPlayer!!)
        }

        override fun onCastSessionUnavailable() {
            Log.i(TAG) { "onCastSessionUnavailable()" }
            switchToPlayer(currentPlayer, exoPlayer)
        }
    }

    /**
     * Offered only during talk shows. Seeking happens only if the player currently allows
     * COMMAND_SEEK_FORWARD.
     */
    private inner class FastForwardActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            Log.d(TAG) { "Received action `$action`" }

            if (action == "ACTION_FAST_FORWARD" && player.availableCommands.contains(Player.COMMAND_SEEK_FORWARD)) {
                player.seekForward()
            }
        }

        override fun getCustomAction(player: Player): CustomAction? =
            if (isPlayingTalkShow(player)) {
                CustomAction
                    .Builder("ACTION_FAST_FORWARD", "fast forward", R.drawable.ic_fast_forward_15_secs)
                    .build()
            } else {
                null
            }
    }

    inner class DownloadActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action == "ACTION_DOWNLOAD" || action == "ACTION_REMOVE_DOWNLOAD") {
                // The target comes from the extras, or else from the current session metadata. An
                // id not found in currentPlaylistItems ignores the action.
                val mediaId =
                    extras?.getString(MEDIA_DOWNLOAD_EXTENSION)
                        ?: getCurrentMediaMetadata(player).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                        ?: return

                Log.d(TAG) { "Received action `$action` mediaId=`$mediaId`" }

                val item = currentPlaylistItems.firstOrNull { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
                    ?: return

                serviceScope.launch {
                    downloadAction(item, mediaId)
                }
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            val mediaId = player.currentMediaItem?.mediaId
            val mediaMetadata = currentPlaylistItems.firstOrNull { mediaMetadata ->
                mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }

            // Download options are hidden when new downloads are disabled in preferences or an ad
            // is playing.
            if (!pref.canDownloadNewMusic) {
                return null
            }
            if (isPlayingAudioAds(player)) {
                return null
            }
            // A non-zero download status means the item is already downloaded or downloading, so
            // removal is offered instead.
            return if (mediaMetadata != null && mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS) != 0L) {
                CustomAction
                    .Builder("ACTION_REMOVE_DOWNLOAD", "Remove Download", DesignR.drawable.ic_download)
                    .build()
            } else {
                CustomAction
                    .Builder("ACTION_DOWNLOAD", "Download", DesignR.drawable.ic_downloaded)
                    .build()
            }
        }
    }

    inner class MyMusicActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            // Same target resolution as downloads: explicit media id first, then current metadata,
            // and the item must be in currentPlaylistItems.
            if (action != "ACTION_REMOVE_FROM_MY_MUSIC" && action != "ACTION_SAVE_TO_MY_MUSIC") return
            val mediaId = extras?.getString(MEDIA_DOWNLOAD_EXTENSION)
                ?: getCurrentMediaMetadata(player).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                ?: return

            Log.d(TAG) { "Received action `$action` mediaId=`$mediaId`" }

            val item = currentPlaylistItems.firstOrNull {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            } ?: return

            serviceScope.launch {
                myMusicAction(item, mediaId)
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            val mediaId = player.currentMediaItem?.mediaId
            val mediaMetadata = currentPlaylistItems.firstOrNull { item ->
                item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }
            if (isPlayingAudioAds(player)) {
                return null
            }
            // A positive my-music status means the item is saved, so removal is offered. A missing
            // item falls back to the save action.
            return if (mediaMetadata != null && mediaMetadata.getLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS") > 0L) {
                CustomAction
                    .Builder("ACTION_REMOVE_FROM_MY_MUSIC", "Remove from music library", R.drawable.ic_delete)
                    .build()
            } else {
                CustomAction
                    .Builder("ACTION_SAVE_TO_MY_MUSIC", "Save to music library", DesignR.drawable.ic_add_circle)
                    .build()
            }
        }
    }

    private inner class MoveQueueItemActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action == CUSTOM_MOVE_QUEUE_ITEM_ACTION && !isPlayingAudioAds(player)) {
                val fromIndex = extras?.getLong(MEDIA_FROM_INDEX, -1L) ?: -1L
                val toIndex = extras?.getLong(MEDIA_TO_INDEX, -1L) ?: -1L

                // Missing indices read as -1 and are rejected, as are moves onto the same index.
                if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) {
                    return
                }

                val exoPlayerCount = player.mediaItemCount
                val legacyQueueCount = currentPlaylistItems.size
                // Both indices must fall inside the shorter of the player timeline and the
                // tracking list, so the same move is valid on both.
                val queueSize = minOf(exoPlayerCount, legacyQueueCount).toLong()

                if (fromIndex >= queueSize || toIndex >= queueSize) {
                    return
                }

                val fromIndexInt = fromIndex.toInt()
                val toIndexInt = toIndex.toInt()

                // For example, moving 5 to 2 takes item 5 out and inserts it at 2, shifting old
                // items 2 to 4 up by one, which is the same result as moveMediaItem(5, 2).
                val updatedLegacyQueue = currentPlaylistItems.toMutableList()
                val movedItem = updatedLegacyQueue.removeAt(fromIndexInt)
                updatedLegacyQueue.add(toIndexInt, movedItem)
                currentPlaylistItems = updatedLegacyQueue.toList()

                player.moveMediaItem(fromIndexInt, toIndexInt)
                // A move can pass over the current item, so its index is re-read from the player.
                currentMediaItemIndex = player.currentMediaItemIndex

                mediaSessionConnector.setQueueNavigator(
                    QueueNavigator(
                        mediaSession,
                        currentPlaylistItems.size,
                    ),
                )

                // Only a moved user-queued item triggers saving the user queue. Moves of other
                // items are not persisted here.
                if (updatedLegacyQueue[toIndexInt].isUserQueued) {
                    persistUserQueue()
                }
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) {
                return null
            }
            return CustomAction
                .Builder(
                    CUSTOM_MOVE_QUEUE_ITEM_ACTION,
                    getString(R.string.action_move_queue_item),
                    DesignR.drawable.core_designsystem_ic_reorder,
                ).build()
        }
    }

    inner class AddQueueItemActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            // The media id list must be non-empty. Adding happens in addQueueItem on serviceScope.
            if (action != CUSTOM_ADD_QUEUE_ITEM_ACTION) return

            if (isPlayingAudioAds(player)) {
                Log.w(TAG) { "AddQueueItem ignored: audio ad playing" }
                return
            }

            val mediaIds = extras?.getStringArrayList(MEDIA_ADD_QUEUE_MEDIA_IDS)?.toList()
            if (mediaIds.isNullOrEmpty()) {
                Log.w(TAG) { "AddQueueItem ignored: no mediaIds in extras" }
                return
            }

            Log.d(TAG) { "AddQueueItem: mediaIds=$mediaIds" }

            serviceScope.launch {
                addQueueItem(mediaIds)
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) {
                return null
            }
            return CustomAction
                .Builder(
                    CUSTOM_ADD_QUEUE_ITEM_ACTION,
                    getString(R.string.action_add_queue_item),
                    DesignR.drawable.ic_add,
                ).build()
        }
    }

    private inner class ClearQueueActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            // Ignored during ads, because the player timeline then holds ads instead of the music
            // list.
            if (action != CUSTOM_CLEAR_QUEUE_ACTION) return

            if (isPlayingAudioAds(player)) {
                return
            }

            val changed = removeUserQueuedItemsFromTimeline(
                player,
                currentIndex = player.currentMediaItemIndex,
            )
            if (changed) {
                persistUserQueue()
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) {
                return null
            }
            return CustomAction
                .Builder(
                    CUSTOM_CLEAR_QUEUE_ACTION,
                    getString(R.string.action_clear_queue),
                    R.drawable.ic_delete,
                ).build()
        }
    }

    private inner class PlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        override fun onPrepare(playWhenReady: Boolean) {
            Log.d(TAG) { "onPrepare() playWhenReady=`$playWhenReady`" }
            // Without a last played item, onPrepare does nothing.
            val mediaItem = getLastPlayedMediaItem() ?: return
            val mediaId = mediaItem.mediaId!!
            onPrepareFromMediaId(mediaId, playWhenReady, mediaItem.description.extras)
        }

        override fun onPrepareFromMediaId(
            mediaId: String,
            playWhenReady: Boolean,
            extras: Bundle?,
        ) {
            Log.i(TAG, LogDestination.LocalAndRemote) {
                "onPrepareFromMediaId() " +
                    "mediaId=`$mediaId` " +
                    "playWhenReady=`$playWhenReady`"
            }
            // The play session starts before the request is saved and before the async preparation
            // begins, so the session is ready when the first transition arrives.
            maybeStartPlaySession(mediaId)
            // Queue type defaults to 0 and from-my-music to false when extras are missing.
            storage.saveLastPreparedMediaRequest(
                LastPreparedMediaRequest(
                    mediaId,
                    extras?.getInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", 0) ?: 0,
                    extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"),
                    extras?.getBoolean("com.bribevan.androidradio.ATTR_FROM_MY_MUSIC", false) ?: false,
                ),
            )
            serviceScope.launch {
                prepareFromMediaId(extras, mediaId, playWhenReady)
            }
        }

        override fun onPrepareFromSearch(
            query: String,
            playWhenReady: Boolean,
            extras: Bundle?,
        ) = Unit

        override fun onPrepareFromUri(
            uri: Uri,
            playWhenReady: Boolean,
            extras: Bundle?,
        ) = Unit

        override fun getSupportedPrepareActions(): Long = PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?,
        ): Boolean = false
    }

    private inner class PlayerEventListener : Player.Listener {
        /**
         * Remembers the last media id reported for a 403, so repeated errors on one item produce a
         * single non-fatal. It is cleared when a player reaches READY.
         */
        private var last403MediaId: String? = null

        @Deprecated(message = "Use [Player.Listener.onPlaybackStateChanged] and Player.Listener.onPlayWhenReadyChanged] instead")
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int,
        ) {
            Log.d(TAG) {
                "onPlayerStateChanged() " +
                    "playWhenReady=`$playWhenReady` " +
                    "playbackState=`${playerStateDebug(playbackState)}`"
            }
            // Buffering and ready both re-show the notification. READY also saves the recent song
            // and, for playing podcasts, restarts the podcast ad timer.
            when (playbackState) {
                Player.STATE_BUFFERING, Player.STATE_READY -> {
                    notificationManager.showNotificationForPlayer(currentPlayer.routedThroughSessionForNotification())
                    if (playbackState == Player.STATE_READY) {
                        last403MediaId = null

                        saveRecentSongToStorage()
                        if (currentPlayer.isPlayingPodcast() && playWhenReady) {
                            startAudioAdsTimer(AudioAdForPlayingMediaType.Podcast)
                        }
                    }
                }
                // Ended or idle stops the play-record timer so an unfinished play is not recorded.
                Player.STATE_ENDED, Player.STATE_IDLE -> {
                    cancelRecordPlayTimer()
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            Log.d(TAG) {
                "playWhenReady=$playWhenReady reason=${playWhenReadyChangeReasonDebug(reason)}"
            }
        }

        override fun onEvents(player: Player, events: Player.Events) {
            var eventFlags = ""
            (0 until events.size()).forEach { index ->
                eventFlags += " " + playerEventFlagDebug(events[index])
            }
            Log.d(TAG) { "PlayerEventListener#onEvents changed=${eventFlags.trim()}" }

            // Send the duration of the current media to the UI
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) &&
                events.contains(Player.EVENT_MEDIA_METADATA_CHANGED) &&
                events.contains(Player.EVENT_TRACKS_CHANGED) &&
                (player.playbackState == Player.STATE_READY ||
                player.playbackState == Player.STATE_BUFFERING)
            ) {
                mediaSession.sendSessionEvent(
                    "com.bribevan.androidradio.media.session.DURATION",
                    bundleOf(MediaMetadataCompat.METADATA_KEY_DURATION to currentPlayer.duration),
                )
            }

            // Run the select-play heartbeat only while limited audio content is playing
            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) || events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                // The heartbeat runs only while playing MP3 or podcast content, select play is not
                // allowed and a positive time limit is set. Any other state stops it.
                if (player.isPlaying && isPlayingAudioContent()) {
                    if (!pref.allowSelectPlay && pref.selectPlayTimeLimitSecs > 0) {
                        selectPlayHeartbeat.start()
                    } else {
                        selectPlayHeartbeat.stop()
                    }
                } else {
                    selectPlayHeartbeat.stop()
                }
            }

            // Keep track of audio ads and MP3 positions
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                // The player index is clamped into the list. For example, with 10 items, index 12
                // becomes 9.
                var newMediaItemIndex = if (currentPlaylistItems.isNotEmpty()) {
                    constrainValue(player.currentMediaItemIndex, currentPlaylistItems.size - 1)
                } else {
                    0
                }

                // Ad transitions leave currentMediaItemIndex alone, because ad indices do not
                // refer to currentPlaylistItems.
                if (!player.isPlayingAudioAds()) {
                    val previousIndex = currentMediaItemIndex
                    // Read before the index is updated, so it describes the track being left.
                    val wasSuggested = currentPlaylistItems.getOrNull(previousIndex)?.description?.extras
                        ?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0) == 1L

                    val newItem = currentPlaylistItems.getOrNull(newMediaItemIndex)
                    newItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let {
                        refresh(player, it, newMediaItemIndex)
                    }

                    currentMediaItemIndex = newMediaItemIndex

                    // Suggested tracks never repeat; leaving them restores the saved repeat mode
                    val isNewItemSuggested = currentPlaylistItems.getOrNull(newMediaItemIndex)?.description?.extras
                        ?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0) == 1L

                    // Entering a suggested track forces repeat off. Leaving one for a
                    // non-suggested track restores the stored repeat mode.
                    if (isNewItemSuggested) {
                        player.repeatMode = Player.REPEAT_MODE_OFF
                    } else {
                        if (wasSuggested) {
                            player.repeatMode = storage.loadRepeatMode()
                        }
                    }

                    // Consumed user-queued items are removed using the index just left, then the
                    // remaining queue is saved.
                    if (currentPlaylistItems.isNotEmpty() && player.mediaItemCount > 0) {
                        removeConsumedUserQueueItems(player, previousIndex)
                        persistUserQueue()
                    }
                }
            } else if (!player.isPlaying && player.isPlayingAudioAds() && player.playbackState == Player.STATE_ENDED) {
                // Audio ads finished: drop them and resume the playlist that was waiting for them
                currentAudioAds = emptyList()
                val state = playlistState
                playlistState = null
                if (state != null) {
                    skipChargeTracker.expectResume()
                    preparePlaylist(
                        currentPlaylistItems,
                        state.itemToPlay,
                        state.playWhenReady,
                        state.playbackStartPositionMs,
                        currentRepeatMode = state.repeatMode,
                    )
                }
            }

            // At the end of a non-repeating playlist, stop at the start and maybe add suggestions
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) &&
                player.playbackState == Player.STATE_ENDED &&
                player.repeatMode == Player.REPEAT_MODE_OFF &&
                !player.isPlayingAudioAds()
            ) {
                player.pause()
                maybeRecommendMp3s(player)
                player.seekTo(0, 0)
            }

            // Repeat cannot be turned on while a suggested track plays. Otherwise the mode is
            // stored, repeat removes suggestions and stops fetching, and turning repeat off asks
            // for more.
            if (events.contains(Player.EVENT_REPEAT_MODE_CHANGED) && !player.isPlayingAudioAds()) {
                // Don't allow repeating while on a suggested track.
                if (isCurrentTrackSuggested()) {
                    if (player.repeatMode != Player.REPEAT_MODE_OFF) {
                        player.repeatMode = Player.REPEAT_MODE_OFF
                    }
                } else {
                    // Save user preference for repeat mode.
                    storage.saveRepeatMode(player.repeatMode)
                    val isRepeating = player.repeatMode != Player.REPEAT_MODE_OFF
                    if (isRepeating) {
                        // Repeating: suggestions are not needed.
                        recommendMp3sJob?.cancel()
                        recommendMp3sJob = null
                        removeSuggestedQueueItems()
                    } else {
                        // No repeat: suggest more tracks.
                        maybeRecommendMp3s(player)
                    }
                }
            }
        }

        /**
         * Clamps value into 0 to max inclusive.
         */
        private fun constrainValue(value: Int, max: Int): Int = Math.max(0, Math.min(value, max))

        override fun onMediaItemTransition(mediaItem: MediaItem?, @Player.MediaItemTransitionReason reason: Int) {
            Log.d(TAG) {
                "onMediaItemTransition(): reason $reason for mediaID = `${mediaItem?.mediaId}`"
            }

            val mediaId = mediaItem?.mediaId

            if (mediaItem != null && mediaId?.isNotEmpty() == true) {
                // The flag is read and cleared on every transition with an id, so it suppresses at
                // most one ad break.
                val skipPendingAudioAds = skipPendingAudioAdsForNextTransition
                skipPendingAudioAdsForNextTransition = false

                // Count the previous MP3 as engaged when it finished on its own
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && playlistState == null) {
                    val previousIndex = currentPlayer.previousMediaItemIndex
                    if (previousIndex != C.INDEX_UNSET) {
                        val prevItem = currentPlayer.getMediaItemAt(previousIndex)
                        val prevMediaId = prevItem.mediaId
                        if (prevMediaId.isMp3()) {
                            prevMediaId.extractId().toIntOrNull()?.let { mp3Id ->
                                playSession.recordEngaged(mp3Id)
                            }
                        }
                    }
                }
                updatePlaySessionCurrentTrack(mediaId)

                // An item that comes to play is a recently-played event (a skip records it again, hidden).
                currentPlaylistItems.getOrNull(currentPlayer.currentMediaItemIndex)?.takeIf { it.description.mediaId == mediaId }
                    ?.toRecentlyPlayedInfo()?.let { played ->
                        played.containerItem?.let { recentlyPlayedLocalDataStore.insertNonSuspend(it) }
                        played.trackItem?.let { recentlyPlayedLocalDataStore.insertNonSuspend(it) }
                    }

                cancelRecordPlayTimer()

                // Each MP3 starts its own play-record timer after the previous one is cancelled.
                if (mediaId.isMp3()) {
                    startRecordPlayTimer(mediaId)
                }

                // Generate analytics
                val mediaTitle = mediaItem.mediaMetadata.title?.toString()
                val mediaArtist = mediaItem.mediaMetadata.subtitle?.toString()
                if (mediaId.startsWith("__MP3_ID__")) {
                    analyticsManager.trackMp3(mediaTitle, mediaArtist)
                } else if (mediaId.startsWith("__PODCAST_ID__")) {
                    analyticsManager.trackPodcast(mediaTitle, mediaArtist)
                } else if (mediaId.startsWith("__VIDEO_ID__")) {
                    analyticsManager.trackVideo(mediaTitle, mediaArtist)
                } else if (mediaId.startsWith("__AUDIO_AD__")) {
                    serviceScope.launch {
                        // Ad analytics are sent only if the ad is among the current ads.
                        currentAudioAds.firstOrNull { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
                            ?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                            ?.let { analyticsManager.trackAudioAdStarted(it) }
                    }
                }

                // Loudness is read from the item's media metadata extras, and 0 when missing, then
                // turned into a gain adjustment for the limiter effect.
                val lufsValue = mediaItem.mediaMetadata.extras
                    ?.getLong("om.bribevan.androidradio.ATTR_LUFS_VALUE", 0L)?.toInt() ?: 0
                updateAudioEffects(getGainAdjustment(lufsValue))

                // Update playback options
                updatePlaybackOptionsForMediaSession(mediaItem)

                // With ads loaded, on the local player, without premium and without the skip flag,
                // moving to an MP3 starts the ad break and that MP3 resumes afterwards. With no
                // ads loaded, the ad timer is scheduled instead.
                if (currentAudioAds.isNotEmpty() &&
                    !skipPendingAudioAds &&
                    mediaId.startsWith("__MP3_ID__") &&
                    currentPlayer != castPlayer &&
                    !pref.hasRJPremium.value
                ) {
                    prepareAudioAdsPlaylist(mediaId, AudioAdForPlayingMediaType.Mp3, currentPlayer.playWhenReady)
                } else if (
                    currentAudioAds.isEmpty() &&
                    mediaId.startsWith("__MP3_ID__") &&
                    !pref.hasRJPremium.value &&
                    currentPlayer != castPlayer
                ) {
                    startAudioAdsTimer(AudioAdForPlayingMediaType.Mp3)
                }

                // Checked on each transition so suggestions are appended before the queue runs
                // out.
                maybeRecommendMp3s(currentPlayer)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            val mediaId =
                currentPlaylistItems.getOrNull(currentMediaItemIndex)
                    ?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    sinks,
                    destination,
                    priority,
                    LOG_TAG,
                    "onPlayerError: mediaId=`$mediaId` hasNetworkConnection=`${networkRepository.hasNetworkConnection()}`",
                    null,
                )
            }

            // A 403 from the stream is reported once per media id, separately from the general
            // error report below.
            val invalidResponse = error.cause as? HttpDataSource.InvalidResponseCodeException
            if (invalidResponse != null && invalidResponse.responseCode == 403 && mediaId != last403MediaId) {
                Log.recordNonFatal(
                    LOG_TAG,
                    IllegalStateException("Stream 403 (premium-gated?) mediaId=`$mediaId`", error),
                )
                last403MediaId = mediaId
            }

            val message = "Player error ${error.errorCodeName} (${error.errorCode}) mediaId=`$mediaId`"
            if (isUnknownPlayerError(error.errorCode)) {
                Log.recordNonFatal(LOG_TAG, IllegalStateException(message, error))
            } else {
                val errorPriority = LogPriority.Warn
                val errorDestination = LogDestination.LocalAndRemote
                val errorSinks = LogSinks.sinks.iterator()
                val errorSink = Log.firstAcceptingSink(errorSinks, errorDestination, errorPriority, LOG_TAG)
                if (errorSink != null) {
                    Log.sendToSinks(errorSink, errorSinks, errorDestination, errorPriority, LOG_TAG, message, error)
                }
            }

            // Try to resume playback after the error.
            currentPlayer.prepare()
            currentPlayer.playWhenReady = true
        }

        /**
         * Ids that do not parse as an Int get no timer. Otherwise the outer service function does
         * the recording inside recordPlayJob.
         */
        private fun startRecordPlayTimer(mediaId: String) {
            extractId(mediaId).toIntOrNull()?.let { extractedId ->
                recordPlayJob =
                    serviceScope.launch {
                        this@MusicLibraryService.startRecordPlayTimer(
                            mediaId,
                            extractedId,
                        )
                    }
            }
        }
    }

    // This sends intents making
    //  the foreground Service active
    private inner class PlayerNotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean,
        ) {
            // Foreground start is attempted only for ongoing notifications while not already
            // foreground.
            if (ongoing && !isForegroundService) {
                val priority = LogPriority.Info
                val destination = LogDestination.LocalAndRemote
                val sinks = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
                if (sink != null) {
                    Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "starting foreground service", null)
                }

                // The foreground flag is set only if both calls succeed. A refusal from the system
                // is logged, and the next ongoing notification tries again.
                try {
                    ContextCompat.startForegroundService(
                        applicationContext,
                        Intent(
                            applicationContext,
                            this@MusicLibraryService.javaClass,
                        ),
                    )
                    startMediaPlaybackForegroundService(
                        this@MusicLibraryService,
                        notificationId,
                        notification,
                    )
                    isForegroundService = true
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    val errorPriority = LogPriority.Error
                    val errorDestination = LogDestination.LocalAndRemote
                    val errorSinks = LogSinks.sinks.iterator()
                    val errorSink = Log.firstAcceptingSink(errorSinks, errorDestination, errorPriority, LOG_TAG)
                    if (errorSink != null) {
                        Log.sendToSinks(
                            errorSink,
                            errorSinks,
                            errorDestination,
                            errorPriority,
                            LOG_TAG,
                            "Foreground service start not allowed by the system",
                            e,
                        )
                    }
                }
            }
        }

        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean,
        ) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    sinks,
                    destination,
                    priority,
                    LOG_TAG,
                    "onNotificationCancelled(): notificationID=[$notificationId] dismissedByUser=[$dismissedByUser]",
                    null,
                )
            }

            // Cancelling the notification ends foreground state and stops the service.
            stopForeground(STOP_FOREGROUND_REMOVE)
            isForegroundService = false
            stopSelf()
        }
    }

    /**
     * Every construction passes the full list size, so the session queue covers all items instead
     * of the default window of 10.
     */
    inner class QueueNavigator(
        mediaSession: MediaSessionCompat,
        maxQueueSize: Int = 10,
    ) : TimelineQueueNavigator(mediaSession, maxQueueSize) {
        /**
         * During ads, descriptions come from currentAudioAds. Out-of-range indices get an empty
         * description instead of null.
         */
        override fun getMediaDescription(
            player: Player,
            windowIndex: Int,
        ): MediaDescriptionCompat =
            (if (player.isPlayingAudioAds()) {
                currentAudioAds.getOrNull(windowIndex)?.description
            } else if (windowIndex < currentPlaylistItems.size) {
                currentPlaylistItems.getOrNull(windowIndex)?.description
            } else {
                null
            }) ?: MediaDescriptionCompat.Builder().build()

        /**
         * Each skip asks PlaybackRestrictions first. An allowed skip moves, forces playback on and
         * refreshes the action set, while a refused one sends the skip-limit event.
         */
        override fun onSkipToPrevious(player: Player) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "onSkipToPrevious", null)
            }
            when (playbackRestrictions.skipRequested()) {
                is PlaybackRestrictions.ActionStatus.Ok -> {
                    super@QueueNavigator.onSkipToPrevious(player)
                    currentPlayer.playWhenReady = true
                    refreshPlaybackOptionsAfterSkipConsumed()
                }
                is PlaybackRestrictions.ActionStatus.Forbidden -> onSkipForbidden()
            }
        }

        override fun onSkipToQueueItem(
            player: Player,
            id: Long,
        ) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "onSkipToQueueItem id=`$id`", null)
            }
            when (playbackRestrictions.skipRequested()) {
                is PlaybackRestrictions.ActionStatus.Ok -> {
                    // The jump target is adjusted before the jump, so user-queued items between
                    // here and there play right after the target.
                    super@QueueNavigator.onSkipToQueueItem(
                        player,
                        relocateUserQueueForJump(player, id.toInt()).toLong(),
                    )
                    currentPlayer.playWhenReady = true
                    refreshPlaybackOptionsAfterSkipConsumed()
                }
                is PlaybackRestrictions.ActionStatus.Forbidden -> onSkipForbidden()
            }
        }

        override fun onSkipToNext(player: Player) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val sinks = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(sinks, destination, priority, LOG_TAG)
            if (sink != null) {
                Log.sendToSinks(sink, sinks, destination, priority, LOG_TAG, "onSkipToNext", null)
            }
            when (playbackRestrictions.skipRequested()) {
                is PlaybackRestrictions.ActionStatus.Ok -> {
                    // Snapshot what the user is skipping past before the player advances: feeds
                    // the recently-played store, PlaySession.recordSkip for MP3 IDs and
                    // UserPlaySkipsRepository.
                    recordSkippedTrack(player)
                    super@QueueNavigator.onSkipToNext(player)
                    currentPlayer.playWhenReady = true
                    refreshPlaybackOptionsAfterSkipConsumed()
                }
                PlaybackRestrictions.ActionStatus.Forbidden -> onSkipForbidden()
            }
        }

        /**
         * Positions are sent in whole seconds. For example, 95,400 ms gives 95, and an unknown
         * negative duration is clamped to 0.
         */
        private fun recordSkippedTrack(player: Player) {
            val metadata = getCurrentMediaMetadata(player)
            // User-skipping an item still counts as a recently-played event.
            val recentlyPlayed = metadata.toRecentlyPlayedInfo(false)
            recentlyPlayed?.containerItem?.let { recentlyPlayedLocalDataStore.insertNonSuspend(it) }
            recentlyPlayed?.trackItem?.let { recentlyPlayedLocalDataStore.insertNonSuspend(it) }

            val mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val trackId = mediaId?.let { extractId(it).toIntOrNull() }
            if (trackId != null &&
                mediaId != null && mediaId.isMp3()
            ) {
                playSession.recordSkip(trackId)
            }
            metadata.toUserPlayedItem()?.let { userPlayed ->
                userPlaySkipsRepository.send(
                    userPlayed.id,
                    userPlayed.type,
                    player.currentPosition
                        .toDuration(DurationUnit.MILLISECONDS)
                        .inWholeSeconds
                        .toInt(),
                    player.duration
                        .coerceAtLeast(0L)
                        .toDuration(DurationUnit.MILLISECONDS)
                        .inWholeSeconds
                        .toInt(),
                    userPlayed.album,
                    userPlayed.playlist,
                )
            }
        }

        /**
         * Talk shows and ads lose skip to next and previous, matching the actions set in
         * updatePlaybackOptionsForMediaSession.
         */
        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            var actions = super.getSupportedQueueNavigatorActions(player)

            if (player.isPlayingTalkShow() || player.isPlayingAudioAds()) {
                actions =
                    actions and
                    (PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT).inv()
            }

            return actions
        }
    }

    private inner class RemoveQueueItemActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            when {
                action != ACTION_REMOVE_QUEUE_ITEM || player.isPlayingAudioAds() -> {
                }

                else -> {
                    val targetSlotId =
                        extras?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID")
                            ?.takeIf { it.isNotEmpty() }

                    if (targetSlotId != null) {
                        val targetIndex =
                            currentPlaylistItems.indexOfFirst { item ->
                                item.description.extras?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID") ==
                                    targetSlotId
                            }
                        // The playing item cannot be removed, and the index must be valid in both
                        // the player and the tracking list.
                        if (targetIndex >= 0 && targetIndex != player.currentMediaItemIndex &&
                            targetIndex < minOf(player.mediaItemCount, currentPlaylistItems.size)
                        ) {
                            // Captured before removal so the catalog kind the user removed lands the
                            // right persist path (user queue vs now-playing/shuffle set).
                            val wasUserQueued = currentPlaylistItems[targetIndex].isUserQueued
                            currentPlaylistItems =
                                currentPlaylistItems.toMutableList().apply { removeAt(targetIndex) }.toList()
                            player.removeMediaItem(targetIndex)
                            currentMediaItemIndex = player.currentMediaItemIndex
                            mediaSessionConnector.setQueueNavigator(
                                QueueNavigator(mediaSession, currentPlaylistItems.size),
                            )
                            if (wasUserQueued) {
                                persistUserQueue()
                            } else {
                                persistNowPlayingPlaylist()
                            }
                            // A removal may drop the upcoming count to five or fewer, so a
                            // recommendation fetch may follow.
                            maybeRecommendMp3s(player)
                        }
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? =
            if (player.isPlayingAudioAds()) {
                null
            } else {
                PlaybackStateCompat.CustomAction.Builder(
                    ACTION_REMOVE_QUEUE_ITEM,
                    getString(R.string.action_remove_queue_item),
                    R.drawable.ic_close,
                ).build()
            }
    }

    private inner class RewindActionProvider : MediaSessionConnector.CustomActionProvider {

        override fun getCustomAction(player: Player): CustomAction? {
            // Shown only during talk shows. Seeking back happens only when the player allows
            // COMMAND_SEEK_BACK.
            if (!isPlayingTalkShow(player)) return null
            return CustomAction.Builder(
                ACTION_REWIND,
                "rewind",
                R.drawable.ic_rewind_15_secs
            )
                .build()
        }

        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Received action `$action`", null)
            }
            if (action == ACTION_REWIND) {
                if (player.availableCommands.contains(Player.COMMAND_SEEK_BACK)) {
                    player.seekBack()
                }
            }
        }
    }

    inner class SetHideSuggestedTrackActionProvider : MediaSessionConnector.CustomActionProvider {

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) return null
            return CustomAction.Builder(
                ACTION_SET_HIDE_SUGGESTED_TRACK,
                getString(R.string.action_set_hide_suggested_track),
                R.drawable.ic_close
            ).build()
        }

        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            if (action == ACTION_SET_HIDE_SUGGESTED_TRACK && extras != null) {
                val mediaId = extras.getString(EXTRA_MEDIA_ID) ?: return
                if (!mediaId.isMp3()) return
                if (!extras.containsKey(EXTRA_RECOMMEND_HIDDEN)) return
                val recommendHidden = extras.getLong(EXTRA_RECOMMEND_HIDDEN)
                // Any value other than 0 or 1 is ignored. Work then moves to
                // SetHideSuggestedTrackCustomAction on serviceScope.
                if (recommendHidden != 0L && recommendHidden != 1L) return

                serviceScope.launch {
                    SetHideSuggestedTrackCustomAction(
                        this@MusicLibraryService,
                        mediaId,
                        recommendHidden,
                        this@SetHideSuggestedTrackActionProvider,
                        player
                    ).execute()
                }
            }
        }

        /**
         * The stamp applies only if the current item still has this media id. The connector
         * invalidations republish queue, state and metadata so clients see the new value.
         */
        fun stampRecommendHiddenOnCurrentItem(player: Player, mediaId: String, hideValue: Long) {
            val currentItemIndex = player.currentMediaItemIndex
            val item = currentPlaylistItems.getOrNull(currentItemIndex) ?: return
            if (item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != mediaId) return

            val extras = item.description.extras ?: return
            extras.putLong(MusicLibraryService.EXTRA_RECOMMEND_HIDDEN, hideValue)

            mediaSessionConnector.invalidateMediaSessionQueue()
            mediaSessionConnector.invalidateMediaSessionPlaybackState()
            mediaSessionConnector.invalidateMediaSessionMetadata()
        }
    }

    inner class TogglePlaybackModeActionProvider : MediaSessionConnector.CustomActionProvider {

        override fun getCustomAction(player: Player): CustomAction? {
            val currentItemIndex = player.currentMediaItemIndex
            val currentItem = currentPlaylistItems.getOrNull(currentItemIndex) ?: return null
            val currentMediaId =
                currentItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return null
            // Only items that have both a song and a video version can be toggled
            if (!currentItem.containsKey(METADATA_KEY_ALTERNATE_MEDIA_ID)) return null
            val isCurrentItemVideo = currentMediaId.isVideo()

            val title = if (isCurrentItemVideo) {
                getString(R.string.button_switch_to_song)
            } else {
                getString(R.string.button_switch_to_video)
            }
            val drawableResId = if (currentMediaId.isVideo()) {
                DesignSystemR.drawable.core_designsystem_ic_song
            } else {
                DesignSystemR.drawable.ic_video
            }

            return CustomAction.Builder(
                ACTION_TOGGLE_PLAYBACK_MODE,
                title,
                drawableResId
            ).build()
        }

        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            if (action == ACTION_TOGGLE_PLAYBACK_MODE) {
                val currentItemIndex = player.currentMediaItemIndex
                val currentItem = currentPlaylistItems.getOrNull(currentItemIndex) ?: return
                val currentMediaId =
                    currentItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return
                if (!currentItem.containsKey(METADATA_KEY_ALTERNATE_MEDIA_ID)) return
                // The alternate id is a long appended to the other kind's prefix. For example, a
                // video whose alternate is 42 switches to "__MP3_ID__/42".
                val alternateMediaId = currentItem.getLong(METADATA_KEY_ALTERNATE_MEDIA_ID)
                val newMediaId = if (currentMediaId.isVideo()) {
                    "${MP3_ID_PREFIX}${alternateMediaId}"
                } else {
                    "${VIDEO_ID_PREFIX}${alternateMediaId}"
                }
                serviceScope.launch {
                    TogglePlaybackModeCustomAction(
                        this@MusicLibraryService,
                        newMediaId,
                        player,
                        currentItem,
                        currentItemIndex,
                        currentMediaId
                    ).execute()
                }
            }
        }
    }

    private inner class SetEqualizerLiveGainsCommandReceiver : MediaSessionConnector.CommandReceiver {
        /**
         * Returns true for both equalizer commands even when it ignores bad extras, so the command
         * is not passed to other receivers.
         */
        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            if (command == COMMAND_SET_EQUALIZER_LIVE_GAINS) {
                val gainsDb = extras?.getDoubleArray(ATTR_EQ_GAINS) ?: return true
                if (gainsDb.size != 6) return true

                // Each gain is clamped to the -12 to 12 dB range. For example, 15.5 becomes 12.0
                // and -20 becomes -12.0.
                equalizerLivePreviewActive = true
                // Each live gain is clamped to the -12..12 dB range
                equalizerAudioProcessor.applySettings(
                    extras.getBoolean(ATTR_EQ_ENABLED, true),
                    DoubleArray(gainsDb.size) { index ->
                        gainsDb[index].coerceIn(-12.0, 12.0)
                    }
                )
                return true
            }

            if (command == COMMAND_END_EQUALIZER_LIVE_PREVIEW) {
                equalizerLivePreviewActive = false
                val settings = pref.equalizerSettingsStream.value
                equalizerAudioProcessor.applySettings(
                    settings.isEnabled,
                    settings.gains.toDoubleArray()
                )
                return true
            }

            return false
        }
    }

    private inner class VoteActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) return null
            val metadata = getCurrentMediaMetadata(player)
            // A liked item offers the dislike action, and an item that is not liked, or has no
            // liked key, offers the like action.
            val isLikeCurrentMedia = (metadata.getLong(METADATA_KEY_MEDIA_LIKED)) > 0

            return if (isLikeCurrentMedia) {
                CustomAction.Builder(
                    ACTION_DOWN_VOTE,
                    "Dislike",
                    DesignSystemR.drawable.ic_favorite
                ).build()
            } else {
                CustomAction.Builder(
                    ACTION_UP_VOTE,
                    "Like",
                    DesignSystemR.drawable.ic_favorite_border
                ).build()
            }
        }

        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Received action `$action`", null)
            }
            if (action == ACTION_DOWN_VOTE || action == ACTION_UP_VOTE) {
                val rating = if (action == ACTION_DOWN_VOTE) {
                    RatingCompat.newHeartRating(false)
                } else {
                    RatingCompat.newHeartRating(true)
                }
                rateItemAndRefresh(player, rating, null)
            }
        }
    }

    private inner class SleepTimerActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) return null
            return CustomAction.Builder(
                ACTION_SLEEP_TIMER,
                "Sleep Timer",
                R.drawable.ic_timer
            ).build()
        }

        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            if (action != ACTION_SLEEP_TIMER) {
                return
            }
            // A duration of -1, or no duration key at all, cancels the timer. Any other value
            // starts it for that many milliseconds.
            if (extras?.containsKey(EXTRA_SLEEP_TIMER_DURATION) == true) {
                val durationMillis = extras.getLong(EXTRA_SLEEP_TIMER_DURATION, -1)
                if (durationMillis == -1L) {
                    val priority = LogPriority.Debug
                    val destination = LogDestination.Local
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                    if (sink != null) {
                        Log.sendToSinks(sink, iterator, destination, priority, TAG, "Received action `$action`: cancel", null)
                    }
                    sleepTimer.cancel()
                } else {
                    val priority = LogPriority.Debug
                    val destination = LogDestination.Local
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink, iterator, destination, priority, TAG,
                            "Received action `$action`: durationMillis=$durationMillis", null
                        )
                    }
                    sleepTimer.start(durationMillis)
                }
            } else {
                val priority = LogPriority.Debug
                val destination = LogDestination.Local
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                if (sink != null) {
                    Log.sendToSinks(sink, iterator, destination, priority, TAG, "Received action `$action`: cancel", null)
                }
                sleepTimer.cancel()
            }
        }
    }
}
