/*
 * Contract for reading which named alias is enabled, switching to exactly one alias, and falling
 * back to a default when none is enabled.
 */
package com.bribevan.androidradio.system.alias

interface AliasManager {
    fun getCurrentlyEnabledAlias(
        defaultAlias: String,
        aliasNames: List<String>,
    ): String
    fun enableAlias(
        newAliasName: String,
        allAliases: List<String>,
    )
    fun ensureAtLeastOneAliasEnabledOrSetDefault(
        defaultAlias: String,
        allAliases: List<String>
    )
}
