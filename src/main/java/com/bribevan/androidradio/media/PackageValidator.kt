package com.bribevan.androidradio.media

import kotlin.text.Regex

/**
 * Matches any single whitespace character, newlines included, and is visible across the module.
 */
internal val WHITESPACE_REGEX = Regex("\\s|\\n")

private const val ANDROID_PLATFORM = "android"

private const val TAG = "PackageValidator"
