/*
 * Errors the auth screen shows: a string resource with arguments, or a server message.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.annotation.StringRes

sealed interface AuthError {
    data class Local(@param:StringRes val resId: Int, val formatArgs: List<Any> = emptyList()) : AuthError
    data class Remote(val message: String?) : AuthError
}
