/*
 * Runs 16-bit PCM through the six-band equalizer and then the look-ahead limiter inside
 * ExoPlayer's audio chain, or copies it unchanged when disabled. applySettings publishes an
 * immutable snapshot through an atomic reference from any thread, and queueInput takes the newest
 * one before each buffer. onConfigure builds a filter and limiter sized to the stream and seeds
 * them with the last applied gains, onFlush clears their history, and onReset drops them.
 */
package com.bribevan.androidradio.media.library.audio

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.audio.BaseAudioProcessor
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

class EqualizerAudioProcessor : BaseAudioProcessor() {

    private class Snapshot(val enabled: Boolean, val gainsDb: DoubleArray)

    private val pendingSnapshot = AtomicReference<Snapshot?>(null)

    private var enabled = false
    /**
     * Last gains taken from a snapshot. onConfigure hands them to each new equalizer, whose bands
     * then ramp to them from 0 dB.
     */
    private var appliedGainsDb = DoubleArray(SixBandEqualizer.BAND_COUNT)
    private var equalizer: SixBandEqualizer? = null
    private var limiter: LookaheadLimiter? = null
    private var floatSamples = FloatArray(0)

    /**
     * Callable from any thread. The copy keeps later edits to the caller's array out of the audio
     * path, and a newer call replaces a snapshot not yet consumed.
     */
    fun applySettings(enabled: Boolean, gainsDb: DoubleArray) {
        pendingSnapshot.set(Snapshot(enabled, gainsDb.copyOf()))
    }

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        // For any other encoding, the equalizer and limiter are dropped and NOT_SET is returned,
        // so the processor stays inactive for this format.
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val sinks = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(sinks, destination, priority, "EqualizerAudioProcessor")
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    sinks,
                    destination,
                    priority,
                    "EqualizerAudioProcessor",
                    "Equalizer bypassed, unsupported encoding: ${inputAudioFormat.encoding}",
                    null,
                )
            }
            equalizer = null
            limiter = null
            return AudioProcessor.AudioFormat.NOT_SET
        }
        equalizer = SixBandEqualizer(inputAudioFormat.sampleRate.toDouble(), inputAudioFormat.channelCount).apply {
            setTargetGains(appliedGainsDb)
        }
        limiter = LookaheadLimiter(inputAudioFormat.sampleRate.toDouble(), inputAudioFormat.channelCount)
        return inputAudioFormat
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        consumePendingSnapshot()
        val byteCount = inputBuffer.remaining()
        if (byteCount == 0) return

        if (!enabled) {
            // put drains the input buffer itself, so the position needs no manual advance on this
            // path.
            replaceOutputBuffer(byteCount).put(inputBuffer).flip()
            return
        }

        val eq = checkNotNull(equalizer)
        val lim = checkNotNull(limiter)
        val sampleCount = byteCount / BYTES_PER_SAMPLE
        // The scratch array only grows, so steady buffer sizes allocate once.
        if (floatSamples.size < sampleCount) floatSamples = FloatArray(sampleCount)

        // The view starts at the input's current position, and absolute gets leave that position
        // untouched, so it is advanced by hand at the end.
        val shortView = inputBuffer.asShortBuffer()
        for (i in 0 until sampleCount) {
            floatSamples[i] = shortView.get(i) / PCM_16_BIT_SCALE
        }
        // Example: 4096 bytes of stereo give 2048 samples and 1024 frames.
        val frameCount = sampleCount / inputAudioFormat.channelCount
        eq.process(floatSamples, frameCount)
        lim.process(floatSamples, frameCount)

        val outputBuffer = replaceOutputBuffer(byteCount)
        for (i in 0 until sampleCount) {
            // Scaling back then clamping: 1.2 becomes 39321 and clamps to 32767, while -1.0 maps
            // exactly to -32768.
            val scaled = (floatSamples[i] * PCM_16_BIT_SCALE).toInt().coerceIn(PCM_16_BIT_MIN, PCM_16_BIT_MAX)
            outputBuffer.putShort(scaled.toShort())
        }
        outputBuffer.flip()
        inputBuffer.position(inputBuffer.position() + byteCount)
    }

    private fun consumePendingSnapshot() {
        val snapshot = pendingSnapshot.getAndSet(null) ?: return
        // Filter and limiter history is cleared only when the enabled state flips, so audio from
        // before the switch does not bleed into the next processed buffer.
        if (snapshot.enabled != enabled) {
            equalizer?.reset()
            limiter?.reset()
        }
        enabled = snapshot.enabled
        appliedGainsDb = snapshot.gainsDb
        equalizer?.setTargetGains(snapshot.gainsDb)
    }

    override fun onFlush() {
        equalizer?.reset()
        limiter?.reset()
    }

    override fun onReset() {
        equalizer = null
        limiter = null
        floatSamples = FloatArray(0)
    }

    private companion object {
        const val BYTES_PER_SAMPLE = 2
        const val PCM_16_BIT_MAX = 32767
        const val PCM_16_BIT_MIN = -32768
        const val PCM_16_BIT_SCALE = 32768f
    }
}

private const val TAG = "EqualizerAudioProcessor"
