package com.bribevan.androidradio.reel

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/**
 * A view that can display a video feed in an [AspectRatioFrameLayout]
 */
internal class ReelPreviewSurface(context: Context) : FrameLayout(context), TextureView.SurfaceTextureListener {

    // The Player used to output video feed to the TextureView
    private var player: Player? = null

    // Surface used by the player
    private var surface: Surface? = null

    private val frame: AspectRatioFrameLayout = AspectRatioFrameLayout(context).apply {
        // ZOOM fills the frame, cropping video edges that do not match the ratio.
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
    private val textureView: TextureView = TextureView(context).apply {
        surfaceTextureListener = this@ReelPreviewSurface
    }

    init {
        frame.addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /**
     * Attach a Video Player to this view, this will be used to output video feed onto [textureView]
     */
    fun attach(player: Player) {
        // Re-attaching the same player does nothing; if no surface exists yet, binding happens in
        // onSurfaceTextureAvailable.
        if (this.player != player) {
            this.player = player
            surface?.also {
                previewHandler.post { player.setVideoSurface(it) }
            }
        }
    }

    /**
     * Change [AspectRatioFrameLayout] aspect ratio
     */
    fun setAspectRatio(ratio: Float) {
        // For a 1080x1920 portrait clip the ratio is 1080/1920 = 0.5625.
        frame.setAspectRatio(ratio)
    }

    /**
     * Apply a video [surface] to the [player] to be able to output video feed via [TextureView]
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val videoSurface = Surface(surface)
        this.surface = videoSurface
        player?.also {
            previewHandler.post { it.setVideoSurface(videoSurface) }
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Release [surface] safely from [player] via the preview handler
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Snapshot surface and player before clearing, so the posted release targets this surface
        // even if a new one becomes available before it runs.
        val currentSurface = this.surface
        val currentPlayer = player
        this.surface = null

        previewHandler.post {
            currentPlayer?.clearVideoSurface(currentSurface)
            currentSurface?.release()
            surface.release()
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself; the posted
        // block releases it instead.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
