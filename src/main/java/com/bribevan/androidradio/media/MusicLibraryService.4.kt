package com.bribevan.androidradio.media

import android.content.Intent
import android.media.audiofx.DynamicsProcessing
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.ModuleUnavailableException
import com.google.android.gms.tasks.Task
import com.bribevan.androidradio.media.extensions.isSuggested
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.androidradio.media.library.RecentPlaySelection
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isAlbum
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isMp3Playlist
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.utils.android.bundle.ext.getBooleanOrDefault
import com.bribevan.domain.usecase.GetGainAdjustmentResult
import com.bribevan.feature.playsession.PlaySessionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.util.UUID

class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {

	private var castPlayer: CastPlayer? = null
	internal var currentMediaItemIndex = 0
	internal lateinit var currentPlayer: Player
	private var dynamicsProcessing: DynamicsProcessing? = null
	internal lateinit var mediaSession: MediaSessionCompat
	internal lateinit var mediaSessionConnector: MediaSessionConnector
	private var recommendMp3sJob: Job? = null
	private var recordPlayJob: Job? = null
	internal var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()
	private val playerListener = PlayerEventListener()
	private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

	// region Cast

	/** Sets up the cast player once the cast context is available, or logs why it isn't. */
	private fun onCastContextTaskComplete(task: Task<CastContext>) {
		if (task.isSuccessful) {
			castPlayer = CastPlayer(task.result, CastMediaItemConverter()).apply {
				setSessionAvailabilityListener(CastSessionAvailabilityListener())
				addListener(playerListener)
				shuffleModeEnabled = false
				repeatMode = getStorage().loadRepeatMode()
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

	private fun toggleLimiter(enable: Boolean) {
		dynamicsProcessing?.apply {
			for (channelIndex in 0 until channelCount) {
				getLimiterByChannelIndex(channelIndex).apply {
					this.isEnabled = enable
				}
			}
		}
	}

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
			mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") -> {
				val albumId = mediaId.split("/")
					.firstOrNull()
					?.replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "")
				albumId?.takeIf { it.isNotEmpty() }?.let { PlaySessionSource.Album(it) }
			}
			else -> PlaySessionSource.Mp3(itemId)
		} ?: return

		// Cancel any in-flight mp3 recommendation fetch before starting the new session.
		recommendMp3sJob?.cancel()
		recommendMp3sJob = null

		getPlaySession().start(playSessionSource, itemId)
	}

	private fun updatePlaySessionCurrentTrack(mediaId: String) {
		if (!mediaId.isMp3()) return

		val itemId = mediaId.extractId().toIntOrNull() ?: return
		getPlaySession().updateCurrentId(itemId)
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
		val extras = description.extras ?: error(
			"MediaMetadataCompat (mediaId='${description.mediaId}') has null " +
				"description.extras. Every builder function that produces a queue item must " +
				"set downloadStatus to force extras creation before stampQueueSlotId is called.",
		)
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
		val triggerExtra =
			extras?.getString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER")
		val trigger = PlaybackTrigger.toTriggerOrDirectSelect(triggerExtra)
		val startMediaId = itemToPlayFirst?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
		val selection = when {
			startMediaId == null -> RecentPlaySelection.COLLECTION
			extras.getBooleanOrDefault("com.bribevan.androidradio.ATTR_SHUFFLE", false) ->
				RecentPlaySelection.COLLECTION

			trigger == PlaybackTrigger.PlayButton -> RecentPlaySelection.COLLECTION
			trigger == PlaybackTrigger.ShuffleButton -> RecentPlaySelection.COLLECTION
			else -> RecentPlaySelection.SELECTED_TRACK
		}
		playlist
			.filter { !it.isUserQueued() }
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
			currentPlayer.removeMediaItem(index)
		}

		// Rebuild the MediaSession queue navigator
		mediaSessionConnector.setQueueNavigator(
			QueueNavigator(mediaSession, currentPlaylistItems.size),
		)

		// Ready to build new recommendations list
		getPlaySession().clearRecommended()
	}

	/** Persists the user-queued items that come after the current track. */
	internal fun persistUserQueue() {
		val queuedSongs = currentPlaylistItems
			.withIndex()
			.filter { it.value.isUserQueued() && it.index > currentMediaItemIndex }
			.map { it.value }
		serviceScope.launch {
			getStorage().saveUserQueue(queuedSongs)
		}
	}

	private fun persistNowPlayingPlaylist() {
		val queuedSongs = currentPlaylistItems
			.filter { !it.isSuggested() }
		serviceScope.launch {
			getStorage().saveNowPlayingPlaylist(queuedSongs)
		}
	}

	// endregion
}
