/*
 * Edit screen for the user's gender that wraps the shared gender picker, saves the chosen option
 * through the UpdateGender use case and shows errors in a snackbar. The saving flag links the save
 * callback to the blocking loading indicator. It turns on before the coroutine starts and turns
 * off in each result branch, before the snackbar shows or onFinished runs. UpdateGender comes from
 * Koin by default, so a caller can pass its own.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.usecase.UpdateGender

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun EditGenderScreen(
    currentUserGender: GenderSelection,
    onFinished: () -> Unit,
    updateGender: UpdateGender = koinInject(),
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val saving = remember { mutableStateOf(false) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the launched coroutine.
    val errorMessage = stringResource(R.string.update_profile_err)
    // This scope is cancelled when the screen leaves composition, which also cancels a save still
    // in flight.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        // Saves the picked gender; finishes on success, otherwise shows the error in the snackbar.
        val onSelect: (GenderSelection) -> Unit = remember(scope, updateGender, errorMessage, onFinished) {
            { selected ->
                saving.value = true
                scope.launch {
                    // The use case receives both the label and the value of the picked option.
                    when (val result = updateGender(selected.label, selected.value)) {
                        is SuccessOrErrorResult.Error -> {
                            saving.value = false
                            // showSnackbar suspends until the message is dismissed, so saving is
                            // cleared first to drop the indicator while the text shows.
                            snackbarHostState.showSnackbar(result.msg ?: errorMessage)
                        }

                        SuccessOrErrorResult.Success -> {
                            saving.value = false
                            onFinished()
                        }
                    }
                }
            }
        }

        GenderPickerScreen(
            modifier = Modifier.fillMaxSize(),
            currentSelection = currentUserGender,
            pageHeaderTitle = stringResource(R.string.edit_gender),
            actionButtonText = stringResource(R.string.save),
            onActionButtonClicked = onSelect,
            onBackPressed = onFinished,
        )
        // Offset by the top bar height plus one grid unit so messages appear just below the app
        // bar.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .padding(top = topAppBarHeight + RJAppTheme.dimensions.gridunit_2)
                .align(Alignment.TopCenter),
        )
        // Drawn last in the Box, so it covers the picker and blocks input while a save runs.
        if (saving.value) RJBlockingLoadingIndicator()
    }
}
