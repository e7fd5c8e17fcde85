/*
 * Wraps a single integer verticalBar value as an immutable data class.
 */
package com.bribevan.androidradio.dubsmash

data class Amplitude(val verticalBar: Int)
