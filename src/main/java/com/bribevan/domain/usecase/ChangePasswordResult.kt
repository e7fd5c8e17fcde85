package com.bribevan.domain.usecase

/**
 * Every outcome of ChangePassword; a when over it must cover all four cases. Only Failed carries a
 * message, which may be null.
 */
sealed interface ChangePasswordResult {
    /** Both change-password and the follow-up device_token re-login succeeded. */
    data object Success : ChangePasswordResult

    /** The password change was rejected. */
    data class Failed(val msg: String?) : ChangePasswordResult

    /**
     * The account password was changed, but the follow-up login to refresh the `device_token`
     * failed, so the local account info has been cleared and the user has to log in again.
     */
    data object SuccessReloginRequired : ChangePasswordResult

    /** A required field was empty when the use case was invoked. */
    data object MissingFields : ChangePasswordResult
}
