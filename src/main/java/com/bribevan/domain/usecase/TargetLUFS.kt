/*
 * Loudness targets in LUFS, where a value closer to zero is louder.
 */
package com.bribevan.domain.usecase

enum class TargetLUFS(val lufs: Int) {
    LOUD(-11),
    Normal(-14),
    Quiet(-23)
}
