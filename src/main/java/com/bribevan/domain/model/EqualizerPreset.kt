package com.bribevan.domain.model

/**
 * Equalizer presets. Each fixed preset carries its curve, one gain in dB per band
 * ([EqualizerSettings.BAND_COUNT] bands, low to high); OFF and CUSTOM carry none and keep the
 * stored bands.
 */
enum class EqualizerPreset(val fixedGainsDb: List<Double>) {
    OFF(emptyList()),
    FLAT(listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0)),
    BASS_BOOSTER(listOf(5.5, 4.0, 1.5, 0.0, 0.0, 0.0)),
    BASS_REDUCER(listOf(-5.5, -4.0, -1.5, 0.0, 0.0, 0.0)),
    TREBLE_BOOSTER(listOf(0.0, 0.0, 0.0, 1.5, 4.0, 5.5)),
    TREBLE_REDUCER(listOf(0.0, 0.0, 0.0, -1.5, -4.0, -5.5)),
    VOCAL_BOOSTER(listOf(-1.5, -1.0, 2.5, 3.5, 2.0, 0.0)),
    LOUDNESS(listOf(5.0, 2.5, 0.0, -1.0, 2.0, 4.5)),
    HIP_HOP(listOf(5.0, 3.5, 0.5, -1.0, 1.5, 2.5)),
    CLASSICAL(listOf(4.0, 3.0, -1.5, -1.5, 2.0, 4.0)),
    DANCE(listOf(4.0, 6.5, 2.5, 0.0, 3.5, 4.5)),
    DEEP(listOf(5.0, 3.0, 1.5, -1.5, -3.0, -4.5)),
    ELECTRONIC(listOf(4.5, 3.5, 0.0, -2.0, 2.0, 5.0)),
    LOUNGE(listOf(-3.0, -1.5, 2.0, 4.0, 1.0, -1.5)),
    ACOUSTIC(listOf(4.5, 3.5, 1.5, 1.0, 3.0, 3.5)),
    POP(listOf(-1.5, -1.0, 2.0, 4.0, 1.0, -1.5)),
    SPOKEN_WORD(listOf(-3.5, -0.5, 3.5, 4.5, 3.5, 0.0)),
    ROCK(listOf(5.0, 4.0, -0.5, -0.5, 3.0, 4.5)),
    PIANO(listOf(3.0, 2.0, 0.0, 3.0, 1.5, 2.5)),
    SMALL_SPEAKERS(listOf(5.5, 4.0, 2.0, 1.0, -1.0, -3.0)),
    JAZZ(listOf(4.0, 3.0, -1.5, 1.5, 2.5, 4.0)),
    LATIN(listOf(4.5, 3.0, -1.5, -1.5, 3.0, 4.5)),
    R_AND_B(listOf(2.5, 7.0, 2.0, -2.5, 2.5, 3.5)),
    CUSTOM(emptyList()),
}
