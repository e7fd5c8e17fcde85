/*
 * Declares an annotation that is visible only in this file and is kept only at source level.
 */
package com.bribevan.androidradio.util

@Retention(AnnotationRetention.SOURCE)
private annotation class ScreenOrientation
