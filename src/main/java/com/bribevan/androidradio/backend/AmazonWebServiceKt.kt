@file:JvmName("AmazonWebServiceKt")

package com.bribevan.androidradio.backend

/**
 * An absolute address, so it is used as-is rather than resolved against the base URL.
 */
const val REQUEST_CONFIG_URL =
    "https://config.example/app/config/android/config-25.json"
