/*
 * Gives the service its MyMusicLibraryRepository, looked up through Koin each time it is read.
 */
package com.bribevan.androidradio.media

import com.bribevan.domain.repository.MyMusicLibraryRepository
import org.koin.core.component.get

internal val MusicLibraryService.myMusicLibraryRepository: MyMusicLibraryRepository
    get() = get()
