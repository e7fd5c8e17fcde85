/*
 * Carries the email address sent as a serializable forgot-password request body.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequestBody(val email: String)
