/*
 * Recomputes the loudness gain for the current ExoPlayer item whenever the normalize setting
 * changes, and passes it to the service's audio effects.
 */
package com.bribevan.androidradio.media

import android.os.Bundle
import com.bribevan.domain.model.NormalizeAudioSetting
import kotlinx.coroutines.flow.FlowCollector

internal class NormalizeAudioSettingCollector(
    private val service: MusicLibraryService,
) : FlowCollector<NormalizeAudioSetting> {
    override suspend fun emit(value: NormalizeAudioSetting) {
        val extras: Bundle? = service.exoPlayer.currentMediaItem
            ?.mediaMetadata?.extras
        // Items without the LUFS extra are skipped and their effects left as they are. The value
        // is stored as a Long and narrowed to Int.
        if (extras != null && extras.containsKey("om.bribevan.androidradio.ATTR_LUFS_VALUE")) {
            val gainAdjustment = service.getGainAdjustment(
                lufs = extras.getLong("om.bribevan.androidradio.ATTR_LUFS_VALUE", 0L).toInt(),
                setting = value
            )
            service.updateAudioEffects(gainAdjustment)
        }
    }
}
