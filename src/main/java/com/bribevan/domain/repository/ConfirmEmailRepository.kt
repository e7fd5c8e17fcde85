package com.bribevan.domain.repository

import com.bribevan.domain.model.ConfirmEmailResult

/**
 * The outcome comes back as a ConfirmEmailResult value, so callers branch on the returned result.
 */
interface ConfirmEmailRepository {
    /**
     * Asks backend to send a confirmation to the user email.
     * @return Result of the confirmation request.
     */
    suspend fun confirm(email: String): ConfirmEmailResult
}
