/*
 * Drives a step-by-step sign-up form in which every edit and result is written into one
 * SignUpUiState flow. Each submit action first validates locally. On failure it stores an
 * AuthError and returns phase to Idle; otherwise it sets a busy phase and starts a network step
 * through launchStep, which keeps one job tracked at a time. Steps finish in accept, which resets
 * phase and sends a one-off SignUpEvent, or in failLocally or failRemotely. The profile and final
 * steps branch on providerEmail, which only StartProviderCompletion sets, choosing between a
 * provider-completion path and an email-and-password path.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.sync.SyncUserContent
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.SignupEmailCheckResult
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateResult
import com.bribevan.domain.usecase.CompleteProviderSignup
import com.bribevan.domain.usecase.CompleteProviderSignupResult
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Inclusive minimum: a six-character password passes and a five-character one fails in
 * onPasswordSubmitted.
 */
private const val MIN_PASSWORD_LENGTH = 6

private const val MIN_AGE = 13L

// Deliberately not a full RFC 5322 check -- just a non-empty local
// part and a domain containing a dot that is neither its first nor
// its last character, to catch obvious typos such as "name@".
private fun isSignupEmailValid(email: String): Boolean {
    val at = email.indexOf('@')
    if (at <= 0 || at >= email.lastIndex) return false
    val domain = email.substring(at + 1)
    val dot = domain.indexOf('.')
    if (dot <= 0 || dot >= domain.lastIndex) return false
    return true
}

