/*
 * Checks the equalizer use cases against a fake preferences repository whose getter and setter
 * share the one stored settings value, so each write is what the next assertion reads. The tests
 * cover moving one band, choosing a preset, the OFF preset, and parsing the persisted preset name
 * with its comma-separated gains.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.fake
import com.bribevan.domain.model.EqualizerPreset
import com.bribevan.domain.model.EqualizerSettings
import com.bribevan.domain.repository.GlobalPreferencesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Settings: the equalizer's presets, band gains and stored form. */
class EqualizerTest {

    /**
     * Six distinct gains, one per band; a test may replace this before it calls a use case.
     */
    private var stored = EqualizerSettings(EqualizerPreset.CUSTOM, listOf(1.0, 2.0, 3.0, 4.0, 5.0, 6.0))
    /**
     * The setter lambda writes back into stored, so the fake acts as a one-slot store that the use
     * cases read and update.
     */
    private val pref = fake<GlobalPreferencesRepository>(
        "getEqualizerSettings" to { _ -> stored },
        "setEqualizerSettings" to { args -> stored = args[0] as EqualizerSettings; Unit },
    ).instance

    @Test
    fun movingABandClampsTheGainAndSwitchesToCustom() {
        stored = EqualizerSettings(EqualizerPreset.ROCK, EqualizerPreset.ROCK.fixedGainsDb)

        // 20 dB is above the range, and the expected 12.0 shows it is clamped to 12. Band 0
        // keeping ROCK's value shows that only the moved band changes.
        SetEqualizerBandGain(pref)(bandIndex = 2, gainDb = 20.0)

        assertEquals(EqualizerPreset.CUSTOM, stored.preset)
        assertEquals(12.0, stored.gains[2], 0.0)
        assertEquals(EqualizerPreset.ROCK.fixedGainsDb[0], stored.gains[0], 0.0)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aBandOutsideTheSixIsRefused() {
        // Bands are indexed 0 to 5, so 6 is the first index out of range.
        SetEqualizerBandGain(pref)(bandIndex = 6, gainDb = 1.0)
    }

    @Test
    fun aPresetAppliesItsCurveAndOffKeepsTheStoredBands() {
        SetEqualizerPreset(pref)(EqualizerPreset.BASS_BOOSTER)
        assertEquals(EqualizerPreset.BASS_BOOSTER.fixedGainsDb, stored.gains)

        // OFF keeps the bass-booster gains and only turns the equalizer off.
        SetEqualizerPreset(pref)(EqualizerPreset.OFF)
        assertEquals(EqualizerPreset.BASS_BOOSTER.fixedGainsDb, stored.gains)
        assertFalse(stored.isEnabled)
    }

    @Test
    fun storedSettingsReadBackOrFallBackToOff() {
        // Gains are clamped on read, so -20 becomes -12 and 13 becomes 12. A named preset takes
        // its fixed curve and ignores the stored gains. Three gains instead of six, or an unknown
        // preset with no gains, gives DEFAULT.
        val custom = EqualizerSettings.fromPersisted("CUSTOM", "1.5,-20,0,0,0,13")
        assertEquals(listOf(1.5, -12.0, 0.0, 0.0, 0.0, 12.0), custom.gains)
        assertEquals(EqualizerPreset.JAZZ.fixedGainsDb, EqualizerSettings.fromPersisted("JAZZ", "9,9,9,9,9,9").gains)
        assertEquals(EqualizerSettings.DEFAULT, EqualizerSettings.fromPersisted("CUSTOM", "1,2,3"))
        assertEquals(EqualizerSettings.DEFAULT, EqualizerSettings.fromPersisted("LOUDER", null))
    }
}
