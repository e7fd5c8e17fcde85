/*
 * Draws a full-screen share view for a memories image: a close icon at the top left, the image
 * filling the middle, and a share button at the bottom, all over a background colour taken from
 * params. The caller passes in the GraphicsLayer, the snackbar state and both click callbacks, so
 * this composable holds no state of its own. The image is drawn through the caller's layer, so
 * after each draw that layer holds the image's pixels. A snackbar host sits above the column, so
 * messages sent through snackbarHostState appear over the content at the bottom.
 */
package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Every colour comes from a packed colour value in params wrapped in Color(...), so params fully
 * sets the background, button fill and button border.
 */
@Composable
internal fun ShareMemoriesScreen(
    params: Params,
    graphicsLayer: GraphicsLayer,
    snackbarHostState: SnackbarHostState,
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Box stacks its children: the Column lays out the page, and the SnackbarHost,
    // declared after it, is drawn on top.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(Color(params.shareImageBgColor)),
    ) {
        // systemBarsPadding keeps the close icon and share button clear of the status and
        // navigation bars, while the background behind them still spans the full screen.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // align(Alignment.Start) overrides the column's centred alignment for this child only.
            // Because clickable comes after padding and size, only the 36dp square responds to
            // taps, not the 16dp margin around it.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.Start)
                        .padding(16.dp)
                        .size(36.dp)
                        .clickable(onClick = onCloseClick),
            ) {
                RJIcon(
                    icon = RJIcons.close,
                    modifier = Modifier.size(36.dp),
                    style =
                        RJIconStyle(
                            Color.White,
                        ),
                )
            }

            // weight(1f) gives the image all the height left after the icon and button.
            // ContentScale.Inside shrinks a large image to fit but never enlarges a small one.
            LazyImage(
                url = params.shareImg,
                null,
                contentScale = ContentScale.Inside,
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 48.dp, vertical = 36.dp)
                        // Records the image into the graphics layer so it can be captured for sharing
                        .drawWithContent {
                            // Only the image is recorded into the layer. The close icon and share
                            // button are not part of it.
                            graphicsLayer.record {
                                this@drawWithContent.drawContent()
                            }
                            // The image reaches the screen only through this call. drawContent
                            // runs inside record, so without drawLayer the image would be captured
                            // but not shown.
                            drawLayer(graphicsLayer)
                        },
            )
            // The vertical content padding reuses the default button's top padding, so only the
            // horizontal padding changes, widened to 64dp.
            RJButton(
                onClick = onShareClick,
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = Color(params.shareImageButtonColor),
                        contentColor = Color.White,
                    ),
                elevation = null,
                border = BorderStroke(2.dp, Color(params.shareImageButtonBorderColor)),
                contentPadding =
                    PaddingValues(
                        horizontal = 64.dp,
                        vertical = ButtonDefaults.ContentPadding.calculateTopPadding(),
                    ),
                modifier = Modifier.padding(bottom = 36.dp),
            ) {
                Text(stringResource(R.string.share))
            }
        }
        // systemBarsPadding keeps snackbars above the navigation bar. Snackbar(snackbarData) shows
        // each message in the default style.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .systemBarsPadding(),
            snackbar = { snackbarData -> Snackbar(snackbarData) },
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ShareMemoriesScreenPreview() {
    RJPreviewAppTheme { }
}
