/*
 * Builds the launcher icon picker screen: a top bar above a content area that fills the remaining
 * height. The view model's uiState is collected and handed to AppIconPickerStates. User actions go
 * back to the view model: a tap on an icon calls onIconSelected, confirming the restart calls
 * onChangeIconSelected, and cancelling calls onCancel. Back navigation is left to the caller
 * through onBackPressed.
 */
package com.bribevan.androidradio.launchericon.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.RJTopAppBar
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to one resolved by Koin, but a caller can pass its own.
 */
@Composable
fun AppIconPickerScreen(
    modifier: Modifier = Modifier,
    viewModel: LauncherIconViewModel = koinViewModel(),
    onBackPressed: () -> Unit
) {
    // Collection follows the lifecycle, so state is only gathered while the screen is at least
    // started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RJTopAppBar(
            title = stringResource(id = R.string.launcher_icons_screen_title),
            onUpClicked = onBackPressed
        )
        // weight(1f) gives this area all the height left below the top bar.
        AppIconPickerStates(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            state = state,
            onClick = { icon -> viewModel.onIconSelected(icon) },
            onConfirmRestart = viewModel::onChangeIconSelected,
            onCancelRestart = viewModel::onCancel
        )
    }
}
