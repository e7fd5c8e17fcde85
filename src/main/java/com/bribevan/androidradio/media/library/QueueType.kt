/*
 * Integer codes for where a queue came from. The values do not follow declaration order, since
 * MAKE_MIX is 10.
 */
package com.bribevan.androidradio.media.library

object QueueType {
    const val NONE = 0
    const val MP3_TRENDING = 1
    const val MP3_FEATURED = 2
    const val MP3_POPULAR = 3
    const val MAKE_MIX = 10
    const val VIDEO_TRENDING = 5
    const val VIDEO_FEATURED = 6
    const val VIDEO_POPULAR = 7
    const val PODCAST_TRENDING = 8
    const val PODCAST_FEATURED = 9
}
