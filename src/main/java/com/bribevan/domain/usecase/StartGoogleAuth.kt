/*
 * Starts a Google sign-in by delegating straight to the repository and returning its result
 * unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.GoogleAuthStartResult
import com.bribevan.domain.repository.GoogleAuthRepository

class StartGoogleAuth(
    private val repository: GoogleAuthRepository,
) {
    suspend operator fun invoke(): GoogleAuthStartResult {
        return repository.startAuth()
    }
}
