/*
 * Builds one ExoPlayer for the chosen stream in onCreate and hands it to the Compose LiveTvScreen.
 * Lifecycle callbacks then drive it: playWhenReady is switched on in onStart and off in onStop,
 * and the player is released in onDestroy. The player field is the only state these callbacks
 * share. It stays null when no stream was found. The full-screen callbacks only change the
 * requested orientation.
 */
package com.bribevan.androidradio.livetv

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import com.bribevan.androidradio.R
import com.bribevan.androidradio.livetv.ui.LiveTvScreen
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.google.android.exoplayer2.ExoPlayer
import org.koin.android.ext.android.inject

/**
 * Plays the live TV channel: the stream named by the intent's data, else the one the app
 * configuration gives (config.tv). Rotating, or the full-screen button, switches to the
 * full-screen player; the player pauses while the screen is stopped.
 */
class LiveTVActivity : AppCompatActivity() {
    /**
     * This is public and injected lazily. It is first read in onCreate.
     */
    val preferenceSettingsManager: PreferenceSettingsManager by inject()

    /**
     * Set only once a stream exists. The lifecycle callbacks use safe calls because it may be
     * null.
     */
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A URI in the intent data takes priority. An empty configured URL counts as no stream.
        val stream = intent.data ?: preferenceSettingsManager.liveTvUrl.takeIf { it.isNotEmpty() }?.toUri()
        if (stream == null) {
            // Returning here skips building a player, so the player stays null for onStart, onStop
            // and onDestroy.
            finish()
            return
        }
        // prepare() starts buffering. With playWhenReady set, playback begins as soon as enough
        // data has loaded.
        val exoPlayer = ExoPlayer.Builder(this).build().apply {
            setMediaSource(createDataSourceFactory().getMediaSource(stream))
            prepare()
            playWhenReady = true
        }
        player = exoPlayer
        // An empty configured title falls back to the watch_now string.
        val title = preferenceSettingsManager.liveTvTitle.ifEmpty { getString(R.string.watch_now) }
        setContent {
            RJAppTheme {
                LiveTvScreen(
                    modifier = Modifier.fillMaxSize(),
                    title = title,
                    player = exoPlayer,
                    isCasting = false,
                    isInPipMode = false,
                    onClose = ::finish,
                    onEnterFullscreen = { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE },
                    onExitFullscreen = { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT },
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // On first launch this follows onCreate, where playWhenReady is already true. After a stop
        // it resumes playback.
        player?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        // This pauses without releasing, so the stream can resume on the next start.
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the decoders. Clearing the field afterwards keeps the released player
        // from being used again.
        player?.release()
        player = null
    }

    companion object {
        /**
         * The intent carries no data, so onCreate falls back to the configured stream.
         */
        fun getIntent(context: Context): Intent = Intent(context, LiveTVActivity::class.java)
    }
}
