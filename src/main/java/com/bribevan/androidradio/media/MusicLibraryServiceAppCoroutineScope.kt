/*
 * Gives the service its AppCoroutineScope, looked up through Koin on every read.
 */
package com.bribevan.androidradio.media

import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.core.component.get

internal val MusicLibraryService.appCoroutineScope: AppCoroutineScope
    get() = get()
