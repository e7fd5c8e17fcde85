/*
 * Thumbnail shapes; toShape picks CIRCLE only for artist and user-profile items.
 */
package com.bribevan.androidradio.media.util

enum class ReelAboutThumbnailShape {
    CIRCLE,
    ROUNDED_CORNER
}
