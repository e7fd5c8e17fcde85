/*
 * Draws a full-screen now-playing sheet on a gradient background. A single column stacks a grip
 * handle, square artwork (or an empty box of the same size), the caller's header, a progress
 * slider tied to the player, action buttons and the caller's footer. Three triggers call the same
 * onClosePlayer callback: the system back button, a tap on the grip handle and a drag past the
 * dismissal point. The drag state is created here and passed to the modifier that reads the
 * gesture.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingActionButtons
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingBackground
import com.bribevan.androidradio.feat.nowplaying.ui.components.NowPlayingGripHandle
import com.bribevan.androidradio.feat.nowplaying.ui.components.pullToDismissDraggable
import com.bribevan.androidradio.feat.nowplaying.ui.components.rememberPullToDismissState
import com.bribevan.androidradio.feat.nowplaying.ui.components.TrackProgressWithSlider
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.viewmodel.GradientColors
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage
import kotlinx.collections.immutable.ImmutableList

/**
 * Now playing screen without a queue: artwork, progress and controls with pull-to-dismiss.
 */
@Composable
fun NowPlayingNoQueue(
    modifier: Modifier,
    onClosePlayer: () -> Unit,
    player: Player?,
    uri: Uri?,
    controls: ImmutableList<TransportControlOption>,
    backgroundGradient: GradientColors,
    header: @Composable ColumnScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
) {
    // The state is remembered, so the drag progress survives recomposition. The dismiss modifier
    // below reads and updates this same object.
    val dragState = rememberPullToDismissState()
    // While this composable is shown, a back press closes the player instead of running the
    // default back navigation.
    BackHandler { onClosePlayer() }
    // The caller's modifier is extended rather than replaced, so the drag gesture covers the whole
    // background and everything drawn on it.
    val dismissModifier =
        modifier.pullToDismissDraggable(
            state = dragState,
            onDismiss = onClosePlayer,
        )
    NowPlayingBackground(
        modifier = dismissModifier,
        gradientColors = backgroundGradient,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the handle gets the safe-drawing insets, which keeps it clear of the status bar
            // and cutouts. The rest of the column is not inset.
            NowPlayingGripHandle(
                onClick = onClosePlayer,
                modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing),
            )
            val hpad = NowPlayingHorizontalPadding
            // The weight with fill = false lets the artwork take the leftover height without being
            // forced to fill it. The aspect ratio is worked out from the width first. For example,
            // a padded width of 320dp gives a 320×320 box, which shrinks if less height remains.
            val artModifier =
                Modifier
                    .weight(1f, fill = false)
                    .padding(horizontal = hpad)
                    .aspectRatio(1f, matchHeightConstraintsFirst = false)
            // A null uri still reserves the same square through the Spacer, so the controls below
            // keep their position.
            if (uri != null) {
                LazyImage(
                    url = uri,
                    contentDescription = null,
                    modifier =
                        artModifier
                            .then(
                                // Highlights the artwork area in previews
                                if (LocalInspectionMode.current) {
                                    // The red fill appears only in inspection mode and is never
                                    // drawn at runtime.
                                    Modifier.background(Color.Red)
                                } else {
                                    Modifier
                                },
                            ).clip(RJAppTheme.shapes.thumbnail),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Spacer(artModifier)
            }
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
            header()
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2_5))
            // The player is passed through as given and may be null.
            TrackProgressWithSlider(
                player = player,
                modifier = Modifier.fillMaxWidth().padding(horizontal = hpad),
                false,
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
            // The repeat and download callbacks are empty lambdas, so those actions do nothing
            // from this screen.
            NowPlayingActionButtons(
                null,
                null,
                controls = controls,
                toggleRepeatMode = {},
                downloadTrack = {},
                modifier = Modifier.fillMaxWidth().padding(horizontal = hpad),
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_3))
            // The footer is placed after the final spacer, at the bottom of the stack.
            footer()
        }
    }
}
