package com.bribevan.domain.usecase

/** Outcome of setting or changing the account password. */
sealed interface UpdatePasswordResult {
    data object Success : UpdatePasswordResult
    data class Failed(val msg: String?) : UpdatePasswordResult
    data object MissingFields : UpdatePasswordResult
    data object NoDeviceTokenFound : UpdatePasswordResult
    data object UnexpectedResponse : UpdatePasswordResult
}
