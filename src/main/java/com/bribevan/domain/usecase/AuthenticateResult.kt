/*
 * Authentication outcomes; both failure variants also implement AuthenticateResultError, so
 * callers can read msg the same way for either.
 */
package com.bribevan.domain.usecase

sealed interface AuthenticateResult {
    data object Success : AuthenticateResult
    data class InvalidCredentials(override val msg: String?) : AuthenticateResult, AuthenticateResultError
    data class Failed(override val msg: String?) : AuthenticateResult, AuthenticateResultError
}
