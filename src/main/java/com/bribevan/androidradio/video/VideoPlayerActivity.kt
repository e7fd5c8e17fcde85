package com.bribevan.androidradio.video

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bribevan.androidradio.UserPlayRepository
import com.bribevan.androidradio.media.MusicServiceConnection
import org.koin.android.ext.android.inject

/**
 * The older screens' entry for playing a video (extra ATTR_MEDIA_ID, a video media id): the video
 * plays in the app's player service and the app's Now Playing screen shows it.
 */
class VideoPlayerActivity : AppCompatActivity() {

    /** Set by the Dagger graph (VideoPlayerActivity_MembersInjector). */
    @JvmField
    var userPlayRepository: UserPlayRepository? = null

    private val musicServiceConnection: MusicServiceConnection by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mediaId = intent.getStringExtra(EXTRA_MEDIA_ID)
        if (mediaId != null && savedInstanceState == null) {
            musicServiceConnection.playFromMediaId(mediaId, null)
            startActivity(
                Intent(ACTION_LAUNCH_NOW_PLAYING)
                    .setClassName(this, "com.bribevan.androidradio.main.MainLauncherActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
        finish()
    }

    companion object {
        const val EXTRA_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID"
        const val ACTION_LAUNCH_NOW_PLAYING = "com.bribevan.androidradio.ACTION_LAUNCH_NOW_PLAYING"
    }
}
