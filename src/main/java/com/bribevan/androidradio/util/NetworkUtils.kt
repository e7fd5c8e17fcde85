package com.bribevan.androidradio.util

import okhttp3.HttpUrl

/**
 * Checks if a [HttpUrl] has a given query parameter.
 */
fun HttpUrl.hasQueryParam(name: String) = queryParameterNames.contains(name)
