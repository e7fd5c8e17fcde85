/*
 * execute returns false for every command, and cancel performs no action.
 */
package com.bribevan.androidradio.ffmpeg

object FFmpeg {

    fun execute(cmd: String): Boolean {
        return false
    }

    fun cancel() {
    }
}
