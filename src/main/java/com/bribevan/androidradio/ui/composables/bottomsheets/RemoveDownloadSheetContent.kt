/*
 * Shows a menu bottom sheet with a text header and two removal options, and maps the chosen option
 * back to the caller's matching callback. Selecting either option runs its callback first and then
 * onClose.
 */
package com.bribevan.androidradio.ui.composables.bottomsheets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader

import kotlinx.collections.immutable.toImmutableList

/**
 * Holds no state of its own. The caller supplies the header text and decides what each removal and
 * closing actually do.
 */
@Composable
internal fun RemoveDownloadSheetContent(
    message: String,
    removeFromDownloadsOnly: () -> Unit,
    removeFromAllMusic: () -> Unit,
    onClose: () -> Unit,
) {
    // Each option pairs a localized title with an enum value, so the selection handler matches on
    // the enum rather than on the title text.
    val actions =
        listOf(
            RJBottomSheetOption(
                title = stringResource(R.string.remove_from_downloads_option),
                action = RemoveDownloadSheetActions.RemoveFromDownloadsOnly,
            ),
            RJBottomSheetOption(
                title = stringResource(R.string.delete_my_music_and_downloads_option),
                action = RemoveDownloadSheetActions.RemoveFromAllMusic,
            ),
        )
    RJMenuBottomSheetContent(
        header =
            RJMenuBottomSheetHeader.TextHeader(
                message = message,
            ),
        options = actions.toImmutableList(),
        onOptionSelected = {
            when (it) {
                // Each enum value maps to exactly one callback. onClose runs only after whichever
                // callback matched has returned.
                RemoveDownloadSheetActions.RemoveFromDownloadsOnly -> {
                    removeFromDownloadsOnly()
                }

                RemoveDownloadSheetActions.RemoveFromAllMusic -> {
                    removeFromAllMusic()
                }
            }
            onClose()
        },
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_1)
                .padding(bottom = RJAppTheme.dimensions.gridunit_3),
    )
}
