/*
 * Pairs an integer value with a name; data class equality and hashing compare both fields.
 */
package com.bribevan.domain.model

data class Gender(val value: Int, val name: String)
