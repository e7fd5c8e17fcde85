/*
 * Sealed set of link-account actions; only CodeChanged carries a value, the entered code string.
 */
package com.bribevan.androidradio.account.ui.viewmodel

sealed interface LinkAccountAction {
    data object SendCode : LinkAccountAction

    data object ResendCode : LinkAccountAction

    data object Verify : LinkAccountAction

    data class CodeChanged(val code: String) : LinkAccountAction
}
