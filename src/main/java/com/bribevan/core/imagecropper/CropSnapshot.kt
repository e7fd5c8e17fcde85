/*
 * Holds a crop's zoom, center and square window, flattened to six floats and rebuilt from them in
 * the same order.
 */
package com.bribevan.core.imagecropper

/** Crop state that round-trips through a flat list of floats. */
data class CropSnapshot(
    val zoom: Float,
    val centerX: Float,
    val centerY: Float,
    val windowLeft: Float,
    val windowTop: Float,
    val windowSide: Float,
) {
    fun toList(): List<Float> = listOf(zoom, centerX, centerY, windowLeft, windowTop, windowSide)

    companion object {
        fun fromList(values: List<Float>): CropSnapshot? {
            // A list of any other length yields null; the values themselves are not range-checked.
            if (values.size != 6) return null
            return CropSnapshot(
                zoom = values[0],
                centerX = values[1],
                centerY = values[2],
                windowLeft = values[3],
                windowTop = values[4],
                windowSide = values[5],
            )
        }
    }
}
