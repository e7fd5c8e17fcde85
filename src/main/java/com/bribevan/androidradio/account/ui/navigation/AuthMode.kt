package com.bribevan.androidradio.account.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
enum class AuthMode {
    Login,
    SignUp,
    ;

    /**
     * Each mode maps to the other, so opposite twice returns the original mode.
     */
    val opposite: AuthMode
        get() = when (this) {
            Login -> SignUp
            SignUp -> Login
        }
}
