package com.bribevan.androidradio.dagger

import javax.inject.Qualifier

/** The application-wide coroutine scope. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope

/** Dispatchers.Main. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher

/** Dispatchers.Default. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher

/** Dispatchers.IO. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IODispatcher
