/*
 * Provides one MyMusicSectionRow sample for the artists section, with a click that does nothing.
 * It uses the same full width and gridunit_6 height as the downloading row samples.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsMyMusicSectionRowKt {
    val artistsSectionRow: @Composable () -> Unit =
        {
            MyMusicSectionRow(
                titleRes = R.string.my_music_artists,
                iconRes = R.drawable.ic_artist,
                onClick = {},
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(RJAppTheme.dimensions.gridunit_6),
            )
        }
}
