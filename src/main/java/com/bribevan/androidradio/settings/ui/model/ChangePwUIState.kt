package com.bribevan.androidradio.settings.ui.model

/**
 * Equality, hashCode and copy still cover the password fields; only toString omits them.
 */
data class ChangePwUIState(
    val oldPw: String,
    val newPw: String,
    val confirmNewPw: String,
    val phase: ChangePwPhase = ChangePwPhase.Idle,
    val hasPassword: Boolean = true,
) {
    /**
     * Leaves the password fields out of the string.
     */
    override fun toString(): String = "ChangePwUIState(phase=$phase, hasPassword=$hasPassword)"
}
