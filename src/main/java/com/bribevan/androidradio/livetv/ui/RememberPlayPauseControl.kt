/*
 * Exposes a Player's state to Compose. Each function seeds remembered state from the player, then
 * a DisposableEffect adds a listener that copies fresh values after every batch of events. The
 * listener is removed when the player changes or the composable leaves. A null player gives false
 * values and an action that does nothing.
 */
package com.bribevan.androidradio.livetv.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption

@Composable
fun rememberPlayPauseControl(player: Player?): TransportControlOption {
    // Keyed on player, so a new player starts from its own value instead of the previous player's.
    val playWhenReady = remember(player) { mutableStateOf(player?.playWhenReady == true) }
    val isPlayPauseEnabled = remember(player) {
        mutableStateOf(player?.isCommandAvailable(Player.COMMAND_PLAY_PAUSE) == true)
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                playWhenReady.value = player.playWhenReady
                isPlayPauseEnabled.value = player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE)
            }
        }
        player?.addListener(listener)
        onDispose {
            player?.removeListener(listener)
        }
    }

    return TransportControlOption(
        if (playWhenReady.value) TransportControl.Pause else TransportControl.Play,
        {
            // Reads the state at click time, so the action matches the icon shown: true pauses and
            // false plays.
            if (playWhenReady.value) {
                player?.pause()
            } else {
                player?.play()
            }
        },
        isPlayPauseEnabled.value,
        TransportControlOption.Type.Primary,
    )
}

@Composable
fun rememberIsPlaying(player: Player?): Boolean {
    // isPlaying can be false while playWhenReady is true, for example while buffering.
    val isPlaying = remember(player) { mutableStateOf(player?.isPlaying == true) }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                isPlaying.value = player.isPlaying
            }
        }
        player?.addListener(listener)
        onDispose {
            player?.removeListener(listener)
        }
    }

    return isPlaying.value
}
