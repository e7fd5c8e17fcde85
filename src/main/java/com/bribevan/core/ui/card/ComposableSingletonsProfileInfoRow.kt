package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable

/**
 * Three rows: one with displayName, one with only title and image, one with isVerified; omitted
 * arguments take their defaults.
 */
internal object `ComposableSingletons$ProfileInfoRowKt` {
    internal val `lambda$-1444762422`: @Composable BoxWithConstraintsScope.() -> Unit = {
    }

    internal val `lambda$344239344`: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Username",
            imageUrl = "{url}",
            displayName = "Display Name",
        )
    }

    internal val `lambda$-1914694474`: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Artist Name",
            imageUrl = "{url}",
        )
    }

    internal val `lambda$-989324442`: @Composable () -> Unit = {
        ProfileInfoRow(
            title = "Verified Artist",
            imageUrl = "{url}",
            isVerified = true,
        )
    }
}
