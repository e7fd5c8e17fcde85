/*
 * Shows a birthday picker and saves the picked date through the injected update use case.
 * Confirming a date sets a saving flag, which overlays a blocking loading indicator, then runs the
 * update in a coroutine tied to this composition. On success the flag clears and onFinished runs.
 * On error the flag clears and a snackbar shows the error message, or a default string if the
 * message is null. Back navigation calls onFinished without saving.
 */
package com.bribevan.androidradio.profile.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.indicator.RJBlockingLoadingIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.usecase.UpdateBirthday

import java.time.LocalDate

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun EditBirthdayScreen(
    currentBirthday: LocalDate?,
    onFinished: () -> Unit,
    updateBirthday: UpdateBirthday = koinInject(),
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val saving = remember { mutableStateOf(false) }
    val defaultErrorMessage = stringResource(R.string.update_profile_err)
    val scope = rememberCoroutineScope()
    // The lambda is rebuilt only when one of these keys changes. The saving and snackbarHostState
    // values it captures are remembered once, so each rebuilt lambda shares the same state.
    val onSave = remember(scope, updateBirthday, defaultErrorMessage, onFinished) {
        { pickedDate: LocalDate ->
            saving.value = true
            scope.launch {
                when (val result = updateBirthday(pickedDate)) {
                    is SuccessOrErrorResult.Error -> {
                        saving.value = false
                        // showSnackbar suspends until the snackbar is dismissed, so this coroutine
                        // stays active until then.
                        snackbarHostState.showSnackbar(result.msg ?: defaultErrorMessage)
                    }
                    SuccessOrErrorResult.Success -> {
                        saving.value = false
                        onFinished()
                    }
                }
            }
            // Without this Unit, the lambda would return the Job from launch, and its type would
            // be (LocalDate) -> Job instead of (LocalDate) -> Unit.
            Unit
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        BirthdayPickerScreen(
            modifier = Modifier.fillMaxSize(),
            currentBirthday = currentBirthday,
            pageHeaderText = stringResource(R.string.edit_birthday),
            actionButtonText = stringResource(R.string.save),
            onActionButtonClicked = onSave,
            onBackPressed = onFinished,
        )
        // Offset by the top bar height plus one spacing step, so the snackbar appears below the
        // header area.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .padding(
                    top = topAppBarHeight +
                            RJAppTheme.dimensions.gridunit_2,
                )
                .align(Alignment.TopCenter),
        )
        // The indicator is declared last in the Box, so it draws above both the picker and the
        // snackbar while a save is running.
        if (saving.value) {
            RJBlockingLoadingIndicator()
        }
    }
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
    }
}
