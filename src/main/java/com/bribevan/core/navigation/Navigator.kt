/*
 * A single entry point that accepts any NavCommand, whatever its destination type.
 */
package com.bribevan.core.navigation

interface Navigator {
    fun navigate(cmd: NavCommand<*>)
}
