package com.bribevan.androidradio.media

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.media.util.isAudioAd
import com.bribevan.domain.usecase.PlaybackRestrictions

/**
 * Enforces the skip limit on the player itself.
 *
 * A seek within the current item that counts as a skip is charged once through [PlaybackRestrictions],
 * or blocked when the limit is reached. Seeks while an audio ad plays are never charged.
 */
class SkipLimitGatedPlayer(
    player: Player,
    private val playbackRestrictions: PlaybackRestrictions,
    private val chargeTracker: SkipChargeTracker,
    private val onSkipCharged: () -> Unit,
    private val onSeekBlocked: () -> Unit
) : ForwardingPlayer(player) {

    init {
        // Clears the charge on every non-ad transition, except an expected resume of the charged item
        // after a playlist change.
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // A null item leaves both the charge and the resume flag untouched.
                val id = mediaItem?.mediaId ?: return
                // Ad transitions neither clear the charge nor consume the resume flag, so a charge
                // survives transitions into and out of an ad.
                if (isAudioAd(id)) return
                // The flag is consumed on every non-ad transition, even when the checks below
                // fail. An armed resume therefore covers only the next transition.
                val paidResume = chargeTracker.consumePendingResume()
                if (paidResume &&
                    reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED &&
                    id == chargeTracker.chargedMediaId
                ) {
                    // Same item came back as the expected resume, so the charge stays.
                    return
                }
                chargeTracker.chargedMediaId = null
            }
        })
    }

    override fun seekTo(positionMs: Long) {
        // This overload always targets the current index, so it is always checked as a within-item
        // seek.
        if (decideSeek(currentMediaItemIndex, positionMs)) {
            super.seekTo(positionMs)
        }
    }

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        // A seek to a different index passes the gate without a charge.
        if (decideSeek(mediaItemIndex, positionMs)) {
            super.seekTo(mediaItemIndex, positionMs)
        }
    }

    override fun seekForward() {
        // The target is computed only to classify the seek. The wrapped player's seekForward
        // performs the actual jump.
        val target = currentPosition + seekForwardIncrement
        if (decideSeek(currentMediaItemIndex, target)) {
            super.seekForward()
        }
    }

    /**
     * Returns whether a seek may go ahead.
     *
     * Seeks to another item, to an unset position, while an audio ad plays, or with an unknown duration
     * are allowed. A seek within the current item that counts as a skip
     * ([PlaybackRestrictions.doesSeekRequestEqualSkipAction]) is allowed without a charge when the current
     * position already counts as one or the item is already charged; otherwise a skip is requested:
     * Ok → charge and allow, Forbidden → notify and block.
     */
    private fun decideSeek(targetMediaItemIndex: Int, positionMs: Long): Boolean {
        // Only seeks within the current item are gated.
        if (targetMediaItemIndex != currentMediaItemIndex) return true
        // TIME_UNSET asks for the default position, which is not treated as a skip.
        if (positionMs == C.TIME_UNSET) return true
        // Ads are exempt: no charge and no block.
        if (isPlayingAudioAds(this)) return true
        val duration = duration
        // Without a positive duration the skip threshold cannot be judged, so the seek passes.
        if (duration == C.TIME_UNSET || duration <= 0) return true
        return when {
            playbackRestrictions.doesSeekRequestEqualSkipAction(
                duration.toFloat(),
                positionMs.toFloat(),
            ) -> {
                val mediaId = currentMediaItem?.mediaId
                // An item already charged seeks freely, so each item is charged at most once until
                // a transition clears it.
                val charged = mediaId != null && mediaId == chargeTracker.chargedMediaId
                // If the playhead is already past the skip point, seeking there again is not a new
                // skip.
                val currentPositionPastJump = playbackRestrictions.doesSeekRequestEqualSkipAction(
                    duration.toFloat(),
                    currentPosition.toFloat(),
                )
                if (charged || currentPositionPastJump) {
                    true
                } else when (playbackRestrictions.skipRequested()) {
                    PlaybackRestrictions.ActionStatus.Ok -> {
                        // If mediaId is null, no charge is recorded, and the next skip-sized seek
                        // requests a skip again.
                        chargeTracker.chargedMediaId = mediaId
                        onSkipCharged()
                        true
                    }
                    PlaybackRestrictions.ActionStatus.Forbidden -> {
                        // Returning false skips the super call, so the playhead stays where it
                        // was.
                        onSeekBlocked()
                        false
                    }
                }
            }
            else -> true
        }
    }
}
