package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Every sample fixes the width at 160.dp, so the variants differ only in their card arguments.
 */
internal object ProfileInfoCardSamples {
    internal val emptyBoxContent: @Composable BoxWithConstraintsScope.() -> Unit = {
    }

    internal val cardWithTitle: @Composable () -> Unit = {
        // Default ProfileInfoCard with title
        ProfileInfoCard(
            thumbnailUrl = "{some url}",
            modifier = Modifier.width(160.dp),
            title = "Sample User",
        )
    }

    /**
     * Only thumbnailUrl and width are given; title and the rest take ProfileInfoCard's defaults.
     */
    internal val cardWithDefaults: @Composable () -> Unit = {
        // ProfileInfoCard with defaults
        ProfileInfoCard(
            thumbnailUrl = "{some url}",
            modifier = Modifier.width(160.dp),
        )
    }

    /**
     * Artist variant: verified is set and subtitle supplies the second line.
     */
    internal val artistCard: @Composable () -> Unit = {
        // ProfileInfoCard for an artist
        ProfileInfoCard(
            thumbnailUrl = "{proper_url}",
            modifier = Modifier.width(160.dp),
            title = "Artist Name",
            subtitle = "Song Title",
            verified = true,
        )
    }

    /**
     * Same artist setup, but the style switches the title to CAPTION display.
     */
    internal val captionTitleCard: @Composable () -> Unit = {
        // ProfileInfoCard with CAPTION title style
        ProfileInfoCard(
            thumbnailUrl = "{proper_url}",
            modifier = Modifier.width(160.dp),
            title = "Display Name",
            verified = true,
            style = ProfileInfoCardStyle(
                titleStyle = TitleDisplayStyle.CAPTION,
            ),
        )
    }
}
