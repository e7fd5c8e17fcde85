/*
 * Holds composable lambdas for the birthday and gender sign-up step as single stored instances, so
 * each use passes the same lambda object. The preview renders the step's content from a fixed
 * state whose picked gender matches one of four listed options, with callbacks that do nothing.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState
import com.bribevan.androidradio.profile.ui.view.GenderSelection
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import java.time.LocalDate
import kotlinx.collections.immutable.persistentListOf

// Shared composable lambdas of the birthday and gender sign-up step.
object ComposableSingletonsSignUpBirthdayGenderScreenKt {
    // Preview content with a picked birthday and gender.
    internal val birthdayGenderContentPreview: @Composable () -> Unit = {
        val state = SignUpUiState(
            birthday = LocalDate.of(1992, 3, 22),
            gender = GenderSelection(label = "Male", value = 2),
        )
        SignUpBirthdayGenderContent(
            state = state,
            genders =
                persistentListOf<GenderSelection>(
                    GenderSelection(label = "Female", value = 1),
                    GenderSelection(label = "Male", value = 2),
                    GenderSelection(label = "Non-binary", value = 3),
                    GenderSelection(label = "Prefer not to say", value = 4),
                ),
            onAction = {},
            onBackPressed = {},
        )
    }

    // Label of the button that finishes the sign-up.
    internal val doneButtonLabel: @Composable RowScope.() -> Unit = {
        RJText(
            text = stringResource(R.string.sign_up_done),
            style = RJAppTheme.typography.button,
        )
    }

    internal val termsAndPrivacyNotice: @Composable () -> Unit = {
        TermsAndPrivacyNotice()
    }
}
