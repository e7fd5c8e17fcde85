/*
 * Draws a page heading: a one-line headline title with an optional one-line secondary subtitle
 * below it, stacked at the start edge with theme-based top and bottom spacing. Two previews show
 * it with and without the subtitle.
 */
package com.bribevan.androidradio.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun PageHeaderTitle(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    // The column fills the width, so each ellipsis cuts at the parent's edge. The caller's
    // modifier comes before the fill and padding, so any padding it adds sits outside the theme
    // spacing.
    Column(
        modifier
            .fillMaxWidth()
            .padding(
                top = RJAppTheme.dimensions.gridunit_0_5,
                bottom = RJAppTheme.dimensions.gridunit_1,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJText(
            text = title,
            style = RJAppTheme.typography.headlineMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // A null subtitle drops the second line. An empty string still composes a second RJText.
        if (subtitle != null) {
            RJText(
                text = subtitle,
                color = RJAppTheme.colorScheme.textSecondary,
                style = RJAppTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PageHeaderTitlePreview() {
    RJPreviewAppTheme {
        // The previews add horizontal padding because PageHeaderTitle applies only vertical
        // padding.
        Box(
            modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        ) {
            PageHeaderTitle(
                title = "Trending",
                subtitle = "Top tracks and editor picks",
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PageHeaderTitleNoSubtitlePreview() {
    RJPreviewAppTheme {
        Box(
            modifier = Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        ) {
            PageHeaderTitle(title = "New Arrivals")
        }
    }
}
