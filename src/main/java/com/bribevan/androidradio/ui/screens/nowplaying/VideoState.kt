/*
 * Enumerates three states: loading, ready, or failed.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

enum class VideoState {
    LOADING,
    READY,
    FAILED
}
