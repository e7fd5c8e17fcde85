/*
 * Describes a navigation target; it has no deep links and buildRoute returns the bare route unless
 * overridden.
 */
package com.bribevan.core.navigation

interface Destination {
    val route: String
    val deepLinks: List<String>
        get() = emptyList()
    fun buildRoute(): String = route
}
