/*
 * Defines the cache directory name and a 256 MiB size limit (256 × 1024 × 1024 = 268,435,456
 * bytes).
 */
package com.bribevan.androidradio.ui.screens.nowplaying

internal const val CACHE_DIR_NAME = "cached_background_video"
internal const val MAX_CACHE_SIZE = 256L * 1024 * 1024
