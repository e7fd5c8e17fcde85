/*
 * Describes a track for the UI by song, artist and an optional immutable tag list.
 */
package com.bribevan.androidradio.ui.model

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList

@Immutable
interface Track {
    val song: String
    val artist: String
    val artistTags: ImmutableList<String>?
}
