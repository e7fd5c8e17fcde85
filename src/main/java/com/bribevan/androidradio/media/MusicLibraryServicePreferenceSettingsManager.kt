/*
 * Gives the service its PreferenceSettingsManager, looked up through Koin each time the property
 * is read.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import org.koin.core.component.get

internal val MusicLibraryService.preferenceSettingsManager: PreferenceSettingsManager
    get() = get()
