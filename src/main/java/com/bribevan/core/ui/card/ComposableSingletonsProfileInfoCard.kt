package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Every sample fixes the width at 160.dp, so the variants differ only in their card arguments.
 */
internal object `ComposableSingletons$ProfileInfoCardKt` {
    internal val `lambda$-307427500`: @Composable BoxWithConstraintsScope.() -> Unit = {
    }

    internal val `lambda$240484418`: @Composable () -> Unit = {
        // Default ProfileInfoCard with username
        ProfileInfoCard(
            avatarUrl = "{some url}",
            modifier = Modifier.width(160.dp),
            username = "Sample User",
        )
    }

    /**
     * Only avatarUrl and width are given; username and the rest take ProfileInfoCard's defaults.
     */
    internal val `lambda$636224516`: @Composable () -> Unit = {
        // ProfileInfoCard with defaults
        ProfileInfoCard(
            avatarUrl = "{some url}",
            modifier = Modifier.width(160.dp),
        )
    }

    /**
     * Artist variant: isArtist is set and artistTitle supplies the second line.
     */
    internal val `lambda$-208549126`: @Composable () -> Unit = {
        // ProfileInfoCard for an artist
        ProfileInfoCard(
            avatarUrl = "{proper_url}",
            modifier = Modifier.width(160.dp),
            username = "Artist Name",
            artistTitle = "Song Title",
            isArtist = true,
        )
    }

    /**
     * Same artist setup, but the style switches the title to CAPTION display.
     */
    internal val `lambda$182588351`: @Composable () -> Unit = {
        // ProfileInfoCard with CAPTION title style
        ProfileInfoCard(
            avatarUrl = "{proper_url}",
            modifier = Modifier.width(160.dp),
            username = "Display Name",
            isArtist = true,
            style = ProfileInfoCardStyle(
                titleDisplayStyle = TitleDisplayStyle.CAPTION,
            ),
        )
    }
}
