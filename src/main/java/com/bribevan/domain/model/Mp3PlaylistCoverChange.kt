package com.bribevan.domain.model

import android.net.Uri

/** What an edit does to a playlist's cover: keep it, replace it with a picked image, or remove it. */
sealed interface Mp3PlaylistCoverChange {
    data object None : Mp3PlaylistCoverChange
    data class Replace(val uri: Uri) : Mp3PlaylistCoverChange
    data object Remove : Mp3PlaylistCoverChange
}
