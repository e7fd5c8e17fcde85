/*
 * Runs a two-step share sheet: the user first picks a share action, then sees a lyrics poster
 * preview and either confirms or cancels. The current step is kept in saveable state. Choosing an
 * action switches to the preview and cancel switches back, with each change cross-fading while the
 * container animates its size. On share, the preview's embedded Android view is rendered to a PNG
 * file, turned into a content Uri through a FileProvider, and passed with the chosen action to the
 * caller's callback; if no view is held, the Uri passed is null.
 */
package com.bribevan.androidradio.common.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import com.bribevan.androidradio.share.BottomSheetShareAction
import com.bribevan.androidradio.share.ItemShareCapabilities
import com.bribevan.androidradio.share.ShareBottomSheetContent
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share.ShareLyricsPoster
import com.bribevan.androidradio.util.toFile
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.button.buttonColors

/**
 * Typed as a RowScope extension lambda, so it can only be invoked inside a Row scope; it shows the
 * localized share string in the medium button style.
 */
val shareButtonLabel: @Composable (RowScope.() -> Unit) = {
    RJText(
        stringResource(R.string.action_share),
        style = RJAppTheme.typography.buttonMedium,
    )
}

/**
 * Fade-in takes 200 ms and fade-out 150 ms, so under togetherWith the outgoing step is gone 50 ms
 * before the incoming one is fully visible.
 */
private const val FADE_IN_DURATION_IN_MILLIS = 200
private const val FADE_OUT_DURATION_IN_MILLIS = 150

@Composable
fun ShareImageBottomSheetContent(
    previewData: PreviewData,
    onActionRequested: (Uri?, BottomSheetShareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the step across configuration changes and recreation, which works
    // only if each Step value can be stored in a Bundle.
    var step by rememberSaveable { mutableStateOf<Step>(Step.SelectOption) }

    Box(
        modifier = modifier.animateContentSize()
    ) {
        // AnimatedContent passes each content block its own step, so the outgoing content keeps
        // rendering its old step while it fades out.
        AnimatedContent(
            targetState = step,
            transitionSpec = {
                fadeIn(animationSpec = tween(durationMillis = FADE_IN_DURATION_IN_MILLIS)) togetherWith
                        fadeOut(animationSpec = tween(durationMillis = FADE_OUT_DURATION_IN_MILLIS))
            }
        ) { stepSnapShot ->
            when (stepSnapShot) {
                is Step.Preview -> {
                    // The action comes from the snapshot, so the share callback reports the action
                    // that opened this preview.
                    Preview(
                        data = previewData,
                        onShareClick = { uri ->
                            onActionRequested(uri, stepSnapShot.action)
                        },
                        onCancelClicked = { step = Step.SelectOption },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // Picking an action only moves to the preview; the caller is not notified until
                // share is pressed.
                Step.SelectOption -> {
                    SelectOption(
                        onActionRequested = { action ->
                            step = Step.Preview(action)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

@Composable
private fun SelectOption(
    onActionRequested: (BottomSheetShareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Offers Instagram story sharing, hides link copying, and shows no header.
    ShareBottomSheetContent(
        header = null,
        capabilities = ItemShareCapabilities(
            canShareToInstagramStory = true,
            canCopyLink = false
        ),
        onOptionSelected = onActionRequested,
        modifier = modifier
    )
}

@Composable
private fun Preview(
    data: PreviewData,
    onShareClick: (Uri?) -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Holds the live ComposeView for the share button: update stores it after creation and on
    // recomposition, and onRelease clears it when the view is released.
    var view by remember { mutableStateOf<ComposeView?>(null) }

    Column(
        modifier = modifier
    ) {
        // The poster is hosted in a ComposeView so that a View object exists for toFile to render.
        AndroidView(
            factory = { context ->
                ComposeView(context).apply {
                    // The inner composition is disposed when the hosting view tree's lifecycle is
                    // destroyed, not when the view detaches from its window.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        ShareLyricsPoster(
                            url = data.artworkUri,
                            title = data.title,
                            subtitle = data.subtitle,
                            selectedSnippet = data.lyricsSnippet,
                            backgroundColor = data.stickerBackgroundColor,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = RJAppTheme.dimensions.gridunit_2,
                                    vertical = 0.dp
                                )
                                .padding(bottom = RJAppTheme.dimensions.gridunit_2)
                        )
                    }
                }
            },
            modifier = modifier,
            onRelease = { view = null },
            update = { view = it }
        )

        // Cancel and share sit centered, separated by gridunit_6 spacing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = RJAppTheme.dimensions.gridunit_3),
            horizontalArrangement = Arrangement.spacedBy(
                space = RJAppTheme.dimensions.gridunit_6,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.Top
        ) {
            RJTextButton(
                label = stringResource(R.string.cancel),
                onClick = onCancelClicked
            )

            RJButton(
                onClick = {
                    // Renders the poster view into an image file for sharing
                    val file = view?.run {
                        // toFile runs with the ComposeView as its receiver; when view is null, the
                        // safe call makes file null.
                        toFile(
                            fileName = "lyrics_snippet.png",
                            format = Bitmap.CompressFormat.PNG,
                            type = Environment.DIRECTORY_PICTURES,
                            compressQuality = 100
                        )
                    }

                    if (file != null) {
                        // The authority must match a FileProvider declared in the manifest, and
                        // the file must lie within that provider's configured paths, or
                        // getUriForFile throws IllegalArgumentException.
                        val uri = FileProvider.getUriForFile(
                            context,
                            "com.bribevan.androidradio.fileprovider",
                            file
                        )
                        onShareClick(uri)
                    } else {
                        // The callback still fires with a null Uri, so the caller must handle the
                        // case where nothing was rendered.
                        onShareClick(null)
                    }
                },
                colors = buttonColors(
                    containerColor = Color.Transparent,
                ),
                border = BorderStroke(1.dp, Color.White)
            ) {
                Text(text = stringResource(R.string.share))
            }
        }
    }
}
