package com.bribevan.domain.model

sealed interface AppleSignInCallback {
    /**
     * Nullable because an Error may arrive without state, while Success always carries one.
     */
    val state: String?

    data class Success(val code: String, override val state: String) : AppleSignInCallback

    data class Error(val kind: Kind, override val state: String?) : AppleSignInCallback

    enum class Kind { Canceled, Expired, Failed }
}
