package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable

/**
 * Three rows: one with subtitle, one with only title and image, one verified; omitted
 * arguments take their defaults.
 */
internal object ProfileInfoRowSamples {
    internal val emptyBoxContent: @Composable BoxWithConstraintsScope.() -> Unit = {
    }

    internal val rowWithSubtitle: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Username",
            thumbnailUrl = "{url}",
            subtitle = "Display Name",
        )
    }

    internal val titleAndImageRow: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Artist Name",
            thumbnailUrl = "{url}",
        )
    }

    internal val verifiedRow: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Verified Artist",
            thumbnailUrl = "{url}",
            verified = true,
        )
    }
}
