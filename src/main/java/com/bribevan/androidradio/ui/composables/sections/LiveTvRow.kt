/*
 * Draws one full-width, tappable row with a single-line title and an optional tinted icon at its
 * right end. The caller supplies only the text, icon URL and click handler. Height, shape, colors,
 * type and spacing all come from RJAppTheme, so the row's look changes only through the theme.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

@Composable
fun LiveTvRow(
    title: String,
    iconUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background and clickable so the fill and the press indication stay inside
    // the thumbnail shape. Padding comes last so it insets the content without shrinking the
    // clickable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(RJAppTheme.dimensions.gridunit_5)
            .clip(RJAppTheme.shapes.thumbnail)
            .background(RJAppTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the icon leaves, and a long title is cut to one
        // line with an ellipsis rather than pushing the icon out.
        RJText(
            text = title,
            style = RJAppTheme.typography.titleEmphasizedSmall,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A null URL lays out no image, so the title spans the row.
        if (iconUrl != null) {
            LazyImage(
                url = iconUrl,
                contentDescription = null,
                colorFilter = ColorFilter.tint(RJAppTheme.colorScheme.onSurfaceVariant),
                modifier = Modifier.size(RJAppTheme.dimensions.gridunit_3),
            )
        }
    }
}

@Composable
@Preview
private fun LiveTvRowPreview() {
    RJPreviewAppTheme {
        LiveTvRow(
            title = "Zayl sport - زيل اسپورت HQ",
            iconUrl = "https://placehold.co/64x64/png",
            onClick = { },
        )
    }
}
