package com.bribevan.androidradio.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.media.MusicServiceConnection
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Binds the app's MusicServiceConnection (in Koin) to the app's own MusicLibraryService, which the host does
 * not bind by itself (Robolectric hands a bind a null binder), for browsing and the player's local bind.
 */
fun connectBrowsing() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val service = Robolectric.buildService(MusicLibraryService::class.java).create().get()
    val component = ComponentName(app, MusicLibraryService::class.java)
    for (bind in listOf(
        Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component),
        Intent(app, MusicLibraryService::class.java).setAction(MusicLibraryService.ACTION_LOCAL_BIND),
    )) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
    }
    val connection = MusicServiceConnection(app, component)
    GlobalContext.get().declare(connection)
    idleUntil { connection.isConnected.value }
}
