/*
 * Models the three outcomes of a login: success carries a user id and device token, and both
 * failure cases carry an optional message.
 */
package com.bribevan.domain.model

/**
 * Being sealed, an exhaustive when over it must cover Success, InvalidCredentials and Error.
 */
sealed interface LoginResponse {
    data class Success(
        val userId: String,
        val deviceToken: String
    ): LoginResponse
    data class InvalidCredentials(val msg: String?): LoginResponse
    data class Error(val msg: String?): LoginResponse
}
