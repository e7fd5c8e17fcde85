/*
 * Maps integer codes 0–3 to normalization levels; fromSetting turns any other code, such as 7,
 * into None.
 */
package com.bribevan.domain.model

enum class NormalizeAudioSetting(val setting: Int) {
    None(0),
    Loud(1),
    Normal(2),
    Quiet(3);

    companion object {
        fun fromSetting(setting: Int): NormalizeAudioSetting =
            entries.firstOrNull { it.setting == setting } ?: None
    }
}
