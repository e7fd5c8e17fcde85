/*
 * Decodes a credit whose role and name are both required, then maps it to domain Credit.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable
import com.bribevan.domain.model.Credit

@Serializable
data class RemoteCredit(
    val role: String,
    val name: String
)

fun RemoteCredit.toDomain() = Credit(
    role,
    name
)
