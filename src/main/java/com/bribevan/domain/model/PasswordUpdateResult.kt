/*
 * Success carries a device token, Failed an optional message, and MalformedResponse carries no
 * data.
 */
package com.bribevan.domain.model

sealed interface PasswordUpdateResult {
    data class Success(val deviceToken: String) : PasswordUpdateResult
    data class Failed(val msg: String?) : PasswordUpdateResult
    data object MalformedResponse : PasswordUpdateResult
}
