/*
 * Draws a clickable row with an add-story icon followed by its label, and forwards taps to the
 * caller's callback. The caller supplies the modifier, so size and placement are set outside this
 * code. The preview renders the row inside the preview theme with a no-op callback.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun NowPlayingAddStories(
    modifier: Modifier,
    addStoryClicked: () -> Unit,
) {
    // Clickable is chained after the caller's modifier, so the icon and label together form one
    // tap target.
    Row(
        modifier = modifier
            .clickable(
                onClick = addStoryClicked
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon stays at the system icon size whatever the caller's modifier sets.
        RJIcon(
            icon = R.drawable.ic_add_story,
            contentDescription = "",
            modifier = Modifier.size(IconSize.System),
        )
        // Horizontal padding of Spacing.S keeps the label apart from the icon.
        RJText(
            stringResource(R.string.add_story),
            modifier = Modifier.padding(horizontal = Spacing.S),
            style = RJAppTheme.typography.titleMedium,
        )
    }
}

@Composable
private fun PreviewNowPlayingAddStories() {
    RJPreviewAppTheme {
        NowPlayingAddStories(Modifier, {})
    }
}
