/*
 * Search tab events form a closed set, so a `when` over them can cover every case exhaustively.
 */
package com.bribevan.androidradio.search.ui.view

import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.reel.PlayableReel

sealed interface SearchTabEvent {
    data class PinError(
        val event: PinUiEvent.Common,
    ) : SearchTabEvent

    /**
     * Pairs a list of reels with a starting index.
     */
    data class PlayReel(
        val startIndex: Int,
        val reels: List<PlayableReel>,
    ) : SearchTabEvent
}
