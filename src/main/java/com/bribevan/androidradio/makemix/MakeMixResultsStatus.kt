/*
 * The three phases a results load can be in: loading, failed, or ready.
 */
package com.bribevan.androidradio.makemix

enum class MakeMixResultsStatus {
    Loading,
    Failed,
    Ready,
}
