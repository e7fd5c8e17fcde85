/*
 * Declares a tag string constant that is private to this file.
 */
package com.bribevan.androidradio.common

private const val TAG = "MediaServiceConnection"
