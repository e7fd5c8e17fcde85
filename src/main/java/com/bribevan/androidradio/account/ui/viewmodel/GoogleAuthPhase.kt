/*
 * Steps of the sign-in flow; GoogleAuthUiState treats only Starting and Authenticating as loading.
 */
package com.bribevan.androidradio.account.ui.viewmodel

enum class GoogleAuthPhase {
    Idle,
    Starting,
    AwaitingCredential,
    Authenticating,
}
