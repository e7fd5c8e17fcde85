/*
 * Enumerates the load states of a share artwork image.
 */
package com.bribevan.androidradio.profile.badges.share

internal enum class ArtworkImages {
    Loading, Failed, Loaded
}
