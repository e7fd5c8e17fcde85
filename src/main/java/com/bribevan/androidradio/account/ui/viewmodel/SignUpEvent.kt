/*
 * Sign-up outcomes as payload-free data objects, so a when over SignUpEvent can be exhaustive.
 */
package com.bribevan.androidradio.account.ui.viewmodel

sealed interface SignUpEvent {
    data object EmailAccepted : SignUpEvent

    data object PasswordAccepted : SignUpEvent

    data object ProfileAccepted : SignUpEvent

    data object SignedUp : SignUpEvent
}
