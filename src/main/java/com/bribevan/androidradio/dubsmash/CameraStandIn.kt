package com.bribevan.androidradio.dubsmash

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A plain stand-in for the device camera of the lip-sync recording screen: a camera is a device, so no frames are
 * captured. A "recording" lasts as long as the record button is held and leaves a clip file of that length (silent
 * 8 kHz mono WAV, no picture) with a solid placeholder thumbnail, so the rest of the flow (preview, save, upload) runs.
 */
class CameraStandIn(private val dir: File) {
    private var startedAtMs = -1L

    val isRecording: Boolean get() = startedAtMs >= 0

    fun startRecording(atMs: Long) {
        startedAtMs = atMs
    }

    /** Ends the recording at [atMs]; the clip and its thumbnail, or null when nothing was recorded or written. */
    fun stopRecording(atMs: Long): Pair<File, File>? {
        val lengthMs = atMs - startedAtMs
        startedAtMs = -1L
        if (lengthMs <= 0) return null
        val name = "dubsmash_${System.currentTimeMillis()}"
        val video = File(dir, "$name.wav")
        val thumbnail = File(dir, "$name.png")
        return try {
            dir.mkdirs()
            video.writeBytes(silentWav(lengthMs))
            thumbnail.outputStream().use {
                Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            video to thumbnail
        } catch (e: IOException) {
            video.delete()
            thumbnail.delete()
            null
        }
    }

    private fun silentWav(lengthMs: Long): ByteArray {
        val samples = (SAMPLE_RATE * lengthMs / 1000).toInt()
        return ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
            put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort(2).putShort(16)
            put("data".toByteArray()).putInt(samples * 2)
        }.array()
    }

    private companion object {
        const val SAMPLE_RATE = 8000
    }
}
