/*
 * Wraps a Media3 MediaItem as a node of the media library and builds nodes from an id, an optional
 * uri, an optional mime type and metadata.
 */
package com.bribevan.androidradio.media.library.common

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull

class RJMediaTreeNode(
    val mediaItem: MediaItem
) {

    val mediaId: String
        get() = mediaItem.mediaId

    /**
     * Creates a new RJMediaMetadata on every access, which reads the item's current metadata.
     */
    val metadata: RJMediaMetadata
        get() = RJMediaMetadata(mediaItem.mediaMetadata)

    companion object {
        fun buildNode(
            mediaId: String,
            mediaUri: Uri? = null,
            mimeType: String? = null,
            mediaMetadata: MediaMetadata,
        ): RJMediaTreeNode {
            val itemBuilder =
                MediaItem.Builder()
                    .setMediaId(mediaId)
                    .setUri(mediaUri)
                    .setMediaMetadata(mediaMetadata)

            // Fall back to the mime type derived from the uri
            val type = mimeType ?: mediaUri?.mimeTypeOrNull()

            // A mime type is set only together with a uri, so a type passed without a uri is
            // dropped.
            if (type != null && mediaUri != null) {
                itemBuilder.setMimeType(type)
            }

            val item = itemBuilder.build()

            return RJMediaTreeNode(item)
        }
    }

}
