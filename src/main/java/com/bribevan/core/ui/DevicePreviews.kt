/*
 * Declares an annotation that is kept at runtime, so reflection can find where it is applied.
 */
package com.bribevan.core.ui

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class DevicePreviews
