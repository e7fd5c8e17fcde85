package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

internal object ComposableSingletonsAuthStepScaffoldKt {
    /**
     * Reads lambda1430270931 only when this composable runs, so its later declaration is fine;
     * since it is a var, reassigning it changes this content.
     */
    internal var lambda1206768109: @Composable () -> Unit = { 
        AuthStepScaffold(
            title = stringResource(R.string.sign_up_title),
            primaryLabel = stringResource(R.string.sign_up_continue),
            onBackPressed = remember { { } },
            onPrimaryClick = remember { { } },
            primaryEnabled = false,
            isLoading = false,
            error = null,
            content = lambda1430270931
        )
        }

    internal var lambda1277055059: @Composable ColumnScope.() -> Unit = {
    LabelledField(
        label = stringResource(R.string.auth_enter_email_title),
        value = "user@example.com",
        onValueChange = remember { { _: String -> } },
    )
}
    /**
     * Sets an empty title with the action enabled, and fills the email field.
     */
    internal var lambda1844597395: @Composable () -> Unit = { 
        AuthStepScaffold(
            title = "",
            primaryLabel = stringResource(R.string.login_with_code_continue),
            onBackPressed = remember { { } },
            onPrimaryClick = remember { { } },
            primaryEnabled = true,
            isLoading = false,
            error = null,
            content = lambda1277055059
        )
        }

    /**
     * Has an empty body, so invoking it emits nothing.
     */
    internal var lambda1733591845: @Composable () -> Unit = {}

    /**
     * Uses an empty value and omits isPassword.
     */
    internal var lambda1430270931: @Composable ColumnScope.() -> Unit = {
    LabelledField(
        label = stringResource(R.string.email),
        value = "",
        onValueChange = remember { { _: String -> } },
    )
}
}
