package com.bribevan.androidradio.splash

/** UI state of the launcher screen while the app resolves the initial flow. */
sealed interface LauncherState {
    /** Session resume is still in progress. */
    data object Loading : LauncherState

    /** Navigate into the main UI. */
    data object NavigateToMain : LauncherState

    /** Show the landing page. */
    data object ShowLandingPage : LauncherState
}
