/*
 * Kinds of playing media an audio ad can be requested for.
 */
package com.bribevan.domain.usecase

enum class AudioAdForPlayingMediaType {
    Podcast,
    Mp3,
}
