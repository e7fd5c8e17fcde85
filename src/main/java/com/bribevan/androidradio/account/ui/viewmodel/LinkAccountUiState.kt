package com.bribevan.androidradio.account.ui.viewmodel

/** UI state for the link-account code flow. */
data class LinkAccountUiState(
    val email: String,
    val codeSent: Boolean = false,
    val code: String = "",
    val phase: LinkPhase = LinkPhase.Idle,
    /** General error for the flow. */
    val error: AuthError? = null,
    /** Error tied to the entered code. */
    val codeError: AuthError? = null,
) {
    /**
     * Every phase other than Idle counts as loading, including any phase added later.
     */
    val isLoading: Boolean get() = phase != LinkPhase.Idle
}
