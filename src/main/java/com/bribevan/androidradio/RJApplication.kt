package com.bribevan.androidradio

import android.app.Application
import com.bribevan.androidradio.injection.defaultDispatcherModule
import com.bribevan.androidradio.injection.ioDispatcherModule
import com.bribevan.androidradio.injection.mainDispatcherModule
import com.bribevan.androidradio.injection.startKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * The application: starts Koin with every module of the app.
 */
class RJApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@RJApplication)
            modules(koinModules())
        }
    }

    /** Every Koin module of the app, in one list. */
    private fun koinModules(): List<Module> = listOf(
        startKoinModule,
        ioDispatcherModule,
        mainDispatcherModule,
        defaultDispatcherModule,
    )
}
