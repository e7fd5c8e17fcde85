package com.bribevan.androidradio.profile.badges.share

/**
 * Private to this file, so other files cannot reference these three values.
 */
private enum class ArtworkImages {
    Loading, Failed, Loaded
}
