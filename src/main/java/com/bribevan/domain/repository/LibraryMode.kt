package com.bribevan.domain.repository

/**
 * This class is sealed, so when-expressions over a mode must cover both Home and Special.
 */
sealed class LibraryMode {
    /** Normal home-screen library. */
    data object Home : LibraryMode()

    /** A named special mode from the library config. */
    data class Special(val type: String) : LibraryMode()
}
