package com.bribevan.androidradio.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ParceledListSlice
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.ParcelableListBinder
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.Process
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.RepeatMode
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Sets repeat to one through the connection, as Now Playing's repeat button does (off, all, one). The host's audio
 * track takes a song's bytes at once, so a song ends as soon as it has loaded: with it, the played song stays current.
 */
fun MusicServiceConnection.repeatOne() {
    for (mode in listOf(RepeatMode.All, RepeatMode.One)) {
        toggleRepeatMode()
        idleUntil { repeatMode.value == mode }
    }
}

/** The playback service that [connectBrowsing] made for the running test; [disconnectBrowsing] ends it. */
private var running: ServiceController<MusicLibraryService>? = null

/**
 * Binds the app's MusicServiceConnection (in Koin) to the app's own MusicLibraryService, which the host does
 * not bind by itself (Robolectric hands a bind a null binder), for browsing and the player's local bind, and
 * carries the session's traffic between them (see [relaySession]). Returns the service.
 */
fun connectBrowsing(): MusicLibraryService {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val controller = Robolectric.buildService(MusicLibraryService::class.java).create().also { running = it }
    val service = controller.get()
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
    relaySession(service, connection)
    return service
}

/**
 * Destroys the service [connectBrowsing] made, as the system does once nothing binds it: its player, its
 * playback thread and its session stop, so none of them outlives the test that played.
 */
fun disconnectBrowsing() {
    running?.destroy()
    running = null
}

/**
 * The host has no media-session system service: what the service's session publishes (metadata, queue,
 * playback state, events) does not reach the app's controller, and the controller's transport controls and
 * custom actions do not reach the session. This carries both ways, as the system service does.
 */
private fun relaySession(service: MusicLibraryService, connection: MusicServiceConnection) {
    val session = service.mediaSession.mediaSession as MediaSession
    // The app's controller, and the session's own (the session connector reads the queue through it).
    val controllers = listOf(connection.field("mediaController") as MediaControllerCompat, service.mediaSession.controller)
        .map { it.mediaController as MediaController }
    val shadows = controllers.map { shadowOf(it) }
    val heard = { tell: (MediaController.Callback) -> Unit -> shadows.forEach { it.callbacks.forEach(tell) } }
    var queue = emptyList<MediaSession.QueueItem>()

    val published = session.field("mBinder")
    session.setField("mBinder", proxy("android.media.session.ISession") { method, args ->
        when (method.name) {
            "setMetadata" -> shadows.forEach { it.executeOnMetadataChanged(args[0] as MediaMetadata?) }
            "setPlaybackState" -> shadows.forEach { it.executeOnPlaybackStateChanged(args[0] as PlaybackState?) }
            "sendEvent" -> heard { it.onSessionEvent(args[0] as String, args[1] as Bundle?) }
            "resetQueue" -> heard { it.onQueueChanged(null) }.also { queue = emptyList() }
            "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { items ->
                queue = items
                heard { it.onQueueChanged(items) }
            }
            else -> method.invoke(published, *args)
        }
    })

    // A controller's call names its package first; the session hears it with the caller's pid and uid after it.
    val callbacks = session.field("mCbStub")
    for (controller in controllers) {
        val requested = controller.field("mSessionBinder")
        controller.setField("mSessionBinder", proxy("android.media.session.ISessionController") { method, args ->
            val name = when (method.name) {
                "skipToQueueItem" -> "onSkipToTrack"
                "sendCustomAction" -> "onCustomAction"
                "sendCommand" -> "onCommand"
                else -> "on" + method.name.replaceFirstChar(Char::uppercaseChar)
            }
            val target = callbacks.javaClass.methods.firstOrNull { it.name == name && it.parameterCount == args.size + 2 }
            when {
                target != null -> target.invoke(callbacks, args[0], Binder.getCallingPid(), Process.myUid(), *args.copyOfRange(1, args.size))
                method.name == "getQueue" -> ParceledListSlice(queue)
                method.name == "getPackageName" -> service.packageName
                else -> method.invoke(requested, *args)
            }
        })
    }
    // The app's controller asks the session for its extra binder (repeat and shuffle modes travel there) as it
    // connects, before the relay stands: it asks again now that the session can hear it.
    val app = connection.field("mediaController") as MediaControllerCompat
    if (app.sessionToken.extraBinder == null) {
        val impl = app.field("mImpl")
        generateSequence(impl.javaClass) { it.superclass }.firstNotNullOf { type -> type.declaredMethods.firstOrNull { it.name == "requestExtraBinder" } }
            .apply { isAccessible = true }.invoke(impl)
        idleUntil { app.sessionToken.extraBinder != null }
    }
}

private fun proxy(type: String, handle: (Method, Array<Any?>) -> Any?): Any {
    val iface = Class.forName(type)
    return Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { _, method, args ->
        handle(method, args ?: emptyArray()).takeUnless { method.returnType == Void.TYPE }
    }
}

private fun Any.field(name: String): Any = javaClass.fieldNamed(name).get(this)

private fun Any.setField(name: String, value: Any) = javaClass.fieldNamed(name).set(this, value)

private fun Class<*>.fieldNamed(name: String): java.lang.reflect.Field =
    generateSequence(this) { it.superclass }.firstNotNullOf { type ->
        type.declaredFields.firstOrNull { it.name == name }
    }.apply { isAccessible = true }
