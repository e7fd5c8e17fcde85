/*
 * Serializable button type with an optional link defaulting to null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class ButtonLink(val type: String, val link: String? = null)
