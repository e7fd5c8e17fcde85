package com.bribevan.androidradio.main

import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.media.MusicServiceConnection

/**
 * The screens' handle on the media service: what they may ask of playback as a whole.
 */
class MediaLibraryViewModel(
    private val musicServiceConnection: MusicServiceConnection,
) : ViewModel() {
    fun stopPlayback() {
        musicServiceConnection.stopPlayback()
    }
}
