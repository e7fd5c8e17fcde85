/*
 * Closed set of about-item actions: follow with its current state, add, or play.
 */
package com.bribevan.androidradio.reel.player

sealed interface ReelAboutAction {
    data class Follow(val following: Boolean) : ReelAboutAction
    data object Add : ReelAboutAction
    data object Play : ReelAboutAction
}
