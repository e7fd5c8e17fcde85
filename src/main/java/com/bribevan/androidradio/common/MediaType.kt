/*
 * Enum of three media kinds, declared in order: MP3, PODCAST, VIDEO.
 */
package com.bribevan.androidradio.common

enum class MediaType {
    MP3,
    PODCAST,
    VIDEO,
}
