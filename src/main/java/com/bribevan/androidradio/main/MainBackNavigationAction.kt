package com.bribevan.androidradio.main

/**
 * Describes what the main screen should do when the user presses back.
 */
internal sealed interface MainBackNavigationAction {
    data object PopBackStack : MainBackNavigationAction
    data object SelectHomeTab : MainBackNavigationAction
    /**
     * Chosen only when the back stack is empty and Home is attached.
     */
    data object CloseApp : MainBackNavigationAction
}
