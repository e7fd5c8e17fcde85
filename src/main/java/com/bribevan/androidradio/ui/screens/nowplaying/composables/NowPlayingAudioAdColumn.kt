/*
 * Lays out an audio ad as a top-aligned column, centred horizontally: a one-line title, a one-line
 * subtitle, a gap, then a call-to-action button. All text and colours come from the caller, except
 * the subtitle colour, which is fixed. A tap on the button calls ctaOnClick and nothing else.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.buttonColors
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun NowPlayingAudioAdColumn(
    modifier: Modifier,
    title: String,
    subtitle: String,
    ctaText: String,
    contentColor: Color,
    containerColor: Color,
    ctaOnClick: () -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Longer titles are cut to a single line ending in an ellipsis, so the column's height
        // does not change with the text.
        RJText(
            text = title,
            style = RJAppTheme.typography.h6,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The subtitle is always drawn in white at 70% alpha, whatever contentColor is passed in,
        // so it stays dimmer than the title.
        RJText(
            text = subtitle,
            style = RJAppTheme.typography.subtitle.copy(color = Color.White.copy(alpha = 0.7f)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The Spacing.L gap sets the button apart from the two text lines.
        Spacer(modifier = Modifier.height(Spacing.L))
        // The caller's containerColor and contentColor apply only to the button, not to the title
        // or subtitle.
        RJButton(
            onClick = ctaOnClick,
            colors = buttonColors(containerColor = containerColor, contentColor = contentColor)
        ) {
            // The horizontal padding widens the button around its label.
            RJText(
                text = ctaText,
                modifier = Modifier.padding(horizontal = Spacing.L)
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    RJPreviewAppTheme {

    }
}
