/*
 * Shows a share sheet that starts on a list of share options and can switch to a sticker preview
 * step. The current step lives in a saveable ShareLink state, and AnimatedContent cross-fades
 * between the two steps. Most actions go straight to the caller with a null Uri. Choosing the
 * Instagram story option only switches to the preview step. There, the sticker is drawn in an
 * embedded ComposeView, and pressing share exports that view to a PNG file. The file is turned
 * into a content Uri and handed back with the INSTAGRAM_STORY action, while cancel returns to the
 * option list.
 */
package com.bribevan.androidradio.common.view

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.share.BottomSheetShareAction
import com.bribevan.androidradio.share.ItemShareCapabilities
import com.bribevan.androidradio.share.ShareBottomSheetContent
import com.bribevan.androidradio.util.toFile
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader

@Composable
fun ShareLinkBottomSheetContent(
    header: RJMenuBottomSheetHeader,
    previewData: ShareLinkPreviewData?,
    onActionRequested: (isSticker: Uri?, action: BottomSheetShareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The step always starts at SelectOption. rememberSaveable keeps it across recompositions and
    // tries to restore it after the screen is recreated.
    val state = rememberSaveable {
        mutableStateOf<ShareLink>(ShareLink.SelectOption)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Each step change fades the new content in over 200 ms while the old content fades out
        // over 150 ms at the same time.
        AnimatedContent(
            targetState = state.value,
            transitionSpec = {
                val enter = fadeIn(tween(FADE_IN_DURATION_IN_MILLIS))
                val exit = fadeOut(tween(FADE_OUT_DURATION_IN_MILLIS))

                enter togetherWith exit
            }
        ) { stepSnapShot ->
            when (stepSnapShot) {
                ShareLink.SelectOption -> {
                    // The Instagram story option is offered only when previewData is non-null.
                    // Copy link is always offered.
                    SelectOption(
                        header = header,
                        modifier = Modifier.fillMaxWidth(),
                        capabilities = ItemShareCapabilities(canShareToInstagramStory = previewData != null, canCopyLink = true),
                        onActionRequested = { action ->
                            when (action) {
                                BottomSheetShareAction.MESSAGES,
                                BottomSheetShareAction.WHATSAPP,
                                BottomSheetShareAction.TELEGRAM,
                                BottomSheetShareAction.FACEBOOK,
                                BottomSheetShareAction.X,
                                BottomSheetShareAction.COPY_LINK,
                                BottomSheetShareAction.MORE -> {
                                    // These actions need no image, so the caller gets null for the
                                    // Uri parameter and handles the action itself.
                                    onActionRequested(null, action)
                                }

                                BottomSheetShareAction.INSTAGRAM_STORY -> {
                                    // No callback fires here. Changing the state only swaps the
                                    // sheet to the preview, and the caller hears about the story
                                    // share only after the user presses share there.
                                    state.value = ShareLink.Preview
                                }
                            }
                        }
                    )
                }

                is ShareLink.Preview -> {
                    // If previewData is null, this step shows nothing, and the user has no cancel
                    // button on it.
                    if (previewData != null) {
                        Preview(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = RJAppTheme.dimensions.gridunit_3),
                            previewData = previewData,
                            onShareClick = { uri ->
                                onActionRequested(uri, BottomSheetShareAction.INSTAGRAM_STORY)
                            }, onCancelClicked = {
                                state.value = ShareLink.SelectOption
                            })
                    }
                }
            }
        }
    }
}


/**
 * Passes everything straight to ShareBottomSheetContent, mapping onActionRequested to its
 * onOptionSelected parameter.
 */
@Composable
private fun SelectOption(
    header: RJMenuBottomSheetHeader,
    capabilities: ItemShareCapabilities,
    onActionRequested: (action: BottomSheetShareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    ShareBottomSheetContent(
        header = header,
        modifier = modifier,
        capabilities = capabilities,
        onOptionSelected = onActionRequested
    )
}

/**
 * Shows the sticker with cancel and share buttons. Share reports a content Uri for the exported
 * sticker image, or null when the export yields no file.
 */
@Composable
private fun Preview(
    previewData: ShareLinkPreviewData,
    onShareClick: (Uri?) -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Holds the rendered sticker view so it can be exported as an image on share.
        val composableView = remember { mutableStateOf<ComposeView?>(null) }

        // factory creates the ComposeView once. update stores the live view in composableView, and
        // onRelease clears it, so the share button only ever reads a view that is still attached
        // to this composition.
        AndroidView(
            modifier = Modifier,
            factory = {
                ComposeView(context = it).apply {
                    // The sticker's composition is disposed when the lifecycle of the hosting view
                    // tree is destroyed, rather than as soon as the view is detached.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        InstagramSticker(
                            url = previewData.artworkUri,
                            title = previewData.title,
                            subtitle = previewData.subtitle,
                            artworkShape = if (previewData.circleArtwork) {
                                // The circleArtwork flag picks a round artwork. Otherwise the
                                // theme's thumbnail shape is used.
                                CircleShape
                            } else {
                                RJAppTheme.shapes.thumbnail
                            },
                            stickerBackgroundColor = previewData.stickerBackgroundColor
                        )
                    }
                }
            }, update = {
                composableView.value = it
            }, onRelease = {
                composableView.value = null
            })

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = RJAppTheme.dimensions.gridunit_3),
            horizontalArrangement = Arrangement.spacedBy(
                space = RJAppTheme.dimensions.gridunit_6,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top,
        ) {
            RJTextButton(
                label = stringResource(id = R.string.cancel),
                onClick = onCancelClicked
            )
            // If the view has been released, composableView is null, so no file is written and the
            // null branch runs.
            RJButton(
                onClick = {
                    val file = composableView.value?.toFile(
                        fileName = "sticker.png",
                        format = Bitmap.CompressFormat.PNG,
                        type = Environment.DIRECTORY_PICTURES,
                        compressQuality = 100
                    )
                    if (file != null) {
                        // FileProvider.getUriForFile only works if this authority matches a
                        // FileProvider declared for the app. It also needs the file to lie under a
                        // path that provider exposes, or it throws instead of returning.
                        onShareClick(
                            FileProvider.getUriForFile(
                                context,
                                "com.bribevan.androidradio.fileprovider",
                                file
                            )
                        )
                    } else {
                        // The caller still receives the INSTAGRAM_STORY action, but with a null
                        // Uri, and must handle the missing image itself.
                        onShareClick(null)
                    }

                },
                colors = buttonColors(
                    containerColor = Color.Transparent
                ),
                border = BorderStroke(width = 1.dp, color = Color.White)
            ) {
                Text(text = stringResource(id = R.string.share))
            }
        }
    }
}

/**
 * Fade-in runs 50 ms longer than fade-out, so the outgoing step is gone before the incoming one is
 * fully shown.
 */
private const val FADE_IN_DURATION_IN_MILLIS = 200
private const val FADE_OUT_DURATION_IN_MILLIS = 150