class SignUpViewModel(
    private val loginRepository: LoginRepository,
    private val userAccountRepository: UserAccountRepository,
    private val authenticateAccount: AuthenticateAccount,
    private val completeProviderSignup: CompleteProviderSignup,
    private val syncUserContent: SyncUserContent,
) : ViewModel(),
    SideEffect<SignUpEvent> by ChannelSideEffect() {

    /**
     * Every change goes through update, which applies its transform atomically, so writes from UI
     * actions and from launched steps don't drop each other's fields.
     */
    private val _state = MutableStateFlow(SignUpUiState())
    val state: StateFlow<SignUpUiState> = _state.asStateFlow()

    /**
     * The most recently launched step, which launchStep cancels before starting the next one.
     */
    private var inFlightJob: Job? = null

    /**
     * Field edits rewrite one value and clear the error; submit actions validate and may start
     * network work.
     */
    fun onAction(action: SignUpAction) {
        when (action) {
            is SignUpAction.EmailChanged -> updateField { it.copy(email = action.email) }
            SignUpAction.EmailSubmitted -> onEmailSubmitted()
            is SignUpAction.PasswordChanged -> updateField { it.copy(password = action.password) }
            SignUpAction.PasswordSubmitted -> onPasswordSubmitted()
            is SignUpAction.UsernameChanged -> updateField { it.copy(username = action.username) }
            is SignUpAction.NameChanged -> updateField { it.copy(name = action.name) }
            SignUpAction.ProfileSubmitted -> onProfileSubmitted()
            is SignUpAction.BirthdayChanged -> updateField { it.copy(birthday = action.birthday) }
            is SignUpAction.GenderChanged -> updateField { it.copy(gender = action.gender) }
            SignUpAction.SignUpSubmitted -> onSignUpSubmitted()
            is SignUpAction.StartProviderCompletion -> {
                // A non-null providerEmail later switches the profile step to a username check and
                // the final step to completeProviderSignup.
                _state.update {
                    it.copy(
                        provider = action.provider,
                        email = action.email,
                        providerEmail = action.email,
                        name = action.name.orEmpty(),
                        username = action.username.orEmpty(),
                        error = null
                    )
                }
            }

            // Clears only the error; phase and any running step are left as they are.
            SignUpAction.BackPressed -> _state.update { it.copy(error = null) }
        }
    }

    private fun updateField(transform: (SignUpUiState) -> SignUpUiState) {
        // The error is cleared after the transform, so any edit dismisses the previous message.
        _state.update { transform(it).copy(error = null) }
    }

    private fun onEmailSubmitted() {
        // Ignores repeat submits while an email check is running.
        if (_state.value.phase == SignUpPhase.CheckingEmail) return
        // The normalized value is written back even when invalid, so the stored email matches what
        // was validated.
        val email = _state.value.email.trim().lowercase()
        if (!isSignupEmailValid(email)) {
            _state.update {
                it.copy(
                    email = email,
                    phase = SignUpPhase.Idle,
                    error = AuthError.Local(R.string.sign_up_invalid_email)
                )
            }
            return
        }
        _state.update { it.copy(email = email, phase = SignUpPhase.CheckingEmail, error = null) }
        // Unavailable carries a server message stored as a Remote error; Error falls back to a
        // generic local string.
        launchStep {
            when (val result = loginRepository.checkSignupEmail(email)) {
                SignupEmailCheckResult.Available -> accept(SignUpEvent.EmailAccepted)
                is SignupEmailCheckResult.Unavailable -> failRemotely(result.msg)
                SignupEmailCheckResult.Error -> failLocally(R.string.generic_err_snackbar)
            }
        }
    }

    private fun onPasswordSubmitted() {
        // Any non-Idle phase blocks this step; it does no network work and sends PasswordAccepted
        // directly.
        if (_state.value.phase != SignUpPhase.Idle) return
        if (_state.value.password.length < MIN_PASSWORD_LENGTH) {
            failLocally(R.string.sign_up_password_too_short)
            return
        }
        _state.update { it.copy(error = null) }
        sendEvent(SignUpEvent.PasswordAccepted)
    }

    private fun onProfileSubmitted() {
        if (_state.value.phase == SignUpPhase.CheckingProfile) return
        val current = _state.value
        val name = current.name.trim()
        // Only one leading "@" is stripped, so "@@bob" becomes "@bob" and " @ " becomes empty and
        // fails validation.
        val username = current.username.trim().removePrefix("@")
        // Name is checked before username, so only the first missing field is reported.
        val validationError = when {
            name.isEmpty() -> R.string.sign_up_name_required
            username.isEmpty() -> R.string.sign_up_username_required
            else -> null
        }
        // One update stores the trimmed values together with either the error and phase Idle, or
        // phase CheckingProfile.
        _state.update {
            it.copy(
                name = name,
                username = username,
                error = validationError?.let { AuthError.Local(it) },
                phase = if (validationError == null) SignUpPhase.CheckingProfile else SignUpPhase.Idle
            )
        }
        if (validationError != null) return

        // The block uses the snapshot taken before the update, so email, password and
        // providerEmail come from it, while name and username are the trimmed locals.
        launchStep {
            val result = when {
                // Provider sign-ups only check username availability here; the email path calls
                // signup with arguments that differ from the final step's call.
                current.providerEmail != null -> userAccountRepository.checkUsername(username)
                else -> userAccountRepository.signup(
                    name,
                    current.email,
                    current.password,
                    username,
                    true,
                    null,
                    null,
                )
            }
            when (result) {
                SuccessOrErrorResult.Success -> accept(SignUpEvent.ProfileAccepted)
                is SuccessOrErrorResult.Error -> failRemotely(result.msg)
            }
        }
    }

    private fun onSignUpSubmitted() {
        if (_state.value.phase == SignUpPhase.CreatingAccount) return
        val current = _state.value
        val birthday = current.birthday
        val gender = current.gender
        if (birthday == null) {
            failLocally(R.string.sign_up_birthday_required)
            return
        }
        if (gender == null) {
            failLocally(R.string.sign_up_gender_required)
            return
        }
        // isAfter is strict, so a birthday exactly 13 years before today passes and one a day
        // later fails; 13 is also passed as the message's format argument.
        if (birthday.isAfter(LocalDate.now().minusYears(13L))) {
            failLocally(R.string.minimum_birthday_age, 13L)
            return
        }
        _state.update { it.copy(phase = SignUpPhase.CreatingAccount, error = null) }

        launchStep {
            val provider = current.provider
            val providerEmail = current.providerEmail
            // Both provider and providerEmail must be set for the provider path; otherwise the
            // email-and-password path below runs.
            if (provider != null && providerEmail != null) {
                when (
                    val result = completeProviderSignup(
                        provider,
                        providerEmail,
                        current.name,
                        current.username,
                        birthday,
                        gender.value,
                    )
                ) {
                    CompleteProviderSignupResult.Success -> {
                        _state.update { it.copy(accountCreated = true) }
                        // syncUserContent is called before SignedUp is sent.
                        syncUserContent(true)
                        accept(SignUpEvent.SignedUp)
                    }
                    is CompleteProviderSignupResult.Failed -> failRemotely(result.msg)
                }
                // Skips the email-and-password path.
                return@launchStep
            }

            // An account created by an earlier attempt is not signed up again
            val accountResult = if (current.accountCreated) {
                SuccessOrErrorResult.Success
            } else {
                userAccountRepository.signup(
                    current.name,
                    current.email,
                    current.password,
                    current.username,
                    false,
                    birthday,
                    gender.value,
                )
            }
            if (accountResult is SuccessOrErrorResult.Error) {
                failRemotely(accountResult.msg)
                return@launchStep
            }
            // Set before authenticating, so an authentication failure leaves it true and a retry
            // goes straight to authenticateAccount.
            _state.update { it.copy(accountCreated = true) }
            // Both failure kinds end the same way, as a Remote error carrying the returned
            // message.
            when (val result = authenticateAccount(current.email, current.password)) {
                AuthenticateResult.Success -> {
                    syncUserContent(true)
                    accept(SignUpEvent.SignedUp)
                }
                is AuthenticateResult.InvalidCredentials -> failRemotely(result.msg)
                is AuthenticateResult.Failed -> failRemotely(result.msg)
            }
        }
    }

    private fun launchStep(block: suspend () -> Unit) {
        // The caller has already set the busy phase before this runs; cancelling first leaves only
        // the newest job tracked.
        inFlightJob?.cancel()
        inFlightJob = viewModelScope.launch { block() }
    }

    private fun accept(event: SignUpEvent) {
        // Phase returns to Idle before the event is sent.
        _state.update { it.copy(phase = SignUpPhase.Idle, error = null) }
        sendEvent(event)
    }

    /**
     * formatArgs are turned into a list and stored with the resource id in AuthError.Local.
     */
    private fun failLocally(@StringRes messageRes: Int, vararg formatArgs: Any) {
        _state.update {
            it.copy(
                phase = SignUpPhase.Idle,
                error = AuthError.Local(messageRes, formatArgs.toList())
            )
        }
    }

    /**
     * message may be null; it is passed unchanged to AuthError.Remote.
     */
    private fun failRemotely(message: String?) {
        _state.update {
            it.copy(
                phase = SignUpPhase.Idle,
                error = AuthError.Remote(message)
            )
        }
    }
}
