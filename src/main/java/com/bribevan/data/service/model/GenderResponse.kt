/*
 * Serializable pair of a gender string and an integer value.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class GenderResponse(
    val gender: String,
    val value: Int
)
