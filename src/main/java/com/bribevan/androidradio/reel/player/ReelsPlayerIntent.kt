/*
 * Closed set of events the reels player screen can raise, one subtype per user or pager action.
 */
package com.bribevan.androidradio.reel.player

sealed interface ReelsPlayerIntent {
    /**
     * Only event carrying data: the index of the settled page.
     */
    data class PageSettled(val index: Int) : ReelsPlayerIntent
    data object PlaybackToggled : ReelsPlayerIntent
    data object LikeClicked : ReelsPlayerIntent
    data object ShareClicked : ReelsPlayerIntent
    data object AboutClicked : ReelsPlayerIntent
    data object DoubleTapped : ReelsPlayerIntent
    data object BackClicked : ReelsPlayerIntent
    data object AboutActionClicked : ReelsPlayerIntent
}
