/*
 * Steps of the Apple sign-in flow, listed from Idle through Authenticating.
 */
package com.bribevan.androidradio.account.ui.viewmodel

enum class AppleAuthPhase {
    Idle,
    Starting,
    OpeningTab,
    AwaitingCallback,
    Authenticating,
}
