/*
 * Three section labels for queue entries, in declaration order.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

enum class QueueSection { Queue, UpNext, Suggested }
