/*
 * Passes an email to the login repository to request a login code and returns its result
 * unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.SuccessOrErrorResult

class RequestLoginCode(
    private val loginRepository: LoginRepository,
) {
    suspend operator fun invoke(email: String): SuccessOrErrorResult {
        return loginRepository.requestLoginCode(email)
    }
}
