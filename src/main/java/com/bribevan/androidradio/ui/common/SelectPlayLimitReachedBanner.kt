/*
 * Renders one short, error-coloured message as a pill-shaped chip. Clipping comes before the
 * background so the fill takes the fully rounded shape, and padding comes after it so the coloured
 * area also covers the inset around the text. A caller's modifier is applied first, ahead of these
 * three.
 */
package com.bribevan.androidradio.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Error-styled pill chip telling the user that the select-play limit has been reached.
 */
@Composable
fun SelectPlayLimitReachedBanner(
    modifier: Modifier = Modifier,
) {
    RJText(
        text = stringResource(R.string.select_play_limit_reached_banner),
        style = RJAppTheme.typography.bodySmall,
        color = RJAppTheme.colorScheme.onError,
        modifier = modifier
            .clip(RJAppTheme.shapes.full)
            .background(RJAppTheme.colorScheme.error)
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_1_5,
                vertical = RJAppTheme.dimensions.gridunit_0_5,
            ),
    )
}
