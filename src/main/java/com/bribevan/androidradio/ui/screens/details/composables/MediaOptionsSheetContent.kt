/*
 * Builds the content of a media options sheet: a header with thumbnail, title and optional
 * subtitle, then a list of tappable option rows separated by dividers, then a Cancel button.
 * MediaOptionsSheetContent provides white as the content color once, and the header and rows read
 * LocalContentColor.current to tint their text and icons. Those private pieces therefore need to
 * be called inside that provider. Cancel does not close anything itself; it forwards to the
 * activity's back-press dispatcher.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage

@Composable
fun MediaOptionsSheetContent(
    title: String,
    subtitle: String?,
    thumbnail: Uri?,
    options: List<MediaOptionSheetItem>,
    modifier: Modifier = Modifier,
) {
    // The owner may be absent, leaving the dispatcher null; Cancel then does nothing, because the
    // call below is null-safe.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    Column(
        modifier = modifier.padding(vertical = Spacing.M),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Every child takes its text and icon color from LocalContentColor.current. Moving a child
        // outside this provider makes it use the surrounding color instead of white.
        CompositionLocalProvider(LocalContentColor provides Color.White) {
            // Header with thumbnail, title and subtitle
            Header(
                uri = thumbnail,
                title = title,
                subtitle = subtitle,
            )

            Spacer(modifier = Modifier.height(Spacing.M))

            OptionDivider()

            // A divider follows every row, plus the one above the first row. With three options
            // there are four dividers, and an empty list leaves a single divider.
            for (item in options) {
                MediaOptionItemRow(item = item)
                OptionDivider()
            }

            Spacer(modifier = Modifier.height(Spacing.M))

            RJTextButton(
                label = stringResource(id = R.string.cancel),
                onClick = remember(dispatcher) { { dispatcher?.onBackPressed() } },
                textStyle = RJAppTheme.typography.button.copy(color = LocalContentColor.current),
            )
        }
    }
}

@Composable
private fun OptionDivider() {
    RJDivider(
        color = dividerColor,
    )
}

@Composable
private fun MediaOptionItemRow(item: MediaOptionSheetItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = item.onClick)
            .padding(Spacing.M),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        RJIcon(
            icon = item.icon,
            contentDescription = item.contentDescription,
            style = RJIconStyle(tint = LocalContentColor.current),
        )

        Spacer(
            modifier = Modifier.width(Spacing.L),
        )

        RJText(
            text = item.label,
            style = RJAppTheme.typography.subtitle.copy(color = LocalContentColor.current),
        )
    }
}

@Composable
private fun Header(
    uri: Uri?,
    title: String,
    subtitle: String?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(Spacing.M),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Crop fills the fixed 65 dp square with the image, which is then clipped to the theme's
        // thumbnail shape.
        LazyImage(
            url = uri,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(mediumThumbnailSize)
                .clip(shape = RJAppTheme.shapes.thumbnail),
        )

        Spacer(modifier = Modifier.width(Spacing.S))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            RJText(
                text = title,
                style = RJAppTheme.typography.h6.copy(color = LocalContentColor.current),
            )

            // A null subtitle removes the second line entirely, and the title sits alone, centered
            // vertically beside the thumbnail.
            subtitle?.let {
                RJText(
                    text = it,
                    style = RJAppTheme.typography.subtitle.copy(color = LocalContentColor.current),
                )
            }
        }
    }
}

/**
 * White at 30% opacity makes the dividers fainter than the fully white text and icons.
 */
private val dividerColor = Color.White.copy(alpha = 0.30f)

private val mediumThumbnailSize = 65.dp
