/*
 * Shows a full-screen call-to-action overlay whose body is a remote image, cropped to fill the
 * area. Layout, buttons and click wiring are handed to FullScreenOverlayScaffold. A preview
 * renders it with sample data inside the preview theme.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.androidradio.cta.ui.model.CtaOverlayContentType
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Passes both click callbacks straight to the scaffold. When photoUrl is null the content slot
 * draws nothing. Because actionContent is null, the scaffold gets no extra action control.
 */
@Composable
fun CtaOverlayFullScreenContent(
    overlayCta: OverlayCta,
    onCancelClick: () -> Unit,
    onAcceptClick: () -> Unit
) {
    // ContentScale.Crop keeps the image's aspect ratio while filling the whole area, so
    // overflowing edges are trimmed rather than letterboxed. The null contentDescription leaves
    // the image without an accessibility label.
    FullScreenOverlayScaffold(
        overlayCta = overlayCta,
        onCancelClick = onCancelClick,
        onAcceptClick = onAcceptClick,
        content = {
            overlayCta.photoUrl?.let { photoUrl ->
                LazyImage(
                    url = photoUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        },
        actionContent = null
    )
}

@Preview
@Composable
private fun CtaOverlayFullScreenContentPreview() {
    RJPreviewAppTheme {
        // The sample sets photoUrl to null, so the preview shows only the scaffold with an empty
        // image slot.
        CtaOverlayFullScreenContent(
            overlayCta = OverlayCta(
                backgroundColorHex = null,
                title = "title",
                description = "description",
                photoUrl = null,
                photoWidthInDp = null,
                isPhotoRound = false,
                cancelText = null,
                cancelBackgroundColorHex = null,
                cancelTextColorHex = null,
                acceptText = null,
                acceptBackgroundColorHex = null,
                acceptTextColorHex = null,
                action = null,
                isFarsi = false,
                type = CtaOverlayContentType.FullScreenImage,
                campaignId = "cid",
            ),
            onCancelClick = {},
            onAcceptClick = {}
        )
    }
}
