/*
 * Holds fixed composable lambdas: a localized create-button label, and two renderings of the
 * new-playlist sheet content with no-op callbacks that differ only in the name passed, one empty
 * and one filled.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

internal object ComposableSingletonsCreateNewPlaylistBottomSheet {
    /**
     * The RowScope receiver lets this lambda fill a row-based content slot, such as a button's.
     */
    val createButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.create))
    }

    val emptyNameSheetContent: @Composable () -> Unit = {
        CreateNewPlaylistSheetContent(
            name = "",
            onNameChange = {},
            onCancel = {},
            onCreate = {},
        )
    }

    val namedSheetContent: @Composable () -> Unit = {
        CreateNewPlaylistSheetContent(
            name = "--Playlist Name--",
            onNameChange = {},
            onCancel = {},
            onCreate = {},
        )
    }
}
