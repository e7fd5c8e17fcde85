/*
 * Lays out the now-playing track's title and subtitle in a row, with a like button at the trailing
 * end only when a like state is known. The text takes the remaining width, and clicks on the
 * button go straight to the caller's favoriteTrack callback.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.LikeButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Modifier.offset follows layout direction, so this pushes the button toward the end edge in both
 * LTR and RTL layouts.
 */
private val LikeButtonEndOffset = 9.dp

@Composable
fun NowPlayingTrackDetails(
    modifier: Modifier,
    title: String,
    subtitle: String,
    isTrackLiked: Boolean?,
    favoriteTrack: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F) gives the text all the width left after the button is measured, so a long
        // title cannot push the button out of the row.
        CurrentlyPlayingTrackInfo(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1F),
            title = title,
            subtitle = subtitle
        )
        // Null means no like state is available, so the button is left out and the text fills the
        // row.
        if (isTrackLiked != null) {
            // The filled look mirrors isTrackLiked, and the caller must update that flag after
            // favoriteTrack runs.
            LikeButton(
                filled = isTrackLiked,
                modifier = Modifier
                    .offset(x = LikeButtonEndOffset, y = 0.dp)
                    .size(RJAppTheme.iconSize.product),
                onClick = favoriteTrack
            )
        }
    }
}

/**
 * The two previews check dark mode in English and a Persian locale, which shows the right-to-left
 * layout and the mirrored offset.
 */
@Preview(
    showBackground = true,
    uiMode = UI_MODE_NIGHT_YES,
    locale = "en",
)
@Preview(
    showBackground = true,
    locale = "fa",
)
@Composable
fun NowPlayingTrackInfoPreview() {
    RJPreviewAppTheme {
        // The background, full width and 25dp horizontal padding match how a host screen would
        // place this row.
        NowPlayingTrackDetails(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
            title = "Title",
            subtitle = "Subtitle",
            isTrackLiked = true,
            favoriteTrack = {}
        )
    }
}
