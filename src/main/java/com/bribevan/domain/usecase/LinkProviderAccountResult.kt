/*
 * Outcomes of a provider link attempt; both failure cases carry an optional server message.
 */
package com.bribevan.domain.usecase

sealed interface LinkProviderAccountResult {
    data object Success : LinkProviderAccountResult
    data class InvalidCode(val msg: String?) : LinkProviderAccountResult
    data class Failed(val msg: String?) : LinkProviderAccountResult
}
