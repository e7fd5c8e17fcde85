/*
 * Keeps one instance of each composable lambda for the confirm email sheet, created once when the
 * object loads and then reused. The button label is shared by the sheet, while the four previews
 * build a ConfirmEmailViewState and render ConfirmEmailSheetContent with it.
 */
package com.bribevan.androidradio.cta.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

/**
 * Shared composable lambdas for the confirm email bottom sheet: the "done" button label
 * and the sheet content previews for each verification request state.
 */
object `ComposableSingletons$ConfirmEmailBottomSheetKt` {
    /**
     * The RowScope receiver lets this label fill a Row-based content slot, such as a button's.
     */
    internal val doneButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.done))
    }

    /**
     * Error is the only state carrying a message string; the two empty lambdas make the sheet's
     * callbacks do nothing.
     */
    internal val errorPreview: @Composable () -> Unit = {
        val state = ConfirmEmailViewState(
            "listener@mail.example",
            ConfirmEmailViewState.VerifyingEmailRequest.Error("Error!!!!"),
        )
        ConfirmEmailSheetContent(state, {}, {})
    }

    /**
     * Every preview uses the same address, so the request state is the only difference between
     * them.
     */
    internal val successPreview: @Composable () -> Unit = {
        val state = ConfirmEmailViewState(
            "listener@mail.example",
            ConfirmEmailViewState.VerifyingEmailRequest.Success,
        )
        ConfirmEmailSheetContent(state, {}, {})
    }

    internal val idlePreview: @Composable () -> Unit = {
        val state = ConfirmEmailViewState(
            "listener@mail.example",
            ConfirmEmailViewState.VerifyingEmailRequest.Idle,
        )
        ConfirmEmailSheetContent(state, {}, {})
    }

    /**
     * Loading, like Success and Idle, is passed without arguments.
     */
    internal val loadingPreview: @Composable () -> Unit = {
        val state = ConfirmEmailViewState(
            "listener@mail.example",
            ConfirmEmailViewState.VerifyingEmailRequest.Loading,
        )
        ConfirmEmailSheetContent(state, {}, {})
    }
}
