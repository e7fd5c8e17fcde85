package com.bribevan.androidradio.reel.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberReelPlayerPool(): ReelPlayerPool {
    // The application context keeps the pool from holding an activity.
    val context = LocalContext.current.applicationContext
    val pool = remember { ReelPlayerPool(context) }
    // Every player is released when the pool leaves composition.
    DisposableEffect(pool) { onDispose { pool.releaseAll() } }
    return pool
}
