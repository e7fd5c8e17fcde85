/*
 * A fragment factory that maps two old fragment class names onto the current playlist details
 * fragment, so those names still produce a working fragment when a fragment is instantiated by
 * class name.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Resolves legacy playlist details fragment class names to [PlaylistDetailsFragment].
 */
class PlaylistDetailsCompatFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // The names are compared as plain strings, so the legacy classes are never loaded through
        // classLoader.
        if (
            className == LEGACY_MY_PLAYLIST_DETAILS_FRAGMENT ||
            className == LEGACY_MP3_PLAYLIST_DETAILS_FRAGMENT
        ) {
            return PlaylistDetailsFragment()
        }

        // Any other name takes the default path: load the class by name and call its no-argument
        // constructor.
        return super.instantiate(classLoader, className)
    }

    private companion object {
        const val LEGACY_MY_PLAYLIST_DETAILS_FRAGMENT =
            "com.bribevan.androidradio.mymusic.playlist.details.MyPlaylistDetailsFragment"
        const val LEGACY_MP3_PLAYLIST_DETAILS_FRAGMENT =
            "com.bribevan.androidradio.ui.screens.mp3playlist.MP3PlaylistDetailsFragment"
    }
}
