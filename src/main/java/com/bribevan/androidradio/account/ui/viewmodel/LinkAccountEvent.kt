/*
 * Sealed set of link-account events, holding only the Linked outcome.
 */
package com.bribevan.androidradio.account.ui.viewmodel

sealed interface LinkAccountEvent {
    /** Linking succeeded. */
    data object Linked : LinkAccountEvent
}
