/*
 * Builds FFmpeg command strings for flipping, thumbnailing, muxing audio, offsetting audio and
 * watermarking. Of these, only applyWatermark runs a command itself.
 */
package com.bribevan.androidradio.dubsmash

import com.bribevan.androidradio.ffmpeg.FFmpeg
import java.io.File

/**
 * Places the logo 25 px from the left, raised above the bottom edge. For main_h 1280 and overlay_h
 * 95, y = 1280 − 95 − 32 − 140 = 1013.
 */
private const val OVERLAY_CMD = "overlay=x=25:y=main_h-overlay_h-(main_h/40)-140"
/**
 * Scales input 1 (the logo) relative to input 0 (the video): width is half the video width, and
 * height is 95/360 of that width. For example, a 720-wide video gives a 360×95 logo. The labelled
 * outputs feed straight into OVERLAY_CMD.
 */
private const val SCALE_LOGO_CMD = "[1][0]scale2ref=w=iw/2:h=(95/360)*ow[wm][video];[video][wm]"

fun getFlipVideoCmd(originalVideoFilePath: String, outputFlippedVideoPath: String): String {
    return "-i $originalVideoFilePath -vf vflip -c:v libx264 -preset superfast -b:v 2400k -b:a 96k -c:a aac $outputFlippedVideoPath"
}

fun getThumbnailCmd(inputFilePath: String, outputFilePath: String, videoLengthMs: Long): String {
    // Takes a single frame from the midpoint. For example, an 8000 ms video gives -ss 4000ms.
    return "-ss ${videoLengthMs / 2}ms -i $inputFilePath -frames:v 1 $outputFilePath"
}

fun getAudioAndVideoCmd(
    videoFilePath: String,
    seekPosAudioMs: Long,
    durationMs: Long,
    audioFilePath: String,
    outputFilePath: String
): String {
    // The -ss and -t options sit before the second -i, so they trim only the audio input. Streams
    // are copied without re-encoding, and -shortest ends at the shorter stream.
    return "-i $videoFilePath -ss ${seekPosAudioMs}ms -t ${durationMs}ms -i $audioFilePath -c copy -shortest $outputFilePath"
}

fun getOffsetCmd(
    inputFilePath: String,
    offsetDurationMs: Long,
    outputFilePath: String
): String {
    // Reads the same file twice and shifts the second copy by the offset. Video is mapped from the
    // first copy and audio from the shifted one, so an offset of 300 delays the audio by 300 ms.
    return "-i $inputFilePath -itsoffset ${offsetDurationMs}ms -i $inputFilePath -c:a copy -c:v copy -map 0:v:0 -map 1:a:0 $outputFilePath"
}

private fun getAddWaterMarkCmd(
    videoPath: String,
    waterMarkPath: String,
    outputPath: String,
    fontPath: String,
    watermarkText: String
): String {
    return "-i $videoPath -i $waterMarkPath -filter_complex '$SCALE_LOGO_CMD$OVERLAY_CMD,drawtext=x=100:y=main_h-th-150:text=$watermarkText:fontfile=$fontPath:fontcolor=white:fontsize=h/40' -c:v libx264 -preset superfast -b:v 2400k -b:a 96k -c:a aac $outputPath"
}

fun applyWatermark(
    originalVideoPath: String,
    watermarkImgPath: String,
    fontFilePath: String,
    outputFilePath: String,
    watermarkText: String
): File? {
    val cmd =
        getAddWaterMarkCmd(originalVideoPath, watermarkImgPath, outputFilePath, fontFilePath, watermarkText)
    // Returns the output file only when FFmpeg reports success, and null otherwise.
    return if (FFmpeg.execute(cmd)) {
        File(outputFilePath)
    } else {
        null
    }
}
