/*
 * Plays a full-screen video as a call-to-action overlay with a sound toggle. One remembered
 * Boolean drives both the player volume and the toggle icon, so a single click updates both on the
 * next recomposition. The end of playback is reported through onPlaybackEnded.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons

/**
 * The mute state lives only while this composable stays in composition. Leaving and re-entering
 * starts it muted again.
 */
@Composable
fun CtaOverlayFullScreenVideoContent(
    overlayCta: OverlayCta,
    videoUrl: String,
    onCancelClick: () -> Unit,
    onAcceptClick: () -> Unit,
    onPlaybackEnded: () -> Unit
) {
    // The video starts muted; the action button toggles the sound.
    var isMuted by remember { mutableStateOf(true) }

    // Volume is picked from isMuted on each recomposition. Muted gives 0f and unmuted gives 1f, so
    // the player never receives a level in between.
    FullScreenOverlayScaffold(
        overlayCta = overlayCta,
        onCancelClick = onCancelClick,
        onAcceptClick = onAcceptClick,
        content = {
            OverlayFullScreenPlayer(
                url = videoUrl,
                volume = if (isMuted) 0f else 1f,
                onPlaybackEnded = onPlaybackEnded,
                modifier = Modifier.fillMaxSize()
            )
        },
        actionContent = {
            RJCircleIconButton(
                modifier = Modifier,
                backgroundColor = Color.Black,
                onClick = { isMuted = !isMuted }
            ) {
                // The icon reflects the current state: volumeOff while muted, volumeUp once sound
                // is on.
                RJIcon(
                    icon = if (isMuted) RJIcons.volumeOff else RJIcons.volumeUp,
                )
            }
        }
    )
}
