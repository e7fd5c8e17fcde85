package com.bribevan.androidradio.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.library.GetAlbum
import com.bribevan.androidradio.media.library.GetFeaturedVideoPlaylist
import com.bribevan.androidradio.media.library.GetMp3PlaylistsForCategory
import com.bribevan.androidradio.media.util.extractId
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Answers the app's browsing with the use cases the app's BrowseTree calls for these media ids, as
 * MusicLibraryService does. (That service does not start under test yet: PlaybackRestrictionsRepository
 * has no implementation; nor does BrowseTree resolve: LibraryRepository has none.)
 */
class BrowseService : MediaBrowserServiceCompat() {
    override fun onCreate() {
        super.onCreate()
        sessionToken = MediaSessionCompat(this, "browse").sessionToken
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("__ROOT__", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.detach()
        val koin = GlobalContext.get()
        val id = extractId(parentId)
        Thread {
            val items = runCatching {
                runBlocking {
                    when {
                        parentId.startsWith("__MP3_PLAYLIST_CATEGORY_ID__") -> koin.get<GetMp3PlaylistsForCategory>()(id)
                        parentId.startsWith("__ALBUM_ID__") -> koin.get<GetAlbum>()(id)
                        parentId.startsWith("__VIDEO_PLAYLIST_ID__") -> koin.get<GetFeaturedVideoPlaylist>()(id)
                        else -> null
                    }
                }
            }.onFailure { it.printStackTrace() }.getOrNull()?.toMutableList()
            Handler(Looper.getMainLooper()).post { result.sendResult(items) }
        }.start()
    }
}

/** Binds the app's MusicServiceConnection (in Koin) to a BrowseService. */
fun connectBrowsing() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val service = Robolectric.buildService(BrowseService::class.java).create().get()
    val component = ComponentName(app, BrowseService::class.java)
    val bind = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
    val connection = MusicServiceConnection(app, component)
    GlobalContext.get().declare(connection)
    idleUntil { connection.isConnected.value }
}
