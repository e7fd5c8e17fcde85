package com.bribevan.androidradio.dagger

/**
 * Private to this file, so only code in this file can refer to it.
 */
private const val PICASSO_TAG = "Picasso"
