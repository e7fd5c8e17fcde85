/*
 * Enumerates sign-up progress: Idle, plus one value for each checking or account-creation step.
 */
package com.bribevan.androidradio.account.ui.viewmodel

enum class SignUpPhase {
    Idle,
    CheckingEmail,
    CheckingProfile,
    CreatingAccount,
}
