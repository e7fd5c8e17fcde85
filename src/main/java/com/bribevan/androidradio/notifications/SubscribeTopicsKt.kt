@file:JvmName("SubscribeTopicsKt")

package com.bribevan.androidradio.notifications

/**
 * Topic name whose subscription state the stored serverAlt flag tracks.
 */
internal const val SERVER_ALT_TOPIC = "serverAlt"
