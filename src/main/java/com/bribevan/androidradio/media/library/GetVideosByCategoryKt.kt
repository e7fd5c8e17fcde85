@file:JvmName("GetVideosByCategoryKt")

package com.bribevan.androidradio.media.library

const val CATEGORY_VIDEOS_TRENDING = "trending"
const val CATEGORY_VIDEOS_FEATURED = "featured"
const val CATEGORY_VIDEOS_POPULAR = "popular"

/**
 * Matching is exact and case-sensitive; any other category, including an empty one, gives
 * QueueType.NONE.
 */
internal fun getQueueType(type: String) =
    when (type) {
        CATEGORY_VIDEOS_TRENDING -> QueueType.VIDEO_TRENDING
        CATEGORY_VIDEOS_FEATURED -> QueueType.VIDEO_FEATURED
        CATEGORY_VIDEOS_POPULAR -> QueueType.VIDEO_POPULAR
        else -> QueueType.NONE
    }
