/*
 * Supplies ExoPlayer with an audio sink whose processor chain is built with the given equalizer
 * processor, so that shared instance receives decoded PCM before output. Float output and playback
 * parameters follow the flags the base factory passes in, and offload maps to the gapless-required
 * mode or to disabled.
 */
package com.bribevan.androidradio.media.library.audio

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink

class EqualizerRenderersFactory(
    context: Context,
    private val equalizerAudioProcessor: EqualizerAudioProcessor,
) : DefaultRenderersFactory(context) {

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
        enableOffload: Boolean,
    ): AudioSink = DefaultAudioSink.Builder(context)
        .setAudioProcessorChain(DefaultAudioSink.DefaultAudioProcessorChain(equalizerAudioProcessor))
        .setEnableFloatOutput(enableFloatOutput)
        .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
        .setOffloadMode(
            if (enableOffload) DefaultAudioSink.OFFLOAD_MODE_ENABLED_GAPLESS_REQUIRED
            else DefaultAudioSink.OFFLOAD_MODE_DISABLED,
        )
        .build()
}
