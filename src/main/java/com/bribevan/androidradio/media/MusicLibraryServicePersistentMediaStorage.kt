/*
 * Gives the service its PersistentMediaStorage, looked up through Koin on every read.
 */
package com.bribevan.androidradio.media

import org.koin.core.component.get

internal val MusicLibraryService.persistentMediaStorage:
    com.bribevan.androidradio.media.PersistentMediaStorage
    get() = get()
