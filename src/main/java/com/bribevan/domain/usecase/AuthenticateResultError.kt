/*
 * A shared view of authentication failures that exposes an optional message.
 */
package com.bribevan.domain.usecase

sealed interface AuthenticateResultError {
    val msg: String?
}
