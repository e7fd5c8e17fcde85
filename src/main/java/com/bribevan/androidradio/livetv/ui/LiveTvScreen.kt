/*
 * Shows a live TV video screen in one of three layouts: picture-in-picture, a full-screen player
 * when the device is landscape, or otherwise a portrait 16:9 player with overlay controls.
 * LiveTvScreen builds the play/pause control and the playing flag once from the player and hands
 * them to whichever layout is shown, so both non-PiP layouts share the same control. The portrait
 * layout owns a controls-visibility holder that taps toggle, and it keeps the screen awake while
 * playing. CloseTitle is reused as the top-left overlay in both the portrait and the landscape
 * layouts.
 */
package com.bribevan.androidradio.livetv.ui

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.FullScreenPlayer
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.PipVideoPlayer
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.VideoPlayerView
import com.bribevan.androidradio.feat.nowplaying.ui.components.player.rememberControlsVisibility
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.CastButton
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import kotlinx.collections.immutable.persistentListOf

private const val CONTROLS_SHOW_TIMEOUT_MS = 3_000L
/**
 * Forces the video box height to width × 9/16; a 1080 px wide screen gets a 607.5 px tall box,
 * centered, with black above and below.
 */
private const val VIDEO_ASPECT_RATIO = 16f / 9f
/**
 * Half-opacity black laid over the video while controls show, so the white icons stay readable on
 * bright frames.
 */
private val CONTROLS_SCRIM = Color.Black.copy(alpha = 0.5f)
private val FULLSCREEN_ICON_SIZE = 32.dp
internal val CAST_BUTTON_SIZE = 48.dp

@Composable
fun LiveTvScreen(
    modifier: Modifier,
    title: String,
    player: Player?,
    isCasting: Boolean,
    isInPipMode: Boolean,
    onClose: () -> Unit,
    onEnterFullscreen: () -> Unit,
    onExitFullscreen: () -> Unit,
) {
    // Read from LocalConfiguration, so a rotation recomposes this screen and swaps between the
    // portrait and full-screen layouts.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    val playPauseControl = rememberPlayPauseControl(player)
    val isPlaying = rememberIsPlaying(player)
    // Keyed on the control instance, so the list is rebuilt only when that control changes and
    // FullScreenPlayer otherwise gets the same list on each recomposition.
    val controls = remember(playPauseControl) {
        persistentListOf(playPauseControl)
    }

    when {
        // Checked first, so PiP wins even when the device is also landscape.
        isInPipMode -> {
            PipVideoPlayer(
                modifier,
                player,
            )
        }

        isLandscape -> {
            // Arguments are positional, so their order must match FullScreenPlayer's parameters;
            // the title row and cast button are passed as composable slots.
            FullScreenPlayer(
                modifier,
                controls,
                player,
                false,
                onClose,
                onExitFullscreen,
                false,
                isCasting,
                isPlaying,
                { CloseTitle(title = title, onClose = onClose) },
                { CastButton() },
            )
        }

        else -> {
            LiveTvPortraitPlayer(
                modifier = modifier,
                title = title,
                player = player,
                playPauseControl = playPauseControl,
                isCasting = isCasting,
                isPlaying = isPlaying,
                onClose = onClose,
                onEnterFullscreen = onEnterFullscreen,
            )
        }
    }
}

