/*
 * Gives the service its SendAudioAdPlayed use case, resolved through Koin on every read.
 */
package com.bribevan.androidradio.media

import com.bribevan.domain.usecase.SendAudioAdPlayed
import org.koin.core.component.get

internal val MusicLibraryService.sendAudioAdPlayed: SendAudioAdPlayed
    get() = get()
