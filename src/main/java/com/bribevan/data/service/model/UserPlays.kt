/*
 * Wraps a list of UserPlay records so they serialize under a single items field.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPlays(
    val items: List<UserPlay>
)
