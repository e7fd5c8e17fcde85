/*
 * Wraps a list of UserPlaySkip records so they serialize under a single items field.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPlaySkips(
    val items: List<UserPlaySkip>
)
