/*
 * Holds a gender name paired with its integer value.
 */
package com.bribevan.domain.model

data class CachedGender(val name: String, val value: Int)
