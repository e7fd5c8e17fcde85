/*
 * Serializable request body holding one sid string, encoded by kotlinx.serialization under the key
 * sid.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class OpenShareLinkRequest(
    val sid: String
)
