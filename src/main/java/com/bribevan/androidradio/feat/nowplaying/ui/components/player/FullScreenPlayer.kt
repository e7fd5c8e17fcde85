/*
 * Shows a fullscreen video player whose overlay controls appear only after the window has settled
 * into landscape. On entry it hides the system bars, requests landscape, and waits for a landscape
 * configuration or a one-second timeout before showing the controls. A tap on the scrim toggles
 * the controls, the keep-screen-on flag is held only while composed, and leaving composition
 * brings back the bars and portrait. The private helpers each change the hosting Activity's window
 * or requested orientation and are skipped when there is no Activity.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.TrackProgressWithSlider
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlButton
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.context.findActivity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Both player and seekEnabled go unchanged to the video surface and the progress slider; player
 * may be null.
 */
@Composable
fun FullScreenPlayer(
    modifier: Modifier,
    controls: ImmutableList<TransportControlOption>,
    player: Player?,
    seekEnabled: Boolean,
    onClose: () -> Unit,
    onMinimize: () -> Unit,
    showProgress: Boolean = true,
    alwaysShowControls: Boolean = false,
    keepScreenOn: Boolean = true,
    topStartContent: @Composable () -> Unit = {},
    trailingActions: @Composable RowScope.() -> Unit = {},
    controllerShowTimeoutMs: Long = 3_000L,
    transportControlsArrangement: Arrangement.HorizontalOrVertical =
        Arrangement.spacedBy(60.dp),
    showSystemBarsOnExit: Boolean = true,
) {
    val context = LocalContext.current
    // The result can be null, so each later window, orientation and keep-screen-on step checks it;
    // with no Activity the controls are treated as settled at once.
    val activity = context.findActivity()
    val view = LocalView.current

    val controlsVisibility = rememberControlsVisibility(
        controllerShowTimeoutMs,
        !alwaysShowControls
    )
    // Stays false until the entry effect finishes, so the controls stay hidden during the rotation
    // even when alwaysShowControls is true.
    var windowSettled by remember { mutableStateOf(false) }
    val orientation by rememberUpdatedState(LocalConfiguration.current.orientation)
    // Example: with alwaysShowControls true and windowSettled still false this is false; once
    // windowSettled turns true it follows alwaysShowControls or the tracked visibility.
    val controlsVisible = (controlsVisibility.visible || alwaysShowControls) && windowSettled

    // One-shot on entry: go immersive and landscape, then reveal the controls
    // once the configuration reports landscape or the timeout elapses.
    LaunchedEffect(Unit) {
        // Without an Activity, no window or orientation change is made, so there is nothing to
        // wait for.
        if (activity == null) {
            windowSettled = true
            return@LaunchedEffect
        }
        // Hide system bars before requesting the orientation change.
        setImmersive(activity, view, enable = true)
        setOrientationForFullscreen(activity, enable = true)

        // Lets one frame pass after the immersive and orientation requests, so the one-second wait
        // below starts after that frame.
        awaitFrame()
        // On timeout this returns null instead of throwing, so windowSettled is set either way; if
        // the configuration already reports landscape, first matches at once.
        withTimeoutOrNull(ORIENTATION_SETTLE_TIMEOUT_MS) {
            // `orientation` is backed by rememberUpdatedState, so the flow
            // sees configuration changes after this effect has started.
            snapshotFlow { orientation }
                .first { it == Configuration.ORIENTATION_LANDSCAPE }
        }
        windowSettled = true
    }

    // Keyed on keepScreenOn, so switching it from true to false runs the old onDispose, which
    // still sees true and clears the flag, and the new run then adds nothing.
    DisposableEffect(activity, keepScreenOn) {
        if (activity != null && keepScreenOn) {
            setKeepScreenOn(activity, true)
        }
        onDispose {
            if (activity != null && keepScreenOn) {
                setKeepScreenOn(activity, false)
            }
        }
    }

    // The system back gesture closes the player via onClose rather than minimizing it.
    BackHandler { onClose() }

    Box(
        modifier = modifier
            .background(Color.Black)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        VideoPlayerView(
            modifier = Modifier.fillMaxSize(),
            player = player,
        )

        // Placed after the video so it sits above it and takes the taps, while the control
        // overlays declared later sit above this layer; it dims the video to half-opacity black
        // only while the controls show.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) { detectTapGestures(onTap = { controlsVisibility.toggle() }) }
                .background(if (controlsVisible) Color.Black.copy(alpha = 0.5f) else Color.Transparent)
        )

        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = controlsVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                horizontalArrangement = transportControlsArrangement,
                verticalAlignment = Alignment.CenterVertically
            ) { controls.forEach { TransportControlButton(it) } }
        }

        // The progress bar needs both the controls shown and showProgress; the safeContent padding
        // keeps the slider inside the safe content area, since the decor no longer fits the system
        // windows.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomCenter),
            visible = controlsVisible && showProgress,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            TrackProgressWithSlider(
                player = player,
                modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsPadding(WindowInsets.safeContent),
                seekEnabled = seekEnabled
            )
        }

        AnimatedVisibility(
            modifier = Modifier.align(Alignment.TopStart),
            visible = controlsVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier.windowInsetsPadding(WindowInsets.safeContent),
                contentAlignment = Alignment.TopStart
            ) { topStartContent() }
        }

        AnimatedVisibility(
            modifier = Modifier.align(Alignment.TopEnd),
            visible = controlsVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.windowInsetsPadding(WindowInsets.safeContent),
            ) {
                // Caller-supplied actions come first, so the minimize button always ends up at the
                // far end of the top row.
                trailingActions()

                MinimizeButton(
                    modifier = Modifier.size(size = RJAppTheme.iconSize.actionBar),
                    onClick = onMinimize
                )
            }
        }

        // Leaving fullscreen reverses both: system bars back and portrait.
        DisposableEffect(Unit) {
            // Keyed on Unit, so this runs only when the player leaves composition, using the
            // showSystemBarsOnExit value captured on first composition; orientation is then forced
            // to portrait whatever it was before entry.
            onDispose {
                if (activity != null) {
                    setImmersive(
                        activity = activity,
                        view = view,
                        enable = false,
                        showSystemBarsOnExit = showSystemBarsOnExit,
                    )

                    setOrientationForFullscreen(
                        activity = activity,
                        enable = false
                    )
                }
            }
        }
    }
}

