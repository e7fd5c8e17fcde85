/*
 * Decides whether a requested playback may start and returns one of four outcomes. invoke runs its
 * checks in a fixed order: premium-only content first, then whether the media id is a song, album
 * or podcast, then whether shouldGateSelectPlay applies to this id and trigger, then the skip
 * allowance for queue additions, and last the select-play allowance. Because the premium check
 * comes first, premium-only content without premium gives BlockedPremiumContent whatever kind of
 * id it has.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.media.util.isAlbum
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.usecase.PlaybackRestrictions
import com.bribevan.domain.usecase.SelectPlayRestrictions

class EvaluateSelectPlayGate(
    private val selectPlayRestrictions: SelectPlayRestrictions,
    private val shouldGateSelectPlay: ShouldGateSelectPlay,
    private val playbackRestrictions: PlaybackRestrictions,
    private val pref: GlobalPreferencesRepository,
) {

    sealed interface Result {
        data object Allowed : Result
        /**
         * Carries the paywall to show, either the select-play source found from the id or
         * SkipLimitReached.
         */
        data class Blocked(val paywallSource: PaywallSource) : Result
        /** Requested resource requires RJ Premium; not a select-play paywall. */
        data object BlockedPremiumContent : Result
        /** Paywall rules do not apply (e.g. non-select-play source). */
        data object NotApplicable : Result
    }

    operator fun invoke(
        mediaId: String,
        trigger: PlaybackTrigger,
        premiumOnly: Boolean,
    ): Result {
        if (premiumOnly && !pref.hasRJPremium.value) {
            return Result.BlockedPremiumContent
        }
        // Mp3 and album ids are tested first, so an id that also passes isPodcast still gets
        // SelectPlaySong; ids matching none of the three give NotApplicable.
        val paywallSource = when {
            isMp3(mediaId) || isAlbum(mediaId) -> PaywallSource.SelectPlaySong
            isPodcast(mediaId) -> PaywallSource.SelectPlayPodcast
            else -> null
        } ?: return Result.NotApplicable

        if (!shouldGateSelectPlay(mediaId, trigger)) {
            return Result.NotApplicable
        }

        // Only AddToQueue has an extra check: with no skip left it is blocked with
        // SkipLimitReached before the select-play allowance is asked. The other triggers fall
        // through.
        when (trigger) {
            PlaybackTrigger.AddToQueue -> {
                if (!playbackRestrictions.canSkipTrack()) {
                    return Result.Blocked(PaywallSource.SkipLimitReached)
                }
            }
            PlaybackTrigger.DirectSelect,
            PlaybackTrigger.PlayButton,
            PlaybackTrigger.ShuffleButton,
            -> Unit
        }

        // For example, a podcast id picked by DirectSelect when select play is not allowed now
        // returns Blocked(SelectPlayPodcast).
        return if (selectPlayRestrictions.isSelectPlayAllowedNow()) {
            Result.Allowed
        } else {
            Result.Blocked(paywallSource)
        }
    }
}
