/*
 * Builds and splits string media IDs, where path nodes are joined by '/' and a final leaf is
 * attached with '|'. appendLeaf adds that leaf, and extractLastChildId and extractParentMediaId
 * split it back off.
 */
package com.bribevan.androidradio.media.library.tree

object MediaContentLibraryTree {

    private const val LEAF_SEPARATOR = '|'

    private const val NODE_SEPARATOR = '/'

    private const val VIDEO = "__VIDEO_ID__"

    /**
     * For "abc" this gives "__VIDEO_ID__/abc", which isVideo recognizes by its prefix.
     */
    fun buildMediaIdForVideo(videoId: String): String =
        "$VIDEO$NODE_SEPARATOR$videoId"

    fun isVideo(mediaId: String) =
        mediaId.startsWith(VIDEO)

    fun isVideoPlaylist(mediaId: String) =
        mediaId.startsWith("__VIDEO_PLAYLIST_ID__")

    fun isMyMusicVideos(mediaId: String) =
        mediaId.startsWith("__SECTION_MY_MUSIC__${NODE_SEPARATOR}__MY_MUSIC_SECTION_VIDEOS__")

    /**
     * '|' is checked before '/', so "A/B|c" gives "c" and "A/B" gives "B"; an ID with neither
     * separator is returned whole.
     */
    fun extractLastChildId(mediaId: String) = if (mediaId.contains(LEAF_SEPARATOR)) {
        extractLeafId(mediaId)
    } else if (mediaId.contains(NODE_SEPARATOR)) {
        mediaId.split(NODE_SEPARATOR).last()
    } else {
        mediaId
    }

    /**
     * Keeps the part before the first '|', so "A/B|c" gives "A/B"; an ID without '|' is returned
     * unchanged.
     */
    fun extractParentMediaId(mediaId: String) =
        mediaId.split(LEAF_SEPARATOR)[0]

    private fun extractLeafId(mediaId: String): String =
        if (mediaId.contains(LEAF_SEPARATOR)) {
            mediaId.split(LEAF_SEPARATOR).last()
        } else {
            mediaId
        }

    fun appendLeaf(parentMediaId: String, childId: String) =
        "$parentMediaId$LEAF_SEPARATOR$childId"
}
