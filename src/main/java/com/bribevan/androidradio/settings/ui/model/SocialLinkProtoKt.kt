@file:JvmName("SocialLinkProtoKt")

package com.bribevan.androidradio.settings.ui.model

import com.bribevan.domain.model.SocialLink

/**
 * Arguments are positional and must follow SocialLink's parameter order: title, then link.
 */
fun SocialLinkProto.toDomain() = SocialLink(title, link)

fun SocialLink.toProto() = SocialLinkProto(title, link)
