/*
 * Builds the change-photo menu from localized strings and passes it to the shared bottom-sheet
 * menu. The remove option appears only when the caller says a photo exists. Each tap goes back to
 * the caller unchanged as a ChangePhotoBottomSheetActions value.
 */
package com.bribevan.androidradio.feat.changephoto.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.changephoto.domain.ChangePhotoBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import kotlinx.collections.immutable.toImmutableList

@Composable
fun ChangePhotoBottomSheetContent(
    showRemoveOption: Boolean,
    onOptionSelected: (ChangePhotoBottomSheetActions) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // Keyed on both inputs, so the list and its string lookups are rebuilt only when the flag or
    // the context changes.
    val options = remember(showRemoveOption, context) {
        provideChangePhotoOptions(showRemoveOption, context)
    }

    // No title for this menu
    RJMenuBottomSheetContent(
        null,
        options.toImmutableList(),
        onOptionSelected,
        modifier
    )
}

/**
 * With showRemoveOption true the list is [Remove, Change]; with false it holds only Change, so
 * Change is always the last entry.
 */
private fun provideChangePhotoOptions(
    showRemoveOption: Boolean,
    context: Context
): List<RJBottomSheetOption<ChangePhotoBottomSheetActions>> = buildList {
    if (showRemoveOption) {
        add(
            RJBottomSheetOption(
                context.getString(R.string.action_remove_photo),
                ChangePhotoBottomSheetActions.RemoveClicked
            )
        )
    }

    add(
        RJBottomSheetOption(
            context.getString(R.string.action_change_photo),
            ChangePhotoBottomSheetActions.ChangeClicked
        )
    )
}