@Composable
private fun LiveTvPortraitPlayer(
    modifier: Modifier,
    title: String,
    player: Player?,
    playPauseControl: TransportControlOption,
    isCasting: Boolean,
    isPlaying: Boolean,
    onClose: () -> Unit,
    onEnterFullscreen: () -> Unit,
) {
    // The second argument turns off whatever the holder does with it while casting.
    val controlsVisibility = rememberControlsVisibility(
        CONTROLS_SHOW_TIMEOUT_MS,
        !isCasting,
    )
    // Casting forces the controls visible, so a tap while casting flips the holder's state but
    // nothing on screen changes.
    val controlsVisible = controlsVisibility.visible || isCasting

    // Only the portrait layout calls this here; the PiP and landscape branches do not.
    KeepScreenOn(isPlaying)

    // Safe-drawing insets keep the video clear of system bars and cutouts, and center alignment
    // places the 16:9 box midway down the remaining space.
    Box(
        modifier = modifier
            .background(Color.Black)
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(VIDEO_ASPECT_RATIO),
            contentAlignment = Alignment.TopStart,
        ) {
            // The player may be null, as both previews pass it.
            VideoPlayerView(
                Modifier.fillMaxSize(),
                player,
            )

            // Tapping the video toggles the layered controls; the scrim only shows while they are visible.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Drawn after the video and before the overlays, so it catches taps on
                        // bare video while the overlay buttons above it take their own clicks. The
                        // Unit key installs the detector once.
                        detectTapGestures(onTap = { controlsVisibility.toggle() })
                    }
                    .background(if (controlsVisible) CONTROLS_SCRIM else Color.Transparent),
            )

            // Each of the four overlays fades on the same flag and is aligned to its own corner or
            // the center.
            AnimatedVisibility(
                visible = controlsVisible,
                enter = fadeIn(),
                exit = fadeOut(),
                modifier = Modifier.align(Alignment.TopStart),
            ) {
                CloseTitle(title = title, onClose = onClose)
            }

            AnimatedVisibility(
                visible = controlsVisible,
                enter = fadeIn(),
                exit = fadeOut(),
                modifier = Modifier.align(Alignment.Center),
            ) {
                TransportControlButton(playPauseControl)
            }

            AnimatedVisibility(
                visible = controlsVisible,
                enter = fadeIn(),
                exit = fadeOut(),
                modifier = Modifier.align(Alignment.BottomStart),
            ) {
                // Clickable comes after padding and size, so only the inner 32 dp square responds,
                // while the icon takes 64 dp of layout.
                Icon(
                    painter = painterResource(R.drawable.ic_fullscreen),
                    contentDescription = stringResource(R.string.fullscreen),
                    tint = Color.White,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(FULLSCREEN_ICON_SIZE)
                        .clickable(onClick = onEnterFullscreen),
                )
            }

            AnimatedVisibility(
                visible = controlsVisible,
                enter = fadeIn(),
                exit = fadeOut(),
                modifier = Modifier.align(Alignment.BottomEnd),
            ) {
                CastButton()
            }
        }
    }
}

@Composable
private fun CloseTitle(
    title: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clickable comes before padding, so the whole row, including its 16 dp padding, is the close
    // target.
    Row(
        modifier = modifier
            .clickable(onClick = onClose)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.action_close),
            tint = Color.White,
        )

        // Kept to one unwrapped line with an ellipsis, so a long title cannot push the row taller.
        Text(
            text = title,
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
    }
}

// Holds the screen awake while video plays so the OS doesn't dim/lock during a long broadcast.
// Reverts to the user's normal sleep behavior when playback stops or the screen disposes.
@Composable
private fun KeepScreenOn(enabled: Boolean) {
    val view = LocalView.current
    // Keyed on enabled, so a change disposes the old effect (clearing the flag) before the new one
    // sets it. Going from playing to paused clears it, then sets it to false again.
    DisposableEffect(view, enabled) {
        view.keepScreenOn = enabled
        onDispose { view.keepScreenOn = false }
    }
}

/**
 * Uses a null player; it takes the portrait branch only when the preview configuration is not
 * landscape.
 */
@Composable
private fun LiveTvScreenPortraitPreview() {
    RJPreviewAppTheme {
        LiveTvScreen(
            modifier = Modifier,
            title = "Live TV",
            player = null,
            isCasting = false,
            isInPipMode = false,
            onClose = {},
            onEnterFullscreen = {},
            onExitFullscreen = {},
        )
    }
}

/**
 * isInPipMode is true, so this renders the PiP branch whatever the preview orientation.
 */
@Composable
private fun LiveTvScreenPipPreview() {
    RJPreviewAppTheme {
        LiveTvScreen(
            modifier = Modifier,
            title = "Live TV",
            player = null,
            isCasting = false,
            isInPipMode = true,
            onClose = {},
            onEnterFullscreen = {},
            onExitFullscreen = {},
        )
    }
}
