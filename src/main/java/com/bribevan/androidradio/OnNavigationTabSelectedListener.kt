package com.bribevan.androidradio

/**
 * Implemented by a tab's screen: the main screen calls it when the user taps the tab that is
 * already shown (the screen scrolls back to its top).
 */
interface OnNavigationTabSelectedListener {
    fun onNavigationTabSelected()
}
