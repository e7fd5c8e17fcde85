package com.bribevan.androidradio.media

import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.PlaybackStateCompat.CustomAction
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.library.audio.EqualizerAudioProcessor
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import com.bribevan.core.designsystem.R as DesignSystemR

class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {
    companion object {
        const val METADATA_KEY_MEDIA_LIKED: String = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED"

        private const val TAG = "MusicLibraryService"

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
        private const val EXTRA_RECOMMEND_HIDDEN = "com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN"
        private const val EXTRA_SLEEP_TIMER_DURATION = "com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION"
        private const val METADATA_KEY_ALTERNATE_MEDIA_ID = "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID"

        private const val MP3_ID_PREFIX = "__MP3_ID__/"
        private const val VIDEO_ID_PREFIX = "__VIDEO_ID__/"
    }

    /**
     * Coroutines started here run on the main thread, the same thread that calls the action
     * providers.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main)

    val equalizerAudioProcessor = EqualizerAudioProcessor()
    private lateinit var mediaSessionConnector: MediaSessionConnector

    private var currentPlaylistItems = listOf<MediaMetadataCompat>()
    private var currentMediaItemIndex = -1

    private var equalizerLivePreviewActive = false

    private inner class RewindActionProvider : MediaSessionConnector.CustomActionProvider {

        override fun getCustomAction(player: Player): CustomAction? {
            // Returning null leaves the rewind button out, so it only appears while a talk show is
            // playing.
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
            // The message is built and sent only when some sink accepts Debug priority for the
            // local destination.
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Received action `$action`", null)
            }
            if (action == ACTION_REWIND) {
                // seekBack is called only when the player offers COMMAND_SEEK_BACK, so the action
                // does nothing otherwise.
                if (player.availableCommands.contains(Player.COMMAND_SEEK_BACK)) {
                    player.seekBack()
                }
            }
        }
    }

    inner class SetHideSuggestedTrackActionProvider : MediaSessionConnector.CustomActionProvider {

        override fun getCustomAction(player: Player): CustomAction? {
            // No hide-suggestion button is offered while audio ads play.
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
                // Only MP3 media ids can have their suggestion hidden.
                if (!mediaId.isMp3()) return
                // The key check is needed because getLong returns 0 for a missing key, which would
                // look like a valid "not hidden" value.
                if (!extras.containsKey(EXTRA_RECOMMEND_HIDDEN)) return
                val recommendHidden = extras.getLong(EXTRA_RECOMMEND_HIDDEN)
                // Only 0 and 1 are accepted; any other value is ignored without a reply.
                if (recommendHidden != 0L && recommendHidden != 1L) return

                serviceScope.launch {
                    setHideSuggestedTrack(
                        this@MusicLibraryService,
                        mediaId,
                        recommendHidden,
                        this@SetHideSuggestedTrackActionProvider,
                        player
                    )
                }
            }
        }

        fun stampRecommendHiddenOnCurrentItem(player: Player, mediaId: String, hideValue: Long) {
            val currentItemIndex = player.currentMediaItemIndex
            val item = currentPlaylistItems.getOrNull(currentItemIndex) ?: return
            // The coroutine may run after the player has moved on, so the flag is written only if
            // the current item still has the same media id.
            if (item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != mediaId) return

            val extras = item.description.extras ?: return
            // The flag goes into the current item's description extras; the three invalidations
            // below make the connector publish the queue, playback state and metadata again so
            // controllers see the change.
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
            // The icon shows the mode the button switches to: video items get the song icon and
            // songs get the video icon.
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
                // The index is read here, before the launch, so togglePlaybackMode gets the index
                // that was current when the action arrived.
                val currentItemIndex = player.currentMediaItemIndex
                val currentItem = currentPlaylistItems.getOrNull(currentItemIndex) ?: return
                val currentMediaId =
                    currentItem.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return
                if (!currentItem.containsKey(METADATA_KEY_ALTERNATE_MEDIA_ID)) return
                // The alternate id is stored as a Long and gets the prefix of the other mode, e.g.
                // a video item with alternate 42 becomes "__MP3_ID__/42".
                val alternateMediaId = currentItem.getLong(METADATA_KEY_ALTERNATE_MEDIA_ID)
                val newMediaId = if (currentMediaId.isVideo()) {
                    "${MP3_ID_PREFIX}${alternateMediaId}"
                } else {
                    "${VIDEO_ID_PREFIX}${alternateMediaId}"
                }
                serviceScope.launch {
                    togglePlaybackMode(
                        this@MusicLibraryService,
                        newMediaId,
                        player,
                        currentItem,
                        currentItemIndex,
                        currentMediaId
                    )
                }
            }
        }
    }

    private inner class SetEqualizerLiveGainsCommandReceiver : MediaSessionConnector.CommandReceiver {
        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            if (command == COMMAND_SET_EQUALIZER_LIVE_GAINS) {
                // A missing extras bundle or gains array is treated as handled and ignored.
                val gainsDb = extras?.getDoubleArray(ATTR_EQ_GAINS) ?: return true
                // Payloads with anything other than six gains are dropped, but true is still
                // returned so the command counts as handled and no other receiver sees it.
                if (gainsDb.size != 6) return true

                // This flag is set before the preview gains are applied; the end-preview command
                // clears it and applies the stored settings again.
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
                // Ending the preview discards the preview gains and applies the stored equalizer
                // settings.
                val settings = pref.equalizerSettingsStream.value
                equalizerAudioProcessor.applySettings(
                    settings.isEnabled,
                    settings.gains.toDoubleArray()
                )
                return true
            }

            // Unknown commands return false so other receivers can handle them.
            return false
        }
    }

    private inner class VoteActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) return null
            val metadata = getCurrentMediaMetadata(player)
            // A missing liked key reads as 0, so such items count as not liked and get the "Like"
            // action.
            val isLikeCurrentMedia = (metadata.getLong(METADATA_KEY_MEDIA_LIKED)) > 0

            // A liked item offers the down vote (unlike) with the filled heart; otherwise it
            // offers the up vote with the outlined heart.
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
            if (extras?.containsKey(EXTRA_SLEEP_TIMER_DURATION) == true) {
                // -1 is both the default and the cancel value, so a missing value and an explicit
                // -1 both cancel the timer.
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
                // Sending the action without a duration extra also cancels the timer.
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
