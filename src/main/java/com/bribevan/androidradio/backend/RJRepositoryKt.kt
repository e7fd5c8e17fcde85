@file:JvmName("RJRepositoryKt")

package com.bribevan.androidradio.backend

/**
 * Log tag for this file only; being private, it does not clash with other files' TAG.
 */
private const val TAG = "RJRepository"
