/*
 * A header is either media with a title, an optional subtitle and a thumbnail, or a profile whose
 * title may be absent.
 */
package com.bribevan.androidradio.common.view

import android.net.Uri

sealed interface MediaMoreHeader {
    data class Media(
        val title: String,
        val subtitle: String?,
        val thumbnail: Uri?,
    ) : MediaMoreHeader

    data class Profile(
        val title: String?,
        val thumbnail: Uri?,
    ) : MediaMoreHeader
}
