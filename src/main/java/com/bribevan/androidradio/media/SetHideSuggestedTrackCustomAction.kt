/*
 * Asks the service to hide or unhide one suggested track, then tells session clients the outcome
 * through a custom session event whose bundle holds the requested hide value. Only on success is
 * the hidden flag also stamped onto the player's current item through the provider.
 */
package com.bribevan.androidradio.media

import androidx.core.os.bundleOf
import com.google.android.exoplayer2.Player

class SetHideSuggestedTrackCustomAction(
    private val service: MusicLibraryService,
    private val mediaId: String,
    private val hideValue: Long,
    private val provider: MusicLibraryService.SetHideSuggestedTrackActionProvider,
    private val player: Player
) {
    suspend fun execute(){
        // Only 1L means hide; any other value, such as 0 or 2, is passed as false, while the raw
        // value is still echoed in the event bundle.
        val result = service.setHideSuggestedTrack.invoke(mediaId, hideValue == 1L)
        when(result) {
            SetHideSuggestedTrack.Result.Success -> {
                // Stamp the hidden flag on the item currently in view.
                provider.stampRecommendHiddenOnCurrentItem(player, mediaId, hideValue)
                service.mediaSession.sendSessionEvent(
                    "com.bribevan.androidradio.media.session.SET_HIDE_SUGGESTED_TRACK_SUCCESS",
                    bundleOf("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN" to hideValue)
                )
            }
            // On failure the current item is not stamped, so its hidden flag stays as it was.
            SetHideSuggestedTrack.Result.Failed -> {
                service.mediaSession.sendSessionEvent(
                    "com.bribevan.androidradio.media.session.SET_HIDE_SUGGESTED_TRACK_FAILURE",
                    bundleOf("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN" to hideValue)
                )
            }
        }
    }
}
