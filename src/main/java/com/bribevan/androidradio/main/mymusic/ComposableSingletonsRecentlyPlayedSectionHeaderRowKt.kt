/*
 * Gives a single full-width RecentlyPlayedSectionHeaderRow sample whose see-all click does
 * nothing.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsRecentlyPlayedSectionHeaderRowKt {
    /**
     * Unlike the other row samples, no height modifier is applied here.
     */
    val recentlyPlayedSectionHeaderRow: @Composable () -> Unit =
        {
            RecentlyPlayedSectionHeaderRow(
                onSeeAllClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
        }
}
