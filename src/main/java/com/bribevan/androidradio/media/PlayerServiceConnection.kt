package com.bribevan.androidradio.media

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * The old screens' bound connection to [MusicLibraryService] (provided by the Dagger graph): binds
 * on [bind], holds the service's binder while connected.
 */
class PlayerServiceConnection(private val context: Context) : ServiceConnection {

    var binder: IBinder? = null
        private set

    private var bound = false

    fun bind(): Boolean = context.bindService(
        Intent().setComponent(ComponentName(context, "com.bribevan.androidradio.media.MusicLibraryService")),
        this,
        Context.BIND_AUTO_CREATE
    ).also { if (it) bound = true }

    fun unbind() {
        if (bound) context.unbindService(this)
        bound = false
        binder = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        binder = service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
    }
}
