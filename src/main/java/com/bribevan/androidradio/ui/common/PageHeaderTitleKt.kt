package com.bribevan.androidradio.ui.common

import androidx.compose.runtime.Composable

/**
 * Holds fixed sample headers; the title-only sample shows that the subtitle may be left out.
 */
internal object `ComposableSingletons$PageHeaderTitleKt` {
    // Sample header with a song count.
    internal val pageHeaderWithSubtitle: @Composable () -> Unit = {
        PageHeaderTitle(
            title = "Songs",
            subtitle = "131 Songs",
        )
    }

    // Sample header with a title only.
    internal val titleOnlyPageHeader: @Composable () -> Unit = {
        PageHeaderTitle(title = "Artists")
    }
}
