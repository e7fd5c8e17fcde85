/*
 * Works out an integer gain for a track from its measured loudness and a normalization setting,
 * which defaults to the stored preference.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.NormalizeAudioSetting
import com.bribevan.domain.repository.GlobalPreferencesRepository

class GetGainAdjustment(
    private val repo: GlobalPreferencesRepository,
) {

    private fun getTargetLUFsValue(setting: NormalizeAudioSetting): Int {
        return when (setting) {
            NormalizeAudioSetting.None -> 0
            NormalizeAudioSetting.Loud -> TargetLUFS.LOUD.lufs
            NormalizeAudioSetting.Normal -> TargetLUFS.Normal.lufs
            NormalizeAudioSetting.Quiet -> TargetLUFS.Quiet.lufs
        }
    }

    operator fun invoke(
        lufs: Int,
        setting: NormalizeAudioSetting = repo.normalizeAudioSetting,
    ): GetGainAdjustmentResult {
        val targetLUFs = getTargetLUFsValue(setting)
        // A zero lufs or the None setting gives no adjustment; otherwise the gain is target minus
        // measured, so a target of -14 and a track at -9 give -5.
        return if (lufs == 0 || targetLUFs == 0) {
            GetGainAdjustmentResult.NoAdjustment
        } else {
            GetGainAdjustmentResult.AdjustedGain(targetLUFs - lufs)
        }
    }
}
