/*
 * Binds to the music service while the composable is in composition, keyed on the context. The
 * binder's player is exposed as Compose state, so callers recompose when it arrives or goes away.
 * The ServiceConnection writes that state from its callbacks. onDispose unbinds the same
 * connection object and clears the player, so a new context unbinds the old connection and binds
 * with a fresh one.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.bribevan.androidradio.media.MusicLibraryService
import com.google.android.exoplayer2.Player

/**
 * Binds to [MusicLibraryService] through its local-bind action while in composition and returns the
 * service's (skip-limit-gated) player, or null until the service is connected.
 */
@Composable
fun rememberBoundPlayer(context: Context): Player? {
    // remember keeps the state across recompositions. It starts null because bindService connects
    // asynchronously.
    var player by remember { mutableStateOf<Player?>(null) }
    DisposableEffect(context) {
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // A binder of any other type gives null here, not a cast exception.
                player = (service as? MusicLibraryService.LocalBinder)?.player
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Android calls this when the service's process is lost. The binding stays
                // registered, and onServiceConnected runs again if the service comes back.
                player = null
            }
        }
        val intent = Intent(context, MusicLibraryService::class.java)
            .setAction("com.bribevan.androidradio.action.LOCAL_BIND")
        // BIND_AUTO_CREATE starts the service if it is not already running.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        onDispose {
            // unbindService must get the same connection instance that was passed to bindService.
            context.unbindService(connection)
            player = null
        }
    }
    return player
}
