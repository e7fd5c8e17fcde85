/*
 * Renders the launcher icon picker screen from an AppIconPickerState: a progress indicator while
 * loading, otherwise a three-column grid of icon options plus an optional restart confirmation
 * dialog. Taps on grid items go straight out through onClick. Accepting the dialog reports the
 * item held in the dialog state, and cancelling or dismissing it calls onCancelRestart. All state
 * lives with the caller; these composables only read it and forward events.
 */
package com.bribevan.androidradio.launchericon.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.bribevan.androidradio.R
import com.bribevan.androidradio.launchericon.data.model.AppIconOption
import com.bribevan.androidradio.launchericon.data.model.AppIconPickerDialogStates
import com.bribevan.androidradio.launchericon.data.model.AppIconPickerState
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.collections.immutable.ImmutableList

/**
 * The modifier goes to whichever of the indicator or the grid is drawn and never to the dialog.
 */
@Composable
fun AppIconPickerStates(
    state: AppIconPickerState,
    onClick: (item: AppIconOption) -> Unit,
    onConfirmRestart: (item: AppIconOption) -> Unit,
    onCancelRestart: () -> Unit,
    modifier: Modifier = Modifier
) {
    when (state) {
        AppIconPickerState.Loading -> RJCircularIndicator(modifier = modifier)
        is AppIconPickerState.Content -> {
            AppLaunchersGrid(
                modifier = modifier,
                icons = state.icons,
                onClick = onClick
            )

            // The dialog is emitted after the grid, so the grid stays on screen beneath it; when
            // dialogState is null, ScreenDialogs receives null and draws nothing.
            ScreenDialogs(
                states = state.dialogState?.dialog,
                onAccept = onConfirmRestart,
                onCancel = onCancelRestart
            )
        }
    }
}

@Composable
private fun AppLaunchersGrid(
    icons: ImmutableList<AppIconOption>,
    onClick: (item: AppIconOption) -> Unit,
    modifier: Modifier = Modifier
) {
    // With Fixed(3), seven icons give three rows, and the last row holds one item; the same grid
    // unit sets the outer padding and both gaps.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        contentPadding = PaddingValues(RJAppTheme.dimensions.gridunit_2),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2)
    ) {
        // Keying by id ties each cell's composition to its option across list changes, so ids must
        // be unique within icons, since LazyVerticalGrid rejects duplicate keys.
        items(
            items = icons,
            key = { it.id }
        ) { option ->
            AppIconGridItem(
                item = option,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable { onClick(option) }
            )
        }
    }
}

@Composable
private fun ScreenDialogs(
    states: AppIconPickerDialogStates?,
    onAccept: (item: AppIconOption) -> Unit,
    onCancel: () -> Unit
) {
    // The RestartDialog branch captures states.selectedItem, so accepting passes the item stored
    // in the dialog state rather than the one tapped most recently.
    when (states) {
        null -> Unit

        is AppIconPickerDialogStates.RestartDialog -> ConfirmRestartDialog(
            onAccept = { onAccept(states.selectedItem) },
            onCancel = onCancel
        )
    }
}

/**
 * A dismiss request, such as a back press or an outside tap, calls onCancel just like the negative
 * button, so both paths lead to onCancelRestart.
 */
@Composable
private fun ConfirmRestartDialog(
    onAccept: () -> Unit,
    onCancel: () -> Unit
) = RJAlertDialog(
    onDismissRequest = onCancel,
    title = stringResource(R.string.dialog_confirm_restart_title),
    body = stringResource(R.string.dialog_confirm_restart_message),
    positiveButton = DialogButtonConfig(
        text = stringResource(R.string.ok),
        onClick = onAccept
    ),
    negativeButton = DialogButtonConfig(
        text = stringResource(R.string.cancel),
        onClick = onCancel
    )
)

//region Previews
@Composable
private fun AppIconPickerStatesPreview(
    @PreviewParameter(AppIconPickerStatePreviewProvider::class) state: AppIconPickerState
) = RJPreviewAppTheme {
    // Draws each state supplied by the preview provider at full size, with callbacks that do
    // nothing.
    AppIconPickerStates(
        state = state,
        onClick = {},
        onConfirmRestart = {},
        onCancelRestart = {},
        modifier = Modifier.fillMaxSize()
    )
}
//endregion
