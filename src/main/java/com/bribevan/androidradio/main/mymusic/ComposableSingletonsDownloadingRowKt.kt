/*
 * Builds two sample DownloadingRow composables, one just starting at 0 of 1 and one partway at 3
 * of 5. Both fill the width at the theme's gridunit_6 height and have a cancel callback that does
 * nothing.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsDownloadingRowKt {
    /**
     * Nothing is complete yet. The total is 1 rather than 0, so there is still one item pending.
     */
    val startingDownloadingRow: @Composable () -> Unit =
        {
            DownloadingRow(
                completed = 0,
                total = 1,
                onCancelClick = {},
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(RJAppTheme.dimensions.gridunit_6),
            )
        }

    /**
     * Three of five items are done, which places this sample between the start state and a
     * finished download.
     */
    val partwayDownloadingRow: @Composable () -> Unit =
        {
            DownloadingRow(
                completed = 3,
                total = 5,
                onCancelClick = {},
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(RJAppTheme.dimensions.gridunit_6),
            )
        }
}
