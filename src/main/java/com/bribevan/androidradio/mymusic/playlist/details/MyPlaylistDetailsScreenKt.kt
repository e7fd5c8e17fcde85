/*
 * Defines one reusable lazy-list item content lambda that shows SelectPlayLimitReachedBanner at
 * its natural width, padded by theme grid units.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.ui.common.SelectPlayLimitReachedBanner
import com.bribevan.core.designsystem.theme.RJAppTheme

object MyPlaylistDetailsScreenKt{
    /**
     * The LazyItemScope receiver lets it serve directly as item content; as a val, one lambda
     * instance is reused.
     */
    internal val selectPlayLimitBannerItem: @Composable LazyItemScope.() -> Unit = {
        SelectPlayLimitReachedBanner(
            Modifier
                .wrapContentWidth()
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_1_5,
                    vertical = RJAppTheme.dimensions.gridunit_1,
                ),
        )
    }

}
