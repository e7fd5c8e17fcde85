package com.bribevan.androidradio.account.ui.navigation

import com.bribevan.domain.model.AuthProvider
import kotlinx.serialization.Serializable

sealed interface AuthDestination {

    // Sign-up flow graph.
    @Serializable
    data object SignUpGraph : AuthDestination

    // Sign-up flow steps
    @Serializable
    data object SignUpEmail : AuthDestination

    @Serializable
    data object SignUpPassword : AuthDestination

    @Serializable
    data object SignUpBirthdayGender : AuthDestination

    @Serializable
    data object SignUpProfile : AuthDestination

    @Serializable
    data object EmailLogin : AuthDestination

    // Forgot password — carries the email address.
    @Serializable
    data class ForgotPassword(val email: String) : AuthDestination

    /**
     * The picker is told which AuthMode to present, so AuthMode must itself be serializable for
     * this destination to encode.
     */
    @Serializable
    data class AuthMethodPicker(val mode: AuthMode) : AuthDestination

    // Provider profile completion — the provider, email, name and username are carried
    // as navigation arguments.
    @Serializable
    data class ProviderProfileCompletion(
        val provider: AuthProvider,
        val email: String,
        val name: String?,
        val username: String?,
    ) : AuthDestination

    // Provider link verification for the given provider and email.
    @Serializable
    data class ProviderLinkVerify(val provider: AuthProvider, val email: String) : AuthDestination
}
