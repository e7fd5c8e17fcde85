/*
 * Gives the service its NetworkRepository, looked up through Koin on every read.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.common.NetworkRepository
import org.koin.core.component.get

internal val MusicLibraryService.networkRepository: NetworkRepository
    get() = get()
