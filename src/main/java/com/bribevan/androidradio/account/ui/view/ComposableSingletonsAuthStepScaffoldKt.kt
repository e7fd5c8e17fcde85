/*
 * Holds composable lambdas that draw auth step screens from fixed inputs. Each step lambda calls
 * AuthStepScaffold with do-nothing callbacks, no error and loading off. Each step passes one of
 * the field lambdas as its content. The field lambdas draw a LabelledField whose value is a
 * constant and whose change handler ignores input, so typing never changes the shown text.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R

internal object ComposableSingletonsAuthStepScaffoldKt {
    /**
     * Reads emptyEmailField only when this composable runs, so its later declaration is fine;
     * since it is a var, reassigning it changes this content.
     */
    internal var signUpEmailStep: @Composable () -> Unit = { 
        AuthStepScaffold(
            title = stringResource(R.string.sign_up_title),
            primaryLabel = stringResource(R.string.sign_up_continue),
            onBackPressed = remember { { } },
            onPrimaryClick = remember { { } },
            primaryEnabled = false,
            isLoading = false,
            error = null,
            content = emptyEmailField
        )
        }

    /**
     * A filled email field, used as content by loginWithCodeStep.
     */
    internal var filledEmailField: @Composable ColumnScope.() -> Unit = {
    LabelledField(
        label = stringResource(R.string.auth_enter_email_title),
        value = "user@example.com",
        onValueChange = remember { { _: String -> } },
    )
}
    /**
     * Has an empty title and an enabled primary button, unlike signUpEmailStep, whose button is
     * disabled over an empty field.
     */
    internal var loginWithCodeStep: @Composable () -> Unit = { 
        AuthStepScaffold(
            title = "",
            primaryLabel = stringResource(R.string.login_with_code_continue),
            onBackPressed = remember { { } },
            onPrimaryClick = remember { { } },
            primaryEnabled = true,
            isLoading = false,
            error = null,
            content = filledEmailField
        )
        }

    internal var lambda1733591845: @Composable () -> Unit = {}

    /**
     * The empty field used by signUpEmailStep, labelled with the plain email string rather than
     * the enter-email title that filledEmailField uses.
     */
    internal var emptyEmailField: @Composable ColumnScope.() -> Unit = {
    LabelledField(
        label = stringResource(R.string.email),
        value = "",
        onValueChange = remember { { _: String -> } },
    )
}
}
