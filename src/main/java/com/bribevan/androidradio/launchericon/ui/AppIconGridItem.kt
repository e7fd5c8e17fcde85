/*
 * Draws one launcher icon choice as a square image inside a rounded tile. A black fill and a thin
 * white outline mark the selected option. One AppIconShape shapes the background, the border and
 * the image clip alike. Two previews render the default icon, selected and unselected.
 */
package com.bribevan.androidradio.launchericon.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.launchericon.data.model.AppIconOption
import com.bribevan.androidradio.launchericon.data.source.local.LauncherAlias
import com.bribevan.core.designsystem.icon.asDrawableResourceIcon
import com.bribevan.core.designsystem.icon.contentDescription
import com.bribevan.core.designsystem.icon.painter
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * The background, border and image clip share this shape so their corners line up, and changing
 * the radius here changes all three.
 */
private val AppIconShape = RoundedCornerShape(24.dp)

@Composable
internal fun AppIconGridItem(
    item: AppIconOption,
    modifier: Modifier = Modifier
) {
    // Background and border come before padding, so the 10 dp padding sits inside the outline and
    // insets the image from it.
    Box(
        modifier = modifier
            .background(
                if (item.selected) Color.Black else Color.Transparent,
                AppIconShape
            )
            .then(
                if (item.selected) {
                    Modifier.border(1.dp, Color.White, AppIconShape)
                } else {
                    // Unselected items get an empty Modifier, so they have no border but keep the
                    // same padding and size as a selected item.
                    Modifier
                }
            )
            .padding(10.dp)
    ) {
        // aspectRatio(1f) keeps the image square whatever width the grid cell gives it.
        Image(
            painter = item.icon.painter(),
            contentDescription = item.icon.contentDescription(),
            modifier = Modifier
                .aspectRatio(1f)
                .clip(AppIconShape)
        )
    }
}

@Composable
@Preview
private fun AppIconGridItemSelectedPreview() {
    RJPreviewAppTheme {
        AppIconGridItem(
            item = AppIconOption(
                id = LauncherAlias.DEFAULT_LAUNCHER.aliasName,
                icon = LauncherAlias.DEFAULT_LAUNCHER.iconRes.asDrawableResourceIcon(),
                selected = true,
            )
        )
    }
}

@Composable
@Preview
private fun AppIconGridItemNotSelectedPreview() {
    RJPreviewAppTheme {
        AppIconGridItem(
            item = AppIconOption(
                id = LauncherAlias.DEFAULT_LAUNCHER.aliasName,
                icon = LauncherAlias.DEFAULT_LAUNCHER.iconRes.asDrawableResourceIcon(),
                selected = false,
            )
        )
    }
}
