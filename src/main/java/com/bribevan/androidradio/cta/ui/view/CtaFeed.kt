/*
 * Renders a call-to-action card from a CtaFeed as one row: an optional photo, a text column with
 * title, description and action button, and an optional close button. CtaFeedContent passes the
 * feed's isFarsi flag to each text piece so it picks the Farsi font, and switches the layout
 * direction only around the text column. The photo size comes from the window's container width.
 * The composable holds no state of its own: taps go straight to the caller's onAction and
 * onCloseAction lambdas.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.cta.ui.model.CtaFeed
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.text.applyFarsiFontIf
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.utils.composeui.pxToDpCompose

/**
 * Entry point for the card; the caller's modifier applies to the outer Row only, and inner pieces
 * build their own modifiers.
 */
@Composable
fun CtaFeedContent(
    ctaFeed: CtaFeed,
    onAction: () -> Unit,
    onCloseAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or empty photoUrl skips both the photo and its spacer, so the text column starts
        // flush at the row's start edge.
        ctaFeed.photoUrl?.takeIf { it.isNotEmpty() }?.let { photoUrl ->
            CtaFeedPhoto(photoUrl)
            Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_1_5))
        }

        // Only the text column follows the feed's language direction
        CompositionLocalProvider(
            LocalLayoutDirection provides if (ctaFeed.isFarsi) {
                LayoutDirection.Rtl
            } else {
                LayoutDirection.Ltr
            },
        ) {
            // Weight 1f makes the column take all width left after the photo and close button,
            // which pushes the close button to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
                horizontalAlignment = Alignment.Start,
            ) {
                Title(title = ctaFeed.title, isFarsi = ctaFeed.isFarsi)
                Description(
                    description = ctaFeed.description,
                    isFarsi = ctaFeed.isFarsi,
                )
                ActionButton(
                    text = ctaFeed.buttonText,
                    isFarsi = ctaFeed.isFarsi,
                    action = onAction,
                )
            }
        }

        // When hideClose is true, nothing is reserved for the button, and the text column expands
        // into that space.
        if (!ctaFeed.hideClose) {
            CloseButton(
                action = onCloseAction,
                tintColor = CloseIconColor,
                modifier =
                    Modifier
                        .align(Alignment.Top)
                        .padding(start = RJAppTheme.dimensions.gridunit_1)
                        .size(RJAppTheme.dimensions.gridunit_3),
            )
        }
    }
}

@Composable
private fun CtaFeedPhoto(url: String) {
    // The same value is used for width and height, so the photo is always a square of 80.dp or
    // 100.dp.
    val maxPhotoDimension = ctaFeedPhotoSize()
    LazyImage(
        url = url,
        contentDescription = null,
        modifier = Modifier.size(maxPhotoDimension),
    )
}

// Smaller photo on compact screens
@Composable
private fun ctaFeedPhotoSize(): Dp {
    // Container width is in pixels and is converted to dp before comparing. For example, a width
    // that converts to 360.dp is at or under 390.dp and gets 80.dp, while 412.dp gets 100.dp.
    val screenWidth = LocalWindowInfo.current.containerSize.width.pxToDpCompose()
    // The comparison is inclusive, so a width of exactly 390.dp still counts as compact.
    return if (screenWidth <= COMPACT_SCREEN_WIDTH) {
        COMPACT_PHOTO_SIZE
    } else {
        PHOTO_SIZE
    }
}

@Composable
private fun Title(
    title: String,
    isFarsi: Boolean,
    modifier: Modifier = Modifier,
) {
    // Bold weight is set explicitly on top of the emphasized title style. Start alignment resolves
    // against the direction provided around the column, so it is right-aligned for Farsi.
    RJText(
        text = title,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start,
        style = RJAppTheme.typography.titleEmphasizedSmall.applyFarsiFontIf(isFarsi),
        modifier = modifier,
    )
}

@Composable
private fun Description(
    description: String,
    isFarsi: Boolean,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = description,
        style = RJAppTheme.typography.bodyMedium.applyFarsiFontIf(isFarsi),
        modifier = modifier,
    )
}

@Composable
private fun ActionButton(
    text: String,
    isFarsi: Boolean,
    action: () -> Unit,
    modifier: Modifier = Modifier,
) {
    RJButton(onClick = action, modifier = modifier) {
        RJText(
            text = text,
            maxLines = 1,
            style =
                RJAppTheme.typography.buttonMedium
                    .applyFarsiFontIf(isFarsi),
        )
    }
}

/**
 * Fixed mid-grey tint for the close icon, independent of the theme.
 */
private val CloseIconColor = Color(0xFF888888)
private val COMPACT_SCREEN_WIDTH = 390.dp
private val COMPACT_PHOTO_SIZE = 80.dp
private val PHOTO_SIZE = 100.dp

@Preview
@Composable
private fun CtaFeedContentWithoutPhotoPreview() =
    RJPreviewAppTheme {
        // Leaves photoUrl and hideClose unset and uses left-to-right text.
        CtaFeedContent(
            ctaFeed =
                CtaFeed(
                    title = "Go Pro. Go HD.",
                    description =
                        "Stream higher quality audio " +
                            "and experience Melodia without limits",
                    buttonText = "Get Pro Access",
                    isFarsi = false,
                ),
            onAction = {},
            onCloseAction = {},
        )
    }

@Preview
@Composable
private fun CtaFeedContentWithPhotoPreview() =
    RJPreviewAppTheme {
        CtaFeedContent(
            ctaFeed =
                CtaFeed(
                    title = "Go Pro. Go HD.",
                    description =
                        "Stream higher quality audio " +
                            "and experience Melodia without limits",
                    buttonText = "Get Pro Access",
                    photoUrl = "https://picsum.photos/seed/cta-feed/160/160",
                    isFarsi = false,
                ),
            onAction = {},
            onCloseAction = {},
        )
    }

@Preview
@Composable
private fun CtaFeedContentWithPhotoFarsiPreview() =
    RJPreviewAppTheme {
        // Exercises the right-to-left text column and the Farsi fonts next to a photo that stays
        // at the row's start.
        CtaFeedContent(
            ctaFeed =
                CtaFeed(
                    title = "Pro بگیر و HQ گوش کن!",
                    description =
                        "تو کاربران رفتار و ویژگی هایی حذف می شه " +
                            "کیفیت صدا و خفثصش ثهغگ سهک",
                    buttonText = "تجربه PRO",
                    photoUrl = "https://picsum.photos/seed/cta-feed-farsi/160/160",
                    isFarsi = true,
                ),
            onAction = {},
            onCloseAction = {},
        )
    }
