/*
 * Closed set of button kinds: two with no state, and a follow button carrying whether it is
 * following and the artist.
 */
package com.bribevan.androidradio.stories.data

import com.bribevan.domain.model.FollowedArtist

sealed interface MetaDataButton {

    data object Play : MetaDataButton

    data object Add : MetaDataButton

    data class Follow(val following: Boolean, val artist: FollowedArtist) : MetaDataButton
}
