/*
 * Keeps a state value and a code verifier together as one immutable pair.
 */
package com.bribevan.domain.model

data class PendingAppleAuth(
    val state: String,
    val codeVerifier: String,
)
