/*
 * Holds composable lambdas as single shared instances: one shows the no-songs message as lazy list
 * item content, and the others draw MakeMixResultsSheet full screen for each results status. The
 * sheet states come from previewUiState, and the action handler does nothing. Each lambda is a
 * @JvmField, so Java reads the field directly without a getter.
 */
package com.bribevan.androidradio.makemix

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import kotlinx.collections.immutable.persistentListOf

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsMakeMixResultsSheet {
    /**
     * The LazyItemScope receiver lets this lambda be passed straight to a lazy list item. The text
     * is read through stringResource at composition time, so it follows the current locale.
     */
    @JvmField
    val noSongsItem: @Composable LazyItemScope.() -> Unit =
        {
            MakeMixResultsMessage(stringResource(R.string.make_mix_no_songs))
        }

    /**
     * Ready with two queued songs, ids 1 and 2, whose last two booleans are swapped. This way the
     * sheet renders both flag combinations side by side.
     */
    @JvmField
    val readyWithQueuePreview: @Composable () -> Unit =
        {
            val state =
                previewUiState(
                    status = MakeMixResultsStatus.Ready,
                    queue =
                        persistentListOf(
                            MakeMixSongItem(
                                1,
                                "Mishe Bargardi Khoone",
                                "Ashvan",
                                "{url}",
                                false,
                                true,
                            ),
                            MakeMixSongItem(
                                2,
                                "Amoo Hassan",
                                "Donya",
                                "{url}",
                                true,
                                false,
                            ),
                        ),
                )

            MakeMixResultsSheet(
                state = state,
                onAction = {},
                modifier = Modifier.fillMaxSize(),
            )
        }

    /**
     * Ready again, but the queue comes from previewUiState's default.
     */
    @JvmField
    val readyPreview: @Composable () -> Unit =
        {
            val state = previewUiState(status = MakeMixResultsStatus.Ready)
            MakeMixResultsSheet(
                state = state,
                onAction = {},
                modifier = Modifier.fillMaxSize(),
            )
        }

    /**
     * Loading state, for checking how the sheet looks while results are pending.
     */
    @JvmField
    val loadingPreview: @Composable () -> Unit =
        {
            val state = previewUiState(status = MakeMixResultsStatus.Loading)
            MakeMixResultsSheet(
                state = state,
                onAction = {},
                modifier = Modifier.fillMaxSize(),
            )
        }

    /**
     * Failed state, drawn with the same full-size modifier.
     */
    @JvmField
    val failedPreview: @Composable () -> Unit =
        {
            val state = previewUiState(status = MakeMixResultsStatus.Failed)
            MakeMixResultsSheet(
                state = state,
                onAction = {},
                modifier = Modifier.fillMaxSize(),
            )
        }
}
