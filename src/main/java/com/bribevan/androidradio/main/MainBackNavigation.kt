package com.bribevan.androidradio.main

/**
 * Resolves the back behavior for the main activity shell.
 *
 * - While there are entries on the back stack, pop the top one.
 * - While Home is already shown, pressing back closes the app.
 * - Otherwise, return to the Home tab.
 */
internal fun resolveMainBackNavigationAction(
    backStackEntryCount: Int,
    isHomeFragmentAttached: Boolean,
): MainBackNavigationAction {
    return when {
        // Checked first, so back still pops while Home is attached.
        backStackEntryCount > 0 -> MainBackNavigationAction.PopBackStack
        // Reached only when the back stack is empty.
        isHomeFragmentAttached -> MainBackNavigationAction.CloseApp
        else -> MainBackNavigationAction.SelectHomeTab
    }
}
