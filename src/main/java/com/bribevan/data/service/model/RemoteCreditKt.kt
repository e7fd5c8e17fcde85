@file:JvmName("RemoteCreditKt")

package com.bribevan.data.service.model

import com.bribevan.domain.model.Credit

/**
 * Arguments are positional, so this relies on Credit taking role first, then name.
 */
fun RemoteCredit.toDomain() = Credit(
    role,
    name
)
