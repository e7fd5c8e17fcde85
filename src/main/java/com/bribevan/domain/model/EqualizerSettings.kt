package com.bribevan.domain.model

/**
 * User equalizer configuration: a preset (or CUSTOM) plus one [gains] entry per band,
 * in dB.
 */
data class EqualizerSettings(
  val preset: EqualizerPreset,
  val gains: List<Double>,
) {
  init {
    require(gains.size == BAND_COUNT) {
      "gains must contain exactly $BAND_COUNT entries, but was ${gains.size}"
    }
  }

  /** Whether the equalizer is switched on; every preset except OFF enables it. */
  val isEnabled: Boolean
    get() =
      when (preset) {
        EqualizerPreset.OFF -> false
        // No else branch, so adding a preset fails compilation until it is listed here.
        EqualizerPreset.FLAT,
        EqualizerPreset.BASS_BOOSTER,
        EqualizerPreset.BASS_REDUCER,
        EqualizerPreset.TREBLE_BOOSTER,
        EqualizerPreset.TREBLE_REDUCER,
        EqualizerPreset.VOCAL_BOOSTER,
        EqualizerPreset.LOUDNESS,
        EqualizerPreset.HIP_HOP,
        EqualizerPreset.CLASSICAL,
        EqualizerPreset.DANCE,
        EqualizerPreset.DEEP,
        EqualizerPreset.ELECTRONIC,
        EqualizerPreset.LOUNGE,
        EqualizerPreset.ACOUSTIC,
        EqualizerPreset.POP,
        EqualizerPreset.SPOKEN_WORD,
        EqualizerPreset.ROCK,
        EqualizerPreset.PIANO,
        EqualizerPreset.SMALL_SPEAKERS,
        EqualizerPreset.JAZZ,
        EqualizerPreset.LATIN,
        EqualizerPreset.R_AND_B,
        EqualizerPreset.CUSTOM,
        -> true
      }

  /** Comma-separated dB values, e.g. "2.0,1.0,0.0,-1.0,-2.0,4.0". */
  fun gainsAsCommaSeparatedString(): String = gains.joinToString(",")

  companion object {
    /** Number of equalizer bands the app models. */
    const val BAND_COUNT = 6

    /** Clamp range for user/custom gains, in dB. */
    const val MIN_GAIN_DB = -12.0
    const val MAX_GAIN_DB = 12.0

    /** The default state: equalizer off, all bands flat. */
    val DEFAULT =
      EqualizerSettings(
        preset = EqualizerPreset.OFF,
        gains = List(BAND_COUNT) { 0.0 },
      )

    /**
     * Reconstructs settings from persisted primitives.
     *
     * - Fixed presets resolve to their own gains (the persisted [commaSeparatedGains]
     *   string is ignored for those).
     * - [EqualizerPreset.CUSTOM] parses [commaSeparatedGains]; on a null, unparsable,
     *   wrong-count, or non-numeric string it falls back to [DEFAULT].
     * - A null or unrecognized [presetKey] falls back to [DEFAULT].
     *
     * Parsed custom gain values are coerced to the [MIN_GAIN_DB]..[MAX_GAIN_DB] range.
     */
    fun fromPersisted(
      presetKey: String?,
      commaSeparatedGains: String?,
    ): EqualizerSettings {
      // Matches the enum name exactly and case-sensitively; a null key matches nothing.
      val preset = EqualizerPreset.entries.firstOrNull { it.name == presetKey }
      val gains =
        when {
          preset == null -> null
          // Presets with an empty fixedGainsDb read the persisted string. Fixed gains skip
          // coercion, and a list not of BAND_COUNT entries would throw from the constructor.
          preset.fixedGainsDb.isNotEmpty() -> preset.fixedGainsDb
          else -> parseCustomGains(commaSeparatedGains)
        }
      return if (preset == null || gains == null) {
        DEFAULT
      } else {
        EqualizerSettings(preset, gains)
      }
    }

    /** Parses a custom gains string, coercing to [MIN_GAIN_DB]..[MAX_GAIN_DB]; null on any invalid token. */
    private fun parseCustomGains(commaSeparatedGains: String?): List<Double>? {
      if (commaSeparatedGains == null) return null
      val tokens = commaSeparatedGains.split(",")
      // Splitting keeps empty tokens, so a trailing or doubled comma still counts toward the six
      // and then fails parsing.
      if (tokens.size != BAND_COUNT) return null
      // mapNotNull drops unparsable tokens, so any bad token shows up as a short list below, e.g.
      // "1,x,0,0,0,0" parses to five values and returns null.
      val parsed = tokens.mapNotNull { it.toDoubleOrNull() }
      if (parsed.size != BAND_COUNT) return null
      // Out-of-range values are clamped, not rejected, e.g. "15" becomes 12.0.
      return parsed.map { it.coerceIn(MIN_GAIN_DB, MAX_GAIN_DB) }
    }
  }
}
