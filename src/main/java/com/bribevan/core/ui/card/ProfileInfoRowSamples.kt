package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable

/**
 * Three rows: one with subtitle, one with only title and image, one verified; omitted
 * arguments take their defaults.
 */
internal object ProfileInfoRowSamples {
    internal val `lambda$-1444762422`: @Composable BoxWithConstraintsScope.() -> Unit = {
    }

    internal val `lambda$344239344`: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Username",
            thumbnailUrl = "{url}",
            subtitle = "Display Name",
        )
    }

    internal val `lambda$-1914694474`: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Artist Name",
            thumbnailUrl = "{url}",
        )
    }

    internal val `lambda$-989324442`: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Verified Artist",
            thumbnailUrl = "{url}",
            verified = true,
        )
    }
}
