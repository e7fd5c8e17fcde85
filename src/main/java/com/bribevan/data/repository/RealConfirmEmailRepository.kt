package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.ConfirmEmailResult
import com.bribevan.domain.repository.ConfirmEmailRepository

/**
 * Asks the server to mail a confirmation link; a failed request is an unsuccessful result with no
 * message.
 */
class RealConfirmEmailRepository(
    private val service: BribeVanAPI,
) : ConfirmEmailRepository {
    override suspend fun confirm(email: String): ConfirmEmailResult =
        when (val result = service.userConfirmedEmail(email)) {
            is NetworkResult.Success -> ConfirmEmailResult(result.data.success, result.data.msg)
            is NetworkResult.Failure -> ConfirmEmailResult(success = false, msg = null)
        }
}
