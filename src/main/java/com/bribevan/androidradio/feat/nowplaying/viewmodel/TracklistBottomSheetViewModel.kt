package com.bribevan.androidradio.feat.nowplaying.viewmodel

import androidx.lifecycle.ViewModel

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.TracklistPlaybackSource
import com.bribevan.androidradio.media.library.metadata.ext.getMediaId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.usecase.PlaybackRestrictions

private const val TAG = "TracklistBottomSheetViewModel"

/** Milliseconds per second, for converting a seek offset in seconds to milliseconds. */
private const val MS_PER_SECOND = 1000.0

/**
 * Handles the actions of the tracklist bottom sheet: jumping to a time in the
 * current track and playing a track's full song.
 */
class TracklistBottomSheetViewModel(
    private val playbackSource: TracklistPlaybackSource,
    private val evaluateSelectPlayGate: EvaluateSelectPlayGate,
    private val playbackRestrictions: PlaybackRestrictions,
) : ViewModel(), SideEffect<TracklistSheetSideEffect> by ChannelSideEffect() {

    /**
     * Seeks to [timeSeconds] and resumes playback when [mediaId] is still the
     * now-playing item; otherwise the sheet is dismissed. When skipping is not
     * allowed, the paywall is launched instead of seeking.
     */
    fun onJumpToTime(mediaId: String, timeSeconds: Double) {
        // If the track changed after the sheet opened, the tap refers to a stale track, so the
        // sheet is dismissed without seeking.
        val currentMediaId = getMediaId(playbackSource.nowPlaying.value)
        if (currentMediaId != mediaId) {
            val priority = LogPriority.Debug
            val destination = LogDestination.Local
            // The same iterator goes to both logging calls, so a fresh one is taken for each
            // message.
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            // The message is sent only when some sink accepts Debug output for the Local
            // destination.
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    TAG,
                    "Ignoring jump to time: now playing changed since the sheet opened",
                    null
                )
            }
            sendEvent(TracklistSheetSideEffect.Dismiss)
            return
        }
        // This check follows the now-playing check, so a stale tap dismisses the sheet without
        // ever showing the paywall.
        if (!playbackRestrictions.canSkipTrack()) {
            sendEvent(TracklistSheetSideEffect.LaunchPaywall(PaywallSource.SkipLimitReached))
            return
        }
        // For example, 12.5 s becomes 12500 ms; toLong drops any fraction, so 1.2345 s becomes
        // 1234 ms.
        playbackSource.seekTo((timeSeconds * MS_PER_SECOND).toLong())
        // Called after the seek so that a paused track resumes from the new position.
        playbackSource.play()
    }

    /**
     * Plays the full song for [mp3Id] and dismisses the sheet once the select-play
     * gate allows it; a blocked result launches the paywall instead.
     */
    fun onPlayFullSong(mp3Id: Int) {
        // For mp3Id 42 this gives "__MP3_ID__/42", and the same id is used for the gate and for
        // playback.
        val queueMediaId = "__MP3_ID__/$mp3Id"
        val result = evaluateSelectPlayGate(
            queueMediaId,
            PlaybackTrigger.DirectSelect,
            false,
        )
        when (result) {
            // NotApplicable is handled the same as Allowed: the song plays and the sheet closes.
            EvaluateSelectPlayGate.Result.Allowed,
            EvaluateSelectPlayGate.Result.NotApplicable -> {
                playbackSource.playFromMediaId(queueMediaId, android.os.Bundle())
                sendEvent(TracklistSheetSideEffect.Dismiss)
            }

            // No event is sent in this branch, so the sheet stays open.
            EvaluateSelectPlayGate.Result.BlockedPremiumContent -> {
                // Not expected with premium-only off; reported locally and remotely.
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
                        "onPlayFullSong blocked as premium content despite premiumOnly=false",
                        null
                    )
                }
            }

            is EvaluateSelectPlayGate.Result.Blocked -> {
                // The paywall source comes from the gate's result, not from a fixed value.
                sendEvent(TracklistSheetSideEffect.LaunchPaywall(result.paywallSource))
            }
        }
    }
}
