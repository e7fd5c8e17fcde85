/*
 * Requests the radio items and maps each one to playback metadata, giving null when the request
 * fails.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.media.extensions.fromRadioItem
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager

class GetRadioQueue(
  private val repo: RJRepository,
  private val pref: PreferenceSettingsManager
) {
  suspend operator fun invoke(): List<MediaMetadataCompat>? {
    return when (val response = repo.requestRadioItems()) {
      is APIResult.Error -> null
      is APIResult.Success -> {
        val result = mutableListOf<MediaMetadataCompat>()
        MediaMetadataCompat.Builder().run {
          for (item in response.data) {
            // The stream address is read from preferences for each item and passed to
            // fromRadioItem with it.
            val metadata = fromRadioItem(item, pref.radioUrl)
            result.add(metadata)
          }
        }
        result
      }
    }
  }
}
