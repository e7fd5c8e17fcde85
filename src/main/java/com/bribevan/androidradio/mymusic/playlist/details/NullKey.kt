/*
 * A lambda that ignores its argument and always returns null.
 */
package com.bribevan.androidradio.mymusic.playlist.details

internal val NullKey: (Any?) -> Any? = { null }
