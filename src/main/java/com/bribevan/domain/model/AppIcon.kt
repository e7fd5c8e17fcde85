/*
 * Holds a string alias name and an integer icon resource as a value-compared pair.
 */
package com.bribevan.domain.model

data class AppIcon(val aliasName: String, val iconRes: Int)