@Composable
private fun MinimizeButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    RJCircleIconButton(
        modifier = modifier,
        contentColor = Color.White,
        onClick = onClick,
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_expand_more),
                contentDescription = "collapse",
            )
        }
    )
}

/**
 * Turning fullscreen off always requests portrait, not the orientation the Activity had before.
 */
private fun setOrientationForFullscreen(activity: Activity, enable: Boolean) {
    activity.requestedOrientation = if (!enable) {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    } else {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}

/**
 * The flag is set on the Activity's window, so it keeps the screen on for that whole window until
 * cleared.
 */
private fun setKeepScreenOn(activity: Activity, isOn: Boolean) {
    if (isOn) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

private fun setImmersive(
    activity: Activity,
    view: View,
    enable: Boolean,
    showSystemBarsOnExit: Boolean = true,
) {
    val window = activity.window
    // A new controller is made over the decor view on each call; none is kept between entry and
    // exit.
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    // With enable false and showSystemBarsOnExit false, bars and decor fitting stay as immersive
    // mode left them; only the insets request below runs.
    if (enable) {
        // Lets content draw behind the system bars, which is why the overlays pad themselves with
        // safeContent insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Hidden bars come back only briefly when the user swipes in from a screen edge.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    } else if (showSystemBarsOnExit) {
        // Returns the window to fitting the system bars and standard bar behaviour.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        controller.show(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
    }
    // Ask for the insets to be dispatched again, keeping the existing listener in place.
    ViewCompat.requestApplyInsets(view)
}

/**
 * Upper bound for waiting on a landscape configuration in [FullScreenPlayer];
 * after it elapses the controls are revealed anyway.
 */
private const val ORIENTATION_SETTLE_TIMEOUT_MS = 1_000L
