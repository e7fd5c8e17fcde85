/*
 * Chooses between setting a password and changing it with the current one.
 */
package com.bribevan.domain.usecase

sealed interface PasswordUpdateMode {
    data object Set : PasswordUpdateMode

    data class Change(
        val currentPassword: String,
    ) : PasswordUpdateMode
}
