/*
 * Returns a blurred, smaller copy of a bitmap. The image is first shrunk by the scale factor, then
 * blurred with RenderScript's intrinsic Gaussian blur. Each call creates and destroys its own
 * RenderScript context and allocations.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlin.math.roundToInt

object BlurHelper {
    private const val BITMAP_SCALE = 0.4f
    private const val BLUR_RADIUS = 14f

    fun blur(context: Context, image: Bitmap, scale: Float = BITMAP_SCALE, radius: Float = BLUR_RADIUS): Bitmap {
        // With the default 0.4 scale, a 1000×500 image becomes 400×200 before blurring, and the
        // result keeps that size.
        val width = (image.width * scale).roundToInt()
        val height = (image.height * scale).roundToInt()
        val inputBitmap = Bitmap.createScaledBitmap(image, width, height, false)
        val outputBitmap = Bitmap.createBitmap(inputBitmap)
        val rs = RenderScript.create(context)
        val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
        // ScriptIntrinsicBlur accepts radii only in (0, 25], so the default of 14 fits.
        intrinsicBlur.setRadius(radius)
        intrinsicBlur.setInput(tmpIn)
        intrinsicBlur.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        tmpIn.destroy()
        tmpOut.destroy()
        intrinsicBlur.destroy()
        rs.destroy()
        return outputBitmap
    }
}
