/*
 * Carries the outcome of an email confirmation: a success flag and an optional message.
 */
package com.bribevan.domain.model

data class ConfirmEmailResult(
    val success: Boolean,
    val msg: String?,
)
