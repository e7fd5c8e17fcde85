/*
 * Models a player control: the cast button, or an icon action with a click handler, enabled by
 * default.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

sealed interface CustomPlayerAction {

    data object CastButton : CustomPlayerAction

    data class Action(
        val icon: Int,
        val contentDescriptionResId: Int,
        val enabled: Boolean = true,
        val onClick: () -> Unit
    ) : CustomPlayerAction
}
