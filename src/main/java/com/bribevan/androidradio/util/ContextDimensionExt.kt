package com.bribevan.androidradio.util

import android.content.Context
import android.graphics.Point

fun Context.dpToPx(dp: Int): Int = dpToPx(this, dp)

fun Context.screenSize(): Point = screenSize(this)
