/*
 * Holds the composable lambdas for the My Music stories empty state as singletons, one bare and
 * one wrapped in the app theme.
 */
package com.bribevan.androidradio.stories

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.androidradio.mymusic.composables.MyMusicEmptyState
import com.bribevan.core.designsystem.theme.RJAppTheme

object `ComposableSingletons$MyMusicStoriesFragmentKt` {
    // Empty state wrapped in the app theme.
    internal val themedEmptyState: @Composable () -> Unit = @Composable {
        // emptyState is declared below but is read only when this lambda runs, so the object is
        // fully initialized by then.
        RJAppTheme(emptyState)
    }

    internal val emptyState: @Composable () -> Unit = @Composable {
        MyMusicEmptyState(
            Modifier.fillMaxSize(),
            stringResource(
                R.string.add_to_my_music_and_get_started,
                stringResource(R.string.stories),
            ),
        )
    }
}
