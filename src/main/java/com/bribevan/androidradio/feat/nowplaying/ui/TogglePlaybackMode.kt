/*
 * Names three playback modes: Video, Audio and Unsupported, compared by identity.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

enum class TogglePlaybackMode { Video, Audio, Unsupported }
