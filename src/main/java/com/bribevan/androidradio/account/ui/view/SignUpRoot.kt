package com.bribevan.androidradio.account.ui.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.bribevan.androidradio.profile.ui.view.SelectBirthdayScreen
import com.bribevan.androidradio.profile.ui.view.SelectGenderScreen
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.AuthenticateAccount
import org.koin.compose.koinInject

/**
 * Container composable that drives the multi-step sign-up flow.
 *
 * It holds a single [SignUpRootState] (saved via [rememberSaveable]) and animates between
 * the form steps and the account-creation / auth steps.
 *
 * @param navigateToOnboarding    Invoked once the new account has been authenticated.
 * @param onBackPressed           Invoked when the user backs out of the account details form.
 * @param authenticateAccount     Use case used by [AuthenticateScreen] to log in the freshly
 *                                created account. Defaults to the Koin-resolved instance.
 * @param userAccountRepository   Repository used by [CreatingAccountScreen] to create the
 *                                account. Defaults to the Koin-resolved instance.
 *
 * State progression:
 * ```
 * AccountDetailsForm <──> BirthdayForm <──> GenderForm ──> CreatingAccount ──> Authenticating
 * ```
 */
@Composable
fun SignUpRoot(
    navigateToOnboarding: () -> Unit,
    onBackPressed: () -> Unit,
    authenticateAccount: AuthenticateAccount = koinInject(),
    userAccountRepository: UserAccountRepository = koinInject()
) {
    // This may be null, so it is only used through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The step and all entered data live in this one saveable value, so any state class put here
    // must be storable by the default saver.
    var rootState by rememberSaveable {
        mutableStateOf<SignUpRootState>(SignUpRootState.AccountDetailsForm(SignupFormFields()))
    }

    // Each branch reads the lambda's `state`, not `rootState`, so a screen that is animating out
    // keeps showing its own step's data. Every callback builds the next step from that same
    // `state`.
    AnimatedContent(
        targetState = rootState,
        label = "SignUpRootContent",
        modifier = Modifier.fillMaxSize()
    ) { state ->
        when (state) {
            is SignUpRootState.AccountDetailsForm -> {
                // Leaving this form hides the soft keyboard, so it does not stay open over the
                // birthday picker.
                SignUpScreen(
                    fields = state.fields,
                    onBackPressed = onBackPressed,
                    navigateToNextScreen = { validFields ->
                        keyboardController?.hide()
                        rootState = SignUpRootState.BirthdayForm(fields = validFields, currentBirthday = null)
                    }
                )
            }

            is SignUpRootState.BirthdayForm -> {
                // Going back keeps the entered fields, so the account form reopens prefilled. The
                // birthday chosen here is dropped.
                SelectBirthdayScreen(
                    modifier = Modifier.fillMaxSize(),
                    currentBirthday = state.currentBirthday,
                    onBirthdaySelected = { date ->
                        rootState = SignUpRootState.GenderForm(
                            fields = state.fields,
                            birthday = date
                        )
                    },
                    onBackPressed = {
                        rootState = SignUpRootState.AccountDetailsForm(fields = state.fields)
                    }
                )
            }

            is SignUpRootState.GenderForm -> {
                // Going back carries the chosen birthday as `currentBirthday`, so the picker shows
                // it again. The gender is not carried back.
                SelectGenderScreen(
                    modifier = Modifier.fillMaxSize(),
                    onBackPressed = {
                        rootState = SignUpRootState.BirthdayForm(
                            fields = state.fields,
                            currentBirthday = state.birthday
                        )
                    },
                    onGenderSelected = { gender ->
                        rootState = SignUpRootState.CreatingAccount(
                            fields = state.fields,
                            birthday = state.birthday,
                            gender = gender.value,
                            false
                        )
                    }
                )
            }

            is SignUpRootState.CreatingAccount -> {
                // There is no back transition from this step or from authenticating; the flow only
                // moves forward from here.
                CreatingAccountScreen(
                    creatingAccount = state,
                    userAccountRepository = userAccountRepository,
                    onSuccess = { email, password ->
                        rootState = SignUpRootState.Authenticating(
                            email = email,
                            password = password
                        )
                    }
                )
            }

            is SignUpRootState.Authenticating -> {
                // This is the last step; on success control leaves the flow through
                // `navigateToOnboarding`.
                AuthenticateScreen(
                    email = state.email,
                    password = state.password,
                    authenticateAccount = authenticateAccount,
                    onSuccess = navigateToOnboarding
                )
            }
        }
    }
}
