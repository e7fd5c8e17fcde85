/*
 * Sealed set of inputs for the Apple sign-in flow, from the button click through launching the
 * authorization URL to handling the returned callback.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import com.bribevan.domain.model.AppleSignInCallback

sealed interface AppleAuthAction {
    data object AppleClicked : AppleAuthAction
    data object AuthorizationUrlOpened : AppleAuthAction
    data object AuthorizationUrlLaunchFailed : AppleAuthAction
    data object ReturnedWithoutCallback : AppleAuthAction
    data class CallbackReceived(val callback: AppleSignInCallback) : AppleAuthAction
    data object ErrorDismissed : AppleAuthAction
}
