/*
 * Holds one composable lambda that draws NowPlayingActionButtons inside a Column spaced by the
 * theme's gridunit_1. It passes RepeatMode.All, false, a list of three transport controls and two
 * no-op callbacks. The list runs Rewind, Pause, then SkipToNext, each with a no-op action and true
 * as its third argument. The middle Pause entry is typed Primary and the two outer entries are
 * typed Secondary.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.core.designsystem.theme.RJAppTheme

import kotlinx.collections.immutable.persistentListOf

@Suppress("unused")
object `ComposableSingletons$NowPlayingActionButtonsKt` {
    /**
     * persistentListOf builds an immutable list. The Column has only one child, so spacedBy adds
     * no gap until more children are placed in it.
     */
    internal val nowPlayingActionButtons: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
            content = {
                NowPlayingActionButtons(
                    RepeatMode.All,
                    false,
                    persistentListOf(
                        TransportControlOption(
                            TransportControl.Rewind,
                            {},
                            true,
                            TransportControlOption.Type.Secondary
                        ),
                        TransportControlOption(
                            TransportControl.Pause,
                            {},
                            true,
                            TransportControlOption.Type.Primary
                        ),
                        TransportControlOption(
                            TransportControl.SkipToNext,
                            {},
                            true,
                            TransportControlOption.Type.Secondary
                        ),
                    ),
                    {},
                    {}
                )
            }
        )
    }
}
