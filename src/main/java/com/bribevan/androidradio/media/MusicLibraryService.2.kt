package com.bribevan.androidradio.media

import android.app.PendingIntent
import android.content.Intent
import android.media.audiofx.DynamicsProcessing
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.androidradio.media.library.audio.EqualizerRenderersFactory
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.usecase.AudioAdForPlayingMediaType
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {
	/**
	 * With SupervisorJob, a failing coroutine does not cancel the others in this scope.
	 */
	private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

	internal lateinit var mediaSession: MediaSessionCompat

	private val playerListener = PlayerEventListener()

	private val playerAudioAttributes: AudioAttributes =
		AudioAttributes
			.Builder()
			.setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
			.setUsage(C.USAGE_MEDIA)
			.build()

	// Built on first use.
	internal val exoPlayer: ExoPlayer by lazy(LazyThreadSafetyMode.NONE) {
		// LazyThreadSafetyMode.NONE means first access must come from a single thread.
		val player =
			ExoPlayer
				.Builder(this, EqualizerRenderersFactory(this, equalizerAudioProcessor))
				.setSeekForwardIncrementMs(15_000L)
				.setSeekBackIncrementMs(15_000L)
				.build()

		// Passing true lets the player handle audio focus itself.
		player.setAudioAttributes(playerAudioAttributes, true)
		player.setHandleAudioBecomingNoisy(true)
		// This keeps the device and network awake during streaming playback.
		player.setWakeMode(C.WAKE_MODE_NETWORK)
		player.addListener(playerListener)
		// The repeat mode is restored from storage, while shuffle always starts off.
		player.repeatMode = storage.loadRepeatMode()
		player.shuffleModeEnabled = false

		player
	}
	private val metadataProvider: MetadataProvider by lazy(LazyThreadSafetyMode.NONE) {
		// First access requires mediaSession to be initialized already.
		MetadataProvider(mediaSession.controller)
	}
	private var recommendMp3sJob: Job? = null
	internal lateinit var currentPlayer: Player
	internal var currentAudioAds: List<MediaMetadataCompat> = emptyList()
	internal var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()
	internal lateinit var playlistState: PlaylistState

	/**
	 * Supplies the session metadata for the [MediaSessionConnector] from the session controller.
	 */
	private inner class MetadataProvider(mediaController: MediaControllerCompat) : MediaSessionConnector.MediaMetadataProvider {
		private val internalProvider = object : MediaSessionConnector.MediaMetadataProvider {
			private val defaultProvider = MediaSessionConnector.DefaultMediaMetadataProvider(mediaController, null)

			override fun getMetadata(player: Player): MediaMetadataCompat = defaultProvider.getMetadata(player)
		}

		override fun getMetadata(player: Player): MediaMetadataCompat {
			return internalProvider.getMetadata(player)
		}
	}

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
		// A null or empty mediaId does nothing, and any running recommendation job is left alone.
		if (mediaId.isNotEmptyOrNull()) {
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
			// This is null when mediaId is not in currentPlaylistItems, and PlaylistState then
			// holds no item.
			val metadataCompat = currentPlaylistItems.find { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
			// The repeat mode is read before it is switched off below, so PlaylistState keeps the
			// user's setting and not REPEAT_MODE_OFF.
			val repeatMode = currentPlayer.repeatMode
			// Podcasts remember the playback position. Mp3s store C.TIME_UNSET instead of a
			// position.
			val position = when (type) {
				AudioAdForPlayingMediaType.Podcast -> currentPlayer.currentPosition
				AudioAdForPlayingMediaType.Mp3 -> C.TIME_UNSET
			}
			playlistState = PlaylistState(metadataCompat, true, repeatMode, position)
			// Ads play without repeating.
			currentPlayer.repeatMode = Player.REPEAT_MODE_OFF
			preparePlaylist(currentAudioAds, null, playWhenReady, C.TIME_UNSET, true)
		}
	}

	private fun isPlayingAudioContent(): Boolean {
		return (isPlayingMp3(currentPlayer) || isPlayingPodcast(currentPlayer)) && !isPlayingAudioAds(currentPlayer)
	}

	//region Audio Effects Storage
	internal val equalizerAudioProcessor: EqualizerAudioProcessor = get()
	private var dynamicsProcessing: DynamicsProcessing? = null
	//endregion Audio Effects Storage

	private val audioAdsHandler: Handler = Handler(Looper.getMainLooper())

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
		// Any pending check is dropped before a new one is posted, so at most one is queued.
		// Premium users end up with none.
		audioAdsHandler.removeCallbacks(checkAudioAdsRunnable)
		if (!pref.hasRJPremium.value) {
			when (type) {
				AudioAdForPlayingMediaType.Podcast -> {
					val breakPodcastsSecs = pref.adBreakPodcastsSecs
					if (breakPodcastsSecs > 0) {
						// Multiplying by a Long keeps large second counts from overflowing Int, so
						// 300 seconds becomes 300_000 ms. A value of zero or less schedules no
						// check for podcasts.
						audioAdsHandler.postDelayed(checkAudioAdsRunnable, breakPodcastsSecs * 1000L)
					}
				}

				AudioAdForPlayingMediaType.Mp3 -> {
					audioAdsHandler.postDelayed(checkAudioAdsRunnable, 10_000L)
				}
			}
		}
	}

	/**
	 * Skip-limit wrappers, cached per wrapped player.
	 */
	private val skipLimitGatedPlayers = mutableMapOf<Player, Player>()
	private val skipChargeTracker = SkipChargeTracker()

	/**
	 * Wrappers that route the notification's commands through the media session, cached per wrapped player.
	 */
	private val sessionRoutedNotificationPlayers = mutableMapOf<Player, Player>()

	private fun Player.gatedBySkipLimit(): Player {
		val service = this@MusicLibraryService
		// getOrPut returns the same wrapper for the same player, so repeated calls share one
		// SkipChargeTracker state.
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

	private fun Player.routedThroughSessionForNotification(): Player {
		val service = this@MusicLibraryService
		return sessionRoutedNotificationPlayers.getOrPut(this) {
			SessionRoutedNotificationPlayer(
				this,
				service.mediaSession.controller.transportControls,
			)
		}
	}

	private val localBinder = LocalBinder()

	override fun onBind(intent: Intent): IBinder? =
		when (intent.action) {
			// Only the local-bind action gets localBinder. Every other action gets the media
			// browser binder.
			SERVICE_INTERFACE -> super.onBind(intent)
			"com.bribevan.androidradio.action.LOCAL_BIND" -> localBinder
			else -> super.onBind(intent)
		}

	private fun createSessionActivity(): PendingIntent {
		val intent =
			Intent(this, MainLauncherActivity::class.java).apply {
				action = "com.bribevan.androidradio.ACTION_LAUNCH_NOW_PLAYING"
			}

		// The immutability flag is required when targeting Android 12 and later.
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
		channelCount?.let { 
			// A null or non-positive channel count leaves any existing effect as it is.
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
			// The previous effect is released before a new one is created, so the service holds at
			// most one DynamicsProcessing.
			dynamicsProcessing?.let { dp->
				dp.release()
			}
			dynamicsProcessing = DynamicsProcessing(0, audioSessionId, dynamicsConfig)
			// Each channel's limiter uses a 0 dB threshold and a 10:1 ratio, with a 5 ms attack
			// and a 100 ms release.
			for (i in 0 until it) {
				val limiter = dynamicsProcessing?.getLimiterByChannelIndex(i)
				limiter?.isEnabled = true
				limiter?.attackTime = 5.toFloat()
				limiter?.releaseTime = 100.toFloat()
				limiter?.ratio = 10.toFloat()
				limiter?.threshold = 0.0f
				limiter?.postGain = 0.0f
			}
			dynamicsProcessing?.setEnabled(true)
		} }
	}

	private val checkAudioAdsRunnable = Runnable {
		serviceScope.launch {
			checkAudioAds()
		}
	}
}
