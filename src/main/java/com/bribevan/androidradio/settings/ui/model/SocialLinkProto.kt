/*
 * Serializable mirror of SocialLink, mapped both ways field by field.
 */
package com.bribevan.androidradio.settings.ui.model

import kotlinx.serialization.Serializable
import com.bribevan.domain.model.SocialLink

/**
 * kotlinx.serialization generates the serializer.
 */
@Serializable
data class SocialLinkProto(
    val title: String,
    val link: String,
)

fun SocialLinkProto.toDomain() = SocialLink(title, link)

fun SocialLink.toProto() = SocialLinkProto(title, link)
