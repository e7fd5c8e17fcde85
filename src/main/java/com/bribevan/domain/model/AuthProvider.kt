/*
 * The sign-in providers a user can authenticate with: Google or Apple.
 */
package com.bribevan.domain.model

enum class AuthProvider {
    Google,
    Apple,
}
